/*
 * Listener for app destroy, background and foreground changes.
 */
package d.u.d.p.floatwindow

interface AppStateCallback {
    fun onAppDestory()
    fun turnBackground()
    fun turnForeground()
}
