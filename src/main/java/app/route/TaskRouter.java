package app.route;

import android.content.Context;

import app.router.ArouterNavigator;

/**
 * Opens the task pages.
 */
public class TaskRouter {

    /**
     * The task home (entry cells, income, task modules).
     */
    public static void routerToHome(Context context) {
        // Both task paths start with "/", so they go through ARouter's aliases and interceptors.
        ArouterNavigator.newInstance("/smallTask/home").navigation(context);
    }

    /**
     * One task's detail page.
     */
    public static void routerToTaskDetail(Context context, long taskBaseId) {
        // Passed as a long; the key must match the extra name the detail screen reads.
        ArouterNavigator.newInstance("/smallTask/detail")
                .withLong("taskBaseId", taskBaseId)
                .navigation(context);
    }
}
