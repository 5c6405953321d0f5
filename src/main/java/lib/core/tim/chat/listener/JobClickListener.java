package lib.core.tim.chat.listener;

/** The job card of a chat was shown or tapped. */
public interface JobClickListener {

    /**
     * The card for job jobId was tapped.
     */
    void onClick(long jobId);

    /**
     * The card for job jobId was shown.
     */
    void onShow(long jobId);
}
