package app.util;

import android.content.Context;

import app.net.Backend;
import app.router.ArouterNavigator;

/**
 * Opens the customer-service chat: the service page of the backend in the in-app web screen.
 */
public class ServiceChatUtil {

    private static final ServiceChatUtil INSTANCE = new ServiceChatUtil();

    public static ServiceChatUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing for a null context. The route path and the "prdUrl" and "title" extras must
     * match what the web screen reads.
     */
    public void toMeiqia(Context context) {
        if (context == null) {
            return;
        }
        ArouterNavigator.newInstance("/common/baseweb")
                .withString("prdUrl", Backend.url() + "service/chat")
                .withString("title", "在线客服")
                .navigation(context);
    }
}
