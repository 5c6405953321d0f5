/*
 * Swings a view about its vertical axis between 0 and 15 degrees and back, repeating without end,
 * using a Camera that initialize creates before any frame is drawn.
 */
package app.signin.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    public Camera camera;

    public int centerX, centerY;

    public float currentDegrees;

    public Matrix matrix;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {

        matrix = t.getMatrix();
        camera.save();
        // The mapping is linear, so halfway through one pass the turn is 7.5 degrees; REVERSE mode
        // then runs the pass back toward 0.
        currentDegrees = 15.0f * interpolatedTime;
        camera.rotateY(currentDegrees);
        camera.getMatrix(matrix);
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        //生成camera对象，这个对象的作用就是生成一个三维的变换
        camera = new Camera();
        // The pivot is the full width and height, the bottom-right corner, not the center used by
        // the flip animation.
        centerX = width;
        centerY = height;
        setDuration(300);
        setFillAfter(true);//设置为true，动画转化结束后被应用
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.REVERSE);

        //匀速速率变化
        setInterpolator(new LinearInterpolator());

    }
}
