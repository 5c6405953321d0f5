/*
 * Lets RxJava streams end when a page is destroyed. The transformer subscribes on the io
 * scheduler, delivers on the main thread and completes the stream once onPageDestroy emits.
 */
package app.pagestate

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class PageDestroyNotifier {
    /**
     * BehaviorSubject replays its latest item, so a stream composed after onPageDestroy completes
     * as soon as it is subscribed.
     */
    private val pageDestroySubject = BehaviorSubject.create<Any>()

    fun <T> bindUtilDestroy(): ObservableTransformer<T, T> = ObservableTransformer { observable ->
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(pageDestroySubject)
    }

    fun onPageDestroy() {
        pageDestroySubject.onNext(Any())
    }
}
