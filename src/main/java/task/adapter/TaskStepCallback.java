/*
 * Receives image taps and title long-presses from the task step rows.
 */
package task.adapter;

import android.view.View;

public interface TaskStepCallback {
    void showTaskImageCallback(int stepIndex, String imageUrl);

    void onLongClickCopyStepTitle(View view, String stepTitle);
}
