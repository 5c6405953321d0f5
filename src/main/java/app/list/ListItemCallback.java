package app.list;

import app.core.common.adapter.callback.HolderCallback;

/**
 * A callback a job list registers on its job rows.
 */
public interface ListItemCallback extends HolderCallback {
}
