/*
 * Reports the checked state when a popup's confirm button is pressed.
 */
package app.task.popup;

public interface ClickCallback {
    void clickCallback(boolean isChecked);
}
