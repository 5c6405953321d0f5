package app.shared.common.route;

import android.content.Context;

import app.core.common.route.jump.TicketRouter;

/**
 * Page openers grouped by module.
 */
public class AppRouter {

    /**
     * The small-task module.
     */
    public static class Task {

        /**
         * The used / expired raise tickets page.
         */
        public static void routerToTicketHistory(Context context) {
            // Forwards to TicketRouter, so callers in this module only need AppRouter.
            TicketRouter.routerToTicketHistory(context);
        }
    }
}
