package core.app.pay;

import app.core.pay.PayCallback;

/**
 * The pay result callback under the name the alternate home page uses.
 */
public interface PayResultListener extends PayCallback {
}
