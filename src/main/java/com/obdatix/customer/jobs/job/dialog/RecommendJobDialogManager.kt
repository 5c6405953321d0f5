package com.obdatix.customer.jobs.job.dialog

/**
 * State shared by the screens that may hold the recommended-job dialog back: while the user has
 * gone on to a job detail page (or a popup is up), the dialog is not offered.
 */
object RecommendJobDialogManager {
    /**
     * Lets Java read RecommendJobDialogManager.instance as a static field.
     */
    @JvmField
    val instance = this

    /**
     * While true, onJobListStartScroll holds the dialog back.
     */
    var hasJumpToWorkDetailPage: Boolean = false
}
