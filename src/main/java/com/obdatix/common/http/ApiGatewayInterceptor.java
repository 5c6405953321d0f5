package com.obdatix.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Companion of the API gateway signature that CommonLoginInterceptor adds. The text the client
 * signed travels inside the app in the header {@value #SIGN_STR_HEADER} ("\n" written as "&amp;n");
 * this interceptor takes it off before the request leaves, and when the gateway refuses the
 * signature (HTTP 400 with {@value #GATEWAY_ERROR_HEADER}) it logs the client's signed text next to
 * the gateway's message and keeps both in {@link #lastSignFailure}.
 */
public class ApiGatewayInterceptor implements Interceptor {

    public static final String SIGN_STR_HEADER = "x-ca-sign-str";

    public static final String GATEWAY_ERROR_HEADER = "X-Ca-Error-Message";

    private static final String TAG = "ApiGateway";

    /**
     * The last refused signature: "path\nclient signed text\ngateway message"; null when none.
     */
    public static volatile String lastSignFailure;

    public final Context context;

    public ApiGatewayInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String signStr = request.header(SIGN_STR_HEADER);
        // This header only carries the signed text inside the app. It is removed here so it is not
        // sent with the request.
        if (signStr != null) {
            request = request.newBuilder().removeHeader(SIGN_STR_HEADER).build();
        }
        Response response = chain.proceed(request);
        String gatewayError = response.header(GATEWAY_ERROR_HEADER);
        // Only a 400 that carries the gateway's message counts as a refused signature. Every other
        // response passes through untouched.
        if (response.code() == 400 && !TextUtils.isEmpty(gatewayError)) {
            // Turns each "&n" back into a line break so the log shows the lines the client signed.
            // A request without the header logs empty text.
            String clientText = signStr == null ? "" : signStr.replace("&n", "\n");
            // Each refusal overwrites the previous one. The field is volatile, so another thread
            // reads the newest value.
            lastSignFailure = request.url().encodedPath() + "\n" + clientText + "\n" + gatewayError;
            Log.w(TAG, "signature refused: " + lastSignFailure);
        }
        return response;
    }
}
