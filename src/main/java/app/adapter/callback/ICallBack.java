package app.adapter.callback;

import app.core.common.adapter.callback.HolderCallback;

/**
 * A page callback registered on the rows of a list adapter.
 */
public interface ICallBack extends HolderCallback {
}
