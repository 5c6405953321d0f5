package app.main.lib.login.quick;

/**
 * Told when the one-click login button is tapped while the privacy box is not ticked.
 */
public interface OnLoginClickListener {
    void onClickWithoutPrivacy();
}
