package app.main.common.util.record;

import com.app.common.util.record.PageRecorder;

/**
 * The web fragment's page stay recorder (the same recording as the web activity's).
 */
public class StepRecorder extends PageRecorder {

    /**
     * currentId goes straight to PageRecorder, which does all the recording.
     */
    public StepRecorder(String currentId) {
        super(currentId);
    }
}
