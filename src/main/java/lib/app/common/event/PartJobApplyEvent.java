package lib.app.common.event;

/** The student applied to a job (the application's id). */
public class PartJobApplyEvent {
    /**
     * The application's id as given. It may be null.
     */
    private final String partJobApplyId;

    public PartJobApplyEvent(String partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }

    public String getPartJobApplyId() {
        return partJobApplyId;
    }
}
