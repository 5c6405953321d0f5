/*
 * Handles a tap on the left option by logging the click, storing 1 in selectValue, restyling the
 * view and then calling its optional callback.
 */
package com.obdatix.common.view

import android.view.View
import analytics.click.EventTracker

class LeftClickListener(private val view: LeftRightSelectView) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.onClick(v)
        view.selectValue = 1
        view.updateSelectionStyle()
        view.onClickListener?.invoke()
    }

}
