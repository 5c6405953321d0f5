/*
 * Builds a vertical two-choice row with a title from one layout. The left and right text views
 * each get a listener that writes selectValue and then calls updateSelectionStyle. Callers must
 * call initView before use, because only it moves selectValue from -1 to 0 and paints both options
 * as unselected. After that, hasSelected reports whether either side has been tapped.
 * onClickListener runs after each tap, once the style already shows the new choice.
 */
package com.obdatix.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obdatix.common.R

class LeftRightSelectView : LinearLayout {
    /**
     * Called with no arguments after every tap on either option, so a handler reads the new choice
     * from selectValue.
     */
    var onClickListener: (() -> Unit)? = null

    // -1 before initView, 0 for nothing chosen, 1 for left, 2 for right
    var selectValue = -1
    /**
     * All four constructors repeat the same setup, so any change to the layout or listener wiring
     * must be made in each of them.
     */
    constructor(context: Context?) : super(context) {
        this.orientation = VERTICAL
        inflate(getContext(), R.layout.job_left_right_select, this)
        findViewById<StyleTextView>(R.id.tv_left).setOnClickListener(LeftClickListener(this))
        findViewById<StyleTextView>(R.id.tv_right).setOnClickListener(RightClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.orientation = VERTICAL
        inflate(getContext(), R.layout.job_left_right_select, this)
        findViewById<StyleTextView>(R.id.tv_left).setOnClickListener(LeftClickListener(this))
        findViewById<StyleTextView>(R.id.tv_right).setOnClickListener(RightClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.orientation = VERTICAL
        inflate(getContext(), R.layout.job_left_right_select, this)
        findViewById<StyleTextView>(R.id.tv_left).setOnClickListener(LeftClickListener(this))
        findViewById<StyleTextView>(R.id.tv_right).setOnClickListener(RightClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        this.orientation = VERTICAL
        inflate(getContext(), R.layout.job_left_right_select, this)
        findViewById<StyleTextView>(R.id.tv_left).setOnClickListener(LeftClickListener(this))
        findViewById<StyleTextView>(R.id.tv_right).setOnClickListener(RightClickListener(this))
    }

    /**
     * True only for 1 or 2, so both the -1 before initView and the 0 that initView sets count as
     * no choice.
     */
    fun hasSelected() = selectValue > 0


    /**
     * Resets any earlier choice to 0 before setting the title, so calling it again clears the
     * selection.
     */
    fun initView(title: String) {
        selectValue = 0
        updateSelectionStyle()
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Restyles both options from selectValue. The chosen side gets the c_e5fcf4 fill, the
     * #FF00C583 text colour and a bold typeface. The other side gets the c_f6f7fb fill, the
     * #FF172238 text colour and the default typeface. A value of 0 gives both sides the unselected
     * look.
     */
    internal fun updateSelectionStyle() {
        // No branch matches -1 or any value above 2, so such a selectValue leaves whatever style
        // was last applied.
        when (selectValue) {
            0 -> {
                findViewById<StyleTextView>(R.id.tv_left).paint.setTypeface(Typeface.DEFAULT);
                findViewById<StyleTextView>(R.id.tv_left).setSolidColor(ContextCompat.getColor(context, R.color.c_f6f7fb))
                findViewById<StyleTextView>(R.id.tv_left).setTextColor(Color.parseColor("#FF172238"))
                findViewById<StyleTextView>(R.id.tv_right).paint.setTypeface(Typeface.DEFAULT);
                findViewById<StyleTextView>(R.id.tv_right).setSolidColor(ContextCompat.getColor(context, R.color.c_f6f7fb))
                findViewById<StyleTextView>(R.id.tv_right).setTextColor(Color.parseColor("#FF172238"))
            }
            1 -> {
                findViewById<StyleTextView>(R.id.tv_left).setSolidColor(ContextCompat.getColor(context, R.color.c_e5fcf4))
                findViewById<StyleTextView>(R.id.tv_left).setTextColor(Color.parseColor("#FF00C583"))
                findViewById<StyleTextView>(R.id.tv_left).paint.setTypeface(Typeface.DEFAULT_BOLD);
                findViewById<StyleTextView>(R.id.tv_right).paint.setTypeface(Typeface.DEFAULT);
                findViewById<StyleTextView>(R.id.tv_right).setSolidColor(ContextCompat.getColor(context, R.color.c_f6f7fb))
                findViewById<StyleTextView>(R.id.tv_right).setTextColor(Color.parseColor("#FF172238"))
            }
            2 -> {
                findViewById<StyleTextView>(R.id.tv_right).paint.setTypeface(Typeface.DEFAULT_BOLD);
                findViewById<StyleTextView>(R.id.tv_left).paint.setTypeface(Typeface.DEFAULT);
                findViewById<StyleTextView>(R.id.tv_right).setSolidColor(ContextCompat.getColor(context, R.color.c_e5fcf4))
                findViewById<StyleTextView>(R.id.tv_right).setTextColor(Color.parseColor("#FF00C583"))
                findViewById<StyleTextView>(R.id.tv_left).setSolidColor(ContextCompat.getColor(context, R.color.c_f6f7fb))
                findViewById<StyleTextView>(R.id.tv_left).setTextColor(Color.parseColor("#FF172238"))
            }
        }
    }
}
