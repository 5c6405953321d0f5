// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** A custom layout for the auth page and the delegate that binds it. */
public class AuthRegisterXmlConfig {
    private int layoutId;
    private AbstractPnsViewDelegate delegate;

    public int getLayoutId() { return layoutId; }
    public AbstractPnsViewDelegate getDelegate() { return delegate; }

    public static class Builder {
        private final AuthRegisterXmlConfig config = new AuthRegisterXmlConfig();

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            config.layoutId = layoutId;
            config.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() { return config; }
    }
}
