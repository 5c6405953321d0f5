/*
 * Builds a bottom-sheet dialog through chained calls: with() makes the builder, the with...
 * setters store item texts, click listeners and a dismiss listener, and show() turns each text
 * into a full-width row, adds a cancel row last and shows the dialog. Texts and listeners are
 * paired by index. Each show() call makes a new dialog from the state held at that moment.
 */
package com.obdatix.widget.dialog.sheet

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet of choices ("拍照", "我的相册", ...) and "取消": a tapped item closes the sheet and
 * runs its listener.
 */
class ActionSheet private constructor(private val context: Context) {

    /** An item of the sheet was tapped. */
    interface ItemClickListener {
        fun onClick(v: View)
    }

    private var texts: Array<out String> = emptyArray()
    private var clicks: Array<out ItemClickListener?> = emptyArray()
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun withItemTexts(vararg texts: String): ActionSheet {
        this.texts = texts
        return this
    }

    fun withItemClicks(vararg clicks: ItemClickListener?): ActionSheet {
        this.clicks = clicks
        return this
    }

    fun withDismissListener(listener: DialogInterface.OnDismissListener?): ActionSheet {
        dismissListener = listener
        return this
    }

    fun show(): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        texts.forEachIndexed { index, text ->
            val item = item(text, density)
            item.setOnClickListener { v ->
                dialog.dismiss()
                clicks.getOrNull(index)?.onClick(v)
            }
            root.addView(item)
        }
        val cancel = item("取消", density)
        cancel.setTextColor(Color.parseColor("#FF808999"))
        cancel.setOnClickListener { dialog.dismiss() }
        root.addView(cancel)
        dialog.setContentView(root)
        // Also heard when the cancel row closes the sheet, since that row dismisses too.
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
        return dialog
    }

    private fun item(text: String, density: Float): TextView {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        view.setTextColor(Color.parseColor("#FF111E38"))
        // Height is 52 dp in pixels: at density 3.0 that is 156, with toInt dropping any fraction.
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (52 * density).toInt())
        return view
    }

    companion object {
        @JvmStatic
        fun with(context: Context): ActionSheet = ActionSheet(context)
    }
}
