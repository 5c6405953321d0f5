package app.core.common.route.jump;

import android.content.Context;

import app.router.ArouterNavigator;

/**
 * Opens the raise-ticket pages.
 */
public class TicketRouter {

    /**
     * The used / expired tickets page.
     */
    public static void routerToTicketHistory(Context context) {
        // This path has to match the route the ticket history page is registered under.
        ArouterNavigator.newInstance("/smallTask/ticketHis").navigation(context);
    }
}
