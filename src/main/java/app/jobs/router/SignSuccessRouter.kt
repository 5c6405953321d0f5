/*
 * Opens the success screen after a sign-up, choosing the activity class from the configured page
 * type. Types 2 and 3 get their own screens; "1" and any other value use SignSuccessActivity.
 */
package app.jobs.router

import android.app.Activity
import android.content.Intent
import app.AppConfig
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity
import com.obdatix.customer.jobs.job.ui.SignSuccessActivityType2
import com.obdatix.customer.jobs.job.ui.SignSuccessActivityType3

object SignSuccessRouter {
    /**
     * Exposes the object itself to Java callers as a static field.
     */
    @JvmField val instance = this
    @JvmStatic fun jumpToSignSuccessActivity(
            context: Activity,
            intent: Intent
    ) {
        when (AppConfig.signSuccessPageType) {
            "1" -> intent.setClass(context, SignSuccessActivity::class.java)
            "2" -> intent.setClass(context, SignSuccessActivityType2::class.java)
            "3" -> intent.setClass(context, SignSuccessActivityType3::class.java)
            else -> intent.setClass(context, SignSuccessActivity::class.java)
        }
        // Starts the screen for result with request code 102, which the calling activity's result
        // handler receives.
        context.startActivityForResult(intent, 102)
    }
}
