/*
 * Does the same as the left handler for the right option, storing 2 before restyling the view and
 * calling its optional callback.
 */
package com.obdatix.common.view

import android.view.View
import analytics.click.EventTracker

class RightClickListener(private val view: LeftRightSelectView) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.onClick(v)
        view.selectValue = 2
        view.updateSelectionStyle()
        view.onClickListener?.invoke()
    }

}
