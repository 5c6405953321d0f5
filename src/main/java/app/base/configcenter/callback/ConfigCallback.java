package app.base.configcenter.callback;

/**
 * Told how a config-centre fetch ended: onSuccess with the config's raw content (a JSON object of
 * key to value) or onError, then onComplete in both cases. Called on the main thread.
 */
public interface ConfigCallback {

    void onSuccess(String result);

    void onError();

    /**
     * Runs after both onSuccess and onError, so shared cleanup belongs here.
     */
    void onComplete();
}
