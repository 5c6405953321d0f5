/*
 * Draws one drawable to the left of the text and centers the drawable-plus-text group
 * horizontally, working out both positions in onDraw and moving the text by rewriting the left
 * padding. The drawable comes from the leftDrawable attribute at inflation or from
 * setLeftDrawable. clearDrawable switches to a mode where the text is only centered horizontally,
 * with a top padding that centers the line vertically. drawableCleared chooses between the two
 * modes on each draw, and initialGravity lets setLeftDrawable undo the gravity change that the
 * cleared mode makes.
 */
package com.galrarel.customer.signin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import app.util.DensityUtil
import com.galrarel.signin.R

class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var leftDrawable: Drawable? = null// 左图显示
    private var drawableCleared = false// 是否清除drawable
    /**
     * Captured at construction, before onDraw can overwrite gravity with CENTER_HORIZONTAL, so
     * setLeftDrawable can put the original gravity back.
     */
    private val initialGravity = gravity

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
            leftDrawable = a.getDrawable(R.styleable.DrawableTextView_leftDrawable)
            a.recycle()
        }
    }

    init {
        initAttrs(context, attrs)
    }

    /**
     * 移除左 drawable
     */
    fun clearDrawable() {
        leftDrawable = null
        // Nothing is invalidated here, so the cleared layout appears on the next draw.
        drawableCleared = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (text == null) return

        // 重设padding
        val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        // 文字垂直中心位置
        val centerY = textHeight / 2 + paddingTop + DensityUtil.dp2px(context, 1)
        if (drawableCleared) {
            // For example, with measuredHeight 100 and textHeight 40 the padding is 30, and it is
            // used only if paddingTop is still 0.
            val padding = (measuredHeight - textHeight) / 2
            setPadding(0, if (paddingTop != 0) paddingTop else padding.toInt(), 0, 0)
            gravity = Gravity.CENTER_HORIZONTAL
        } else {
            // 左图处理
            if (leftDrawable != null) {
                val drawableH = leftDrawable!!.intrinsicHeight
                val drawableW = leftDrawable!!.intrinsicWidth
                val ascent = paint.fontMetrics.ascent
                val top = paint.fontMetrics.top
                // This is the x where the group starts. With width 300, drawable 40, text 200 and
                // gap 10, xPos is 25.
                val xPos = (measuredWidth - drawableW - paint.measureText(text.toString()) - compoundDrawablePadding) / 2
                // 重新计算padding值
                if (paddingTop == 0) {
                    val padding = (measuredHeight - textHeight) / 2
                    // The left padding becomes 25+40+10=75, so the text runs from 75 to 275. This
                    // branch zeroes the bottom padding, and the else branch keeps it.
                    setPadding((xPos + drawableW + compoundDrawablePadding).toInt(), padding.toInt(), 0, 0)
                } else setPadding((xPos + drawableW + compoundDrawablePadding).toInt(), paddingTop, 0, paddingBottom)
                if (leftDrawable != null) {
                    val left = xPos.toInt()
                    // drawableH/2 uses integer division, so an odd height rounds the offset down.
                    val drawableTop = centerY - drawableH / 2
                    leftDrawable!!.setBounds(left, drawableTop.toInt(), drawableW + left, (drawableTop + drawableH).toInt())
                }
                leftDrawable!!.draw(canvas!!)
            }
        }
    }

    /**
     * 设置左侧 Drawable
     */
    fun setLeftDrawable(@DrawableRes resourceId: Int) {
        drawableCleared = false
        gravity = initialGravity
        leftDrawable = context.resources.getDrawable(resourceId)
        // Triggers onDraw so the new drawable is positioned and the padding is recalculated.
        invalidate()
    }
}
