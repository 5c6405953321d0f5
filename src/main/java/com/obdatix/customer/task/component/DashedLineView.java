/*
 * Draws a vertical dashed line along x = 0 down the full height of the view. The stroke is as wide
 * as the view and centred on that left edge, and the dash pattern comes from the paint configured
 * in the constructor.
 */
package com.obdatix.customer.task.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdatix.customer.task.R;

public class DashedLineView extends View {

    public Paint linePaint = new Paint();
    public Path linePath = new Path();

    public DashedLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.dash_line_color));
        // Alternating 12-pixel dashes and 12-pixel gaps; phase 0 starts with a dash at the top.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{12, 12}, 0);
        linePaint.setPathEffect(pathEffect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is reread on every draw so the stroke tracks the current measured size.
        linePaint.setStrokeWidth(getMeasuredWidth());
        linePath.moveTo(0, 0);
        linePath.lineTo(0, getMeasuredHeight());
        canvas.drawPath(linePath, linePaint);
    }

}
