/*
 * Lists task steps as a vertical timeline, each row with a title, connector lines above and below,
 * and a horizontal strip of thumbnails. The constructor turns dp sizes into pixels once and builds
 * a single LayoutParams that is shared by every thumbnail. getView chooses which connector lines
 * to show from the row's position, rebuilds the thumbnail strip on each bind, and sends title
 * long-presses and image taps to the TaskStepCallback.
 */
package task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskStepBean;

import app.imageloader.ImageLoaderProvider;
import app.util.DensityUtil;

import java.util.List;

public class TaskStepAdapter extends BaseAdapter {

    public Context context;
    public List<TaskStepBean> steps;
    public TaskStepCallback callback;
    public LinearLayout.LayoutParams layoutParams;
    public float imageRadius;


    public TaskStepAdapter(Context context, List<TaskStepBean> steps, TaskStepCallback callback) {
        super();
        this.context = context;
        this.steps = steps;
        this.callback = callback;
        
        // A 5 dp corner radius, 64 dp square thumbnails and a 19 dp right margin, converted to
        // pixels for this device.
        imageRadius = DensityUtil.dp2px(context,5);
        int imageSize=DensityUtil.dp2px(context,64);
        int marginRight=DensityUtil.dp2px(context,19);
        // A single LayoutParams instance is passed to every addView call on the strips.
        layoutParams = new LinearLayout.LayoutParams(imageSize,imageSize);
        layoutParams.setMargins(0,0,marginRight, 0);
    }


    @Override
    public int getCount() {
        return null == steps ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return null == steps ? null : steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StepViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new StepViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_step, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.task_step_title);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            viewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.task_step_image_ll);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StepViewHolder) convertView.getTag();
        }
        // The first row hides its top line and the last row hides its bottom line, so the timeline
        // has no loose ends. A list with one row matches only the first branch, keeping its bottom
        // line.
        if (0 == position) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position > 0 && position < getCount() - 1) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else if (getCount() > 1 && position == getCount() - 1) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        }
        final TaskStepBean step = steps.get(position);
        if (null != step) {
            viewHolder.title.setText(step.title);
            // A long press passes the title view and text to the callback and returns true, so the
            // press is consumed.
            viewHolder.title.setOnLongClickListener(view -> {
                callback.onLongClickCopyStepTitle(viewHolder.title, step.title);
                return true;
            });
            if (null != step.imgList && step.imgList.size()>0) {
                // Recycled rows still hold the previous step's thumbnails, so they are removed
                // before the new ones are added.
                viewHolder.imageContainer.removeAllViews();
                for (int index=0 ; index < step.imgList.size() ; index++) {
                    // The row position goes to each image so a tap can report which step it came
                    // from.
                    viewHolder.imageContainer.addView(loadStepImage(step.imgList.get(index).imageMin, position), layoutParams);
                }
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageContainer.setVisibility(View.GONE);
            }
        } else {
            // For a null step, the title and connector lines keep whatever the recycled row
            // showed.
            viewHolder.imageContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds a new ImageView on each call: an empty URL shows the placeholder drawable; otherwise
     * the image is loaded with rounded corners and uses the same placeholder.
     */
    private View loadStepImage(String imageUrl, int position) {
        ImageView imageView = new ImageView(context);

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.pictures_no);
        } else {
            ImageLoaderProvider.getLoader().displayRoundCornersImage(imageView, imageUrl,(int) imageRadius, R.drawable.pictures_no, 0);
        }

        // The tap reports the step index and the URL, which may be empty.
        imageView.setOnClickListener(v -> callback.showTaskImageCallback(position,imageUrl));

        return imageView;
    }


    /**
     * Replaces the step list by reference and redraws; a null list gives zero rows.
     */
    public void setStepBeanList(List<TaskStepBean> setSignTaskList ) {
        this.steps = setSignTaskList;
        notifyDataSetChanged();
    }


    public class StepViewHolder {
        public TextView title;
        public View topLine;
        public View bottomLine;
        public LinearLayout imageContainer;
    }
}
