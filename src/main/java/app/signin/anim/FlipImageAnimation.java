/*
 * Animates a half-turn flip of an image about its vertical center line, swapping in a new drawable
 * midway so the other face shows. initialize must run first, since it creates the Camera and
 * computes the pivot. Each frame then rebuilds the matrix inside a camera save/restore pair, so
 * rotations never pile up across frames.
 */
package app.signin.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class FlipImageAnimation extends Animation {

    public int centerX, centerY;
    public Camera camera;
    public ImageView imageView;
    public int targetImageRes;
    public float degrees;
    public Matrix matrix;
    public View frontView;//头部正面视图
    /**
     * The third argument is stored as frontView, the view hidden once the flip passes halfway.
     */
    public FlipImageAnimation(ImageView imageView, int targetImageRes, View backView) {
        this.imageView = imageView;
        this.targetImageRes = targetImageRes;
        this.frontView = backView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {

        matrix = t.getMatrix();
        camera.save();

        degrees = 180.0f * interpolatedTime;

        // This branch runs on every frame past the midpoint, so the hide and image swap repeat
        // until the end.
        if(interpolatedTime>0.5f) {
            //图片翻转到一半时，替换图片，显示另一个面的图片
            frontView.setVisibility(View.GONE);
            imageView.setImageResource(targetImageRes);
            // Subtracting 180 keeps the new face from showing mirrored: at 0.75 the angle 135
            // becomes -45, easing back to 0 at the end.
            degrees-=180.f;
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // Moving the center to the origin before the camera rotation, and back after, makes the
        // turn pivot on the view's center.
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
        centerX = width / 2;
        centerY = height / 2;

        setDuration(300);
        setFillAfter(true);//设置为true，动画转化结束后被应用

        //匀速速率变化
        setInterpolator(new LinearInterpolator());
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setTargetImage(int targetImageRes) {
        this.targetImageRes = targetImageRes;
    }
}
