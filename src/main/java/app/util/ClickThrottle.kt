/*
 * Reports whether fewer than threshold milliseconds have passed since the last onClick call.
 */
package app.util

class ClickThrottle(val threshold:Long) {
    var lastClickTime = 0L
    fun inThreshold() = System.currentTimeMillis()-lastClickTime < threshold
    fun onClick(){
        this.lastClickTime = System.currentTimeMillis()
    }
}
