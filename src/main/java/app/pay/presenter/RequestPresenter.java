/*
 * Base presenter with request helpers. composeRequest unwraps a Retrofit Response stream with
 * DefaultTransformer and ties it to the view's lifecycle. loadingDialog shows the view's progress
 * while a stream is active, and getRespCast pulls data out of a BaseResponse.
 */
package app.pay.presenter;

import androidx.annotation.Nullable;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

import app.util2.mvp.BaseView;
import app.util2.mvp.BasePresenter;

public abstract class RequestPresenter<T extends BaseView> extends BasePresenter<T> {

    public RequestPresenter(T view) {
        super(view);
    }

    @Nullable
    public static<E> E getRespCast(@Nullable BaseResponse resp) {
        // Returns data only when the response exists, reports success and carries non-null data;
        // every other case yields null.
        if (resp != null && resp.getSuccess() && resp.getData() != null) {
            try {
                return (E) resp.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public <R extends BaseResponse> Observable<R> composeRequest(Observable<Response<R>> observable) {
        // The lifecycle binding is applied after the transformer, so the unwrapped stream ends
        // when the fragment view is destroyed.
        return observable.compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    public <R> ObservableTransformer<R,R> loadingDialog(){
        return new ObservableTransformer<R,R>() {
            @Override
            public ObservableSource<R> apply(Observable<R> upstream) {
                // Progress is hidden only on completion or error; disposing the stream before it
                // ends triggers neither callback.
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.hideProgress();
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.hideProgress();
                    }
                });
            }
        };
    }
}
