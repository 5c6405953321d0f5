/*
 * Flattens the images of every task step into one list and opens the step image viewer at the
 * tapped image. The step list and the context come from the constructor and are read on each tap.
 */
package app.task.callback;

import android.content.Context;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.TaskStepBean;
import com.obdatix.customer.task.entity.TaskStepImageBean;

import task.adapter.TaskStepCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.router.ArouterNavigator;

public abstract class StepImageNavigator implements TaskStepCallback {

    public List<TaskStepBean> taskSteps;

    public Context context;


    public StepImageNavigator(Context c, List<TaskStepBean> taskSteps) {
        this.taskSteps = taskSteps;
        this.context = c;
    }

    /**
     * 步骤中的图
     */
    @Override
    public void showTaskImageCallback(int adapterPosition, String currentImage) {
        // Index in the flat list of the image whose thumbnail matches currentImage; it stays 0
        // when nothing matches, so the viewer opens at the first entry.
        int pos = 0;
        List<TaskStepImageBean> imageBeansArray = new ArrayList<>();
        for (int i = 0; i < taskSteps.size(); i++) {
            List<PhotoBean> list = taskSteps.get(i).imgList;
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    TaskStepImageBean imageBean = new TaskStepImageBean();
                    imageBean.stepTitle = i;
                    imageBean.imageUrl = list.get(j).imageMax;
                    imageBean.stepDetail = taskSteps.get(i).title;
                    // The match compares the thumbnail (imageMin) with currentImage, but the list
                    // stores the large image (imageMax). pos is read before the add, so it is this
                    // entry's own index: if step 0 has 2 images and the first image of step 1
                    // matches, pos is 2. A null imageMin throws here.
                    if (list.get(j).imageMin.equals(currentImage)) {
                        pos = imageBeansArray.size();
                    }
                    imageBeansArray.add(imageBean);
                }
            } else {
                // A step without images still gets one placeholder entry with url "empty", so
                // every step appears in the viewer and the indices of later images count it.
                TaskStepImageBean imageBean = new TaskStepImageBean();
                imageBean.stepTitle = i;
                imageBean.imageUrl = "empty";
                imageBean.stepDetail = taskSteps.get(i).title;

                imageBeansArray.add(imageBean);
            }
        }
        // adapterPosition goes to the viewer unchanged as position; the cast to Serializable holds
        // because the list is an ArrayList.
        ArouterNavigator.newInstance("/task/stepimage")
                .withInt("position", adapterPosition)
                .withInt("index", pos)
                .withSerializable("stepImageList", (Serializable) imageBeansArray)
                .navigation(context);
    }
}
