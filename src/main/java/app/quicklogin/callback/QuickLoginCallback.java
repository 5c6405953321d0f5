package app.quicklogin.callback;

import app.main.lib.login.quick.QuickLoginContract;

/**
 * What a caller of the one-click login page hears (see {@link QuickLoginContract.LoginTokenListener}).
 */
public interface QuickLoginCallback extends QuickLoginContract.LoginTokenListener {
}
