/*
 * Shows a grid of task photos, each either an image or an "add" slot. In readOnly mode every row
 * hides the add button and shows any existing thumbnail; otherwise an empty imageMin becomes an
 * add slot, a value starting with "http" is loaded as a URL, and anything else is treated as a
 * local file path. setStepBeanList swaps in a new list and redraws.
 */
package task.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.PhotoBean;

import app.imageloader.ImageLoaderProvider;

import java.util.List;

public class TaskPhotoAdapter extends BaseAdapter {

    public List<PhotoBean> photos;
    public Context context;
    public boolean readOnly;


    public TaskPhotoAdapter(List<PhotoBean> photos, Context context, boolean readOnly) {
        this.photos = photos;
        this.context = context;
        this.readOnly = readOnly;
    }


    @Override
    public int getCount() {
        return null == photos ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return null == photos ? null : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the list the adapter holds, not a copy, so changes by the caller show up on the next
     * redraw.
     */
    public List<PhotoBean> getStepBeanList() {
        return photos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.task_submit_image_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.task_submit_image);
            viewHolder.addButton = (ImageView) convertView.findViewById(R.id.task_submit_add_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        PhotoBean photoBean = photos.get(position);
        if (readOnly) {
            viewHolder.addButton.setVisibility(View.GONE);
            // With an empty imageMin in readOnly mode, the image's visibility is left as the
            // recycled row had it.
            if (!TextUtils.isEmpty(photoBean.imageMin)) {
                ImageLoaderProvider.getLoader().displayImage(viewHolder.image, Uri.parse(photoBean.imageMin));
                viewHolder.image.setVisibility(View.VISIBLE);
            }

        } else if (TextUtils.isEmpty(photoBean.imageMin)) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.addButton.setVisibility(View.VISIBLE);
        } else {
            Uri uri;
            if(photoBean.imageMin.startsWith("http")){
               uri=Uri.parse(photoBean.imageMin);
            }else{
               uri= Uri.parse("file://" + photoBean.imageMin);
            }
            ImageLoaderProvider.getLoader().displayImage(viewHolder.image, uri);
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Replaces the list by reference; a null list shows no rows because getCount returns 0.
     */
    public void setStepBeanList(List<PhotoBean> setSignTaskList) {
        this.photos = setSignTaskList;
        notifyDataSetChanged();
    }

    public class PhotoViewHolder {
        public ImageView image;
        public ImageView addButton;
    }
}
