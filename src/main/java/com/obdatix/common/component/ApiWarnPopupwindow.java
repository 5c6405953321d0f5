/*
 * Shows a bottom popup where the user types the code from a server image to pass a check. The
 * constructor inflates the layout, wires the taps and starts loadImage at once. loadImage fetches
 * the image off the main thread and keeps the running fetch in imageLoad, so a newer fetch or a
 * dismissal can cancel it. submit sends the typed code through ApplyApi.verifyWarnCode: success
 * closes the popup, and a business error calls refresh.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obdatix.common.R;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.api2.ApplyApi;
import app.net.ApiFactory;
import app.net.Backend;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The human check the server asks for with code 5010: a popup at the bottom with an image code.
 * The image is fetched from {@value #IMAGE_PATH} on the "api" host (tap it for a new one); the typed
 * code is checked with accountCenter/legal/check/imageCode ({@code imageCode}); when it passes the
 * popup closes and the user repeats the action.
 */
public class ApiWarnPopupwindow extends PopupWindow {

    public static final String IMAGE_PATH = "accountCenter/legal/get/imageCode";

    private final Context context;

    private final EditText input;

    private final ImageView image;

    /**
     * The fetch in flight, if any; it is disposed before each new fetch and on dismiss.
     */
    private Disposable imageLoad;

    public ApiWarnPopupwindow(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.http_popup_api_warn, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take keyboard input; with outside touch and a background
        // drawable set, a tap outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        input = root.findViewById(R.id.http_api_warn_input);
        image = root.findViewById(R.id.http_api_warn_image);
        image.setOnClickListener(v -> refresh());
        root.findViewById(R.id.http_api_warn_submit).setOnClickListener(v -> submit());
        // Disposing here keeps a fetch that finishes after dismissal from touching the popup's
        // views.
        setOnDismissListener(() -> {
            if (imageLoad != null) {
                imageLoad.dispose();
            }
        });
        // The first image is requested when the popup is created, not when it is shown.
        loadImage();
    }

    /**
     * Clears the typed code and fetches a new image.
     */
    public void refresh() {
        input.setText("");
        loadImage();
    }

    public String getImageUrl() {
        // The "api" base URL from ApiFactory is preferred; Backend.url() is used when there is
        // none or when it does not parse as an HTTP URL.
        String api = ApiFactory.getInstance().getBaseUrl("api");
        HttpUrl base = HttpUrl.parse(api != null ? api : Backend.url());
        if (base == null) {
            base = HttpUrl.parse(Backend.url());
        }
        // The current time as the t parameter gives each request a distinct URL, so a new image is
        // fetched rather than a cached one.
        return base.newBuilder().addPathSegments(IMAGE_PATH)
                .addQueryParameter("t", String.valueOf(System.currentTimeMillis())).build().toString();
    }

    private void loadImage() {
        // Cancelling the previous fetch keeps an older, slower response from replacing a newer
        // image.
        if (imageLoad != null) {
            imageLoad.dispose();
        }
        // The URL is built on the calling thread before the work moves to the io scheduler.
        final String url = getImageUrl();
        imageLoad = Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).get().build();
            // The try-with-resources closes the response on every path.
            try (Response response = ApiFactory.getInstance().getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A failed status or a missing body gives zero bytes, which decodeByteArray turns
                // into null, so both cases end in the error path below.
                byte[] bytes = response.isSuccessful() && body != null ? body.bytes() : new byte[0];
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    throw new IllegalStateException("no image");
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(image::setImageBitmap, t -> image.setImageDrawable(null));
    }

    private void submit() {
        // The code is trimmed, so input of only spaces counts as empty and no request is sent.
        String code = input.getText() == null ? "" : input.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.http_api_warn_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imageCode", code);
        ApiFactory.create(ApplyApi.class).verifyWarnCode(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse>(context) {
                    @Override
                    public void onNext(BaseResponse response) {
                        Toast.makeText(context, R.string.http_api_warn_passed, Toast.LENGTH_SHORT).show();
                        // The check covers the popup having been closed before the answer arrives.
                        if (isShowing()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // After the base observer's handling, a rejected code clears the input and
                        // loads a new image for the next attempt.
                        super.onBusinessError(e);
                        refresh();
                    }
                });
    }
}
