package app.core.common.widget.banner.listener;

import com.obdatix.common.view.convenientbanner.listener.OnItemClickListener;

/**
 * The banner page click listener under the name the home banner uses.
 */
public interface ItemClickListener extends OnItemClickListener {
}
