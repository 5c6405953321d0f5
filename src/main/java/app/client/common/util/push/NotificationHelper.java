/*
 * Builds the form of one push-click report and sends it through the ApplyApi service made by
 * ApiFactory, composed with DefaultTransformer for the given context; the answer and any error are
 * dropped, so callers get no result.
 */
package app.client.common.util.push;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

import app.api2.ApplyApi;
import app.net.ApiFactory;
import io.reactivex.functions.Consumer;

/**
 * Reports that the user opened a screen from a push message (pushCenter/push/msgClick/addClick).
 */
public class NotificationHelper {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /** Sends the click of the push message (its type, data id and push order number). */
    public void sendNotificationMsg(Context context, Object type, String dataId, Object pushOrderNumber) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null type into the text "null", whereas a null dataId or
        // pushOrderNumber below becomes an empty string.
        params.put("type", String.valueOf(type));
        params.put("dataId", dataId == null ? "" : dataId);
        params.put("pushOrderNumber", pushOrderNumber == null ? "" : String.valueOf(pushOrderNumber));
        ApiFactory.create(ApplyApi.class).sendNotificationMsg(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer is given even though it does nothing, because without one
                    // RxJava treats a failed request as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
