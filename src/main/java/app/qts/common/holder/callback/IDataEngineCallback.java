package app.qts.common.holder.callback;

import app.core.common.adapter.callback.HolderCallback;

/**
 * A holder callback registered on a data-engine list holder.
 */
public interface IDataEngineCallback extends HolderCallback {
}
