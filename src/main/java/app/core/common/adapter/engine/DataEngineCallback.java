package app.core.common.adapter.engine;

import app.core.common.adapter.callback.HolderCallback;

/**
 * Callback of a data-engine list holder: registered on the adapter for a view type and handed to
 * every holder of that type (the holder casts it to its own sub-interface).
 */
public interface DataEngineCallback extends HolderCallback {
}
