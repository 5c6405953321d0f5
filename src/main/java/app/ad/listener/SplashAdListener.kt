/*
 * Callbacks for a splash ad being skipped, dismissed or failing to load.
 */
package app.ad.listener

/**
 * 开屏广告回调
 */
interface SplashAdListener {
    fun onAdSkip()

    fun onAdDismiss()

    fun onSplashAdLoadFail()
}
