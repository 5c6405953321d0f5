/*
 * Reports each click to ClickTracker, then runs the supplied callback with the same view.
 */
package ui.popup.filter.click

import android.view.View
import core.lib.tracker.click.auto.aspect.ClickTracker

class FilterClickListener(private val callback : (View?)->Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        callback.invoke(v)
    }
}
