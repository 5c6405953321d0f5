package lib.core.tim.chat.helper;

/**
 * Holds the config-centre switch that decides whether the chat explains a refused permission with a
 * popup ("showRefusePermissionDialog", on by default).
 */
public class PermissionDialogHelper {
    private boolean showRefusePermissionDialog = true;

    /**
     * false turns off the refusal popup until the switch is set again.
     */
    public void requestPermissionDialogACMSwitch(boolean show) {
        this.showRefusePermissionDialog = show;
    }
}
