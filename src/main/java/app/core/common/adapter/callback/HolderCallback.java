package app.core.common.adapter.callback;

/**
 * Marker of the callbacks a list adapter hands to its holders (each holder casts it to its own
 * callback interface, which extends this one).
 */
public interface HolderCallback {
}
