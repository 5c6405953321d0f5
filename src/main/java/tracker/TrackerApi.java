package tracker;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The tracker host: batches of events, and the older one-code statistics actions.
 */
public interface TrackerApi {

    /**
     * Body: {"sessionId":"...","events":[EventEntity, ...]} as JSON.
     */
    @POST("tracker/event/upload")
    Observable<Response<ResponseBody>> uploadEvents(@Body RequestBody body);

    /**
     * Fields: eventId (e.g. "P0240001"), partJobId when the action concerns a job, timestamp.
     */
    @FormUrlEncoded
    @POST("statistics/action")
    Observable<Response<ResponseBody>> statisticsAction(@FieldMap Map<String, String> params);
}
