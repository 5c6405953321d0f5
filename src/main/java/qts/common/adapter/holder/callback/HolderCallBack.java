package qts.common.adapter.holder.callback;

import app.core.common.adapter.callback.HolderCallback;

/**
 * The holder callback under the name the featured holders use.
 */
public interface HolderCallBack extends HolderCallback {
}
