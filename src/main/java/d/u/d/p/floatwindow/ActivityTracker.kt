/*
 * Tracks whether the app is in the foreground and notifies AppStateCallback listeners. Start and
 * stop callbacks keep activityCount. A stop that brings it to zero fires turnBackground and sets
 * isInBackground. A later resume with the count at 1 and the flag set fires turnForeground. Each
 * resume also stores the resumed activity as the top activity.
 */
package d.u.d.p.floatwindow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import tracker.ApplyTracker
import java.lang.ref.SoftReference

/**
 * 监听App状态的Tracker
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Counts started activities minus stopped ones, never going below 0.
     */
    private var activityCount: Int = 0
    /**
     * A soft reference, so get may return null once the activity is collected.
     */
    private var topActivityRef: SoftReference<Activity>? = null
    private var isInBackground: Boolean = false
    private val listeners = ArrayList<AppStateCallback>()


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
        // Matched by class name, so only that activity resets the tracker and unregisters it.
        if ("com.obdatix.customer.MainPageActivity" == activity?.javaClass?.name) {
            activity?.apply {
                reset()
                unregisterObserver(this)
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        activity?.apply {
            topActivityRef = SoftReference(this)
        }
        // Example: the last stop gives 0 and background true, then start gives 1 and resume
        // notifies; if two starts come first, nothing is notified but the flag is still cleared.
        if (activityCount == 1 && isInBackground) {
            for (listener in listeners) {
                listener.turnForeground()
            }
        }
        isInBackground = false
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Stops without a matching start would otherwise drive the count negative.
        activityCount = (activityCount - 1).coerceAtLeast(0)
        if (activityCount == 0) {
            for (listener in listeners) {
                listener.turnBackground()
            }
            isInBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {

    }

    /**
     * Drops every listener, including any added by FloatWindowManager.
     */
    private fun reset() {
        topActivityRef = null
        listeners.clear()
    }

    fun getTopActivity(): Activity? {
        return topActivityRef?.get()
    }

    fun addForegroundListener(listener: AppStateCallback) {
        listeners.add(listener)
    }

    fun removeForegroundListener(listener: AppStateCallback) {
        listeners.remove(listener)
    }

    fun registerObserver(app: Application) {
        // Callbacks are registered only when the tracker builder's isDebug flag is true.
        if (ApplyTracker.getInstance().builder.isDebug)
            app.registerActivityLifecycleCallbacks(ActivityTracker)
    }

    fun unregisterObserver(context: Context) {
        // The cast throws if the application context is not an Application.
        val application = context.applicationContext as Application
        application.unregisterActivityLifecycleCallbacks(ActivityTracker)
    }
}
