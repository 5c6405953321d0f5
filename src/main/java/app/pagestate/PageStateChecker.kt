/*
 * Provides RxJava transformers that tie a request's lifecycle to page UI. The checkPageState
 * variants turn subscribe, complete and error events into page states of a PageActivity or
 * PageFragment, disableButtons toggles views for the life of the stream, and loadingDialog shows
 * and dismisses a progress dialog. Each page-state transformer gets its own boolean holder, which
 * records that the network was unavailable at subscribe time; the error handler reads it to choose
 * between the no-network and error states. The dialog lives in one field of this object, so only
 * the most recently created dialog is tracked, and it should be created just before the composed
 * stream is subscribed.
 */
package app.pagestate

import android.app.Activity
import android.view.View
import com.obdatix.common.commonpage.PageActivity
import com.obdatix.common.commonpage.PageFragment
import com.obdatix.common.commonwidget.LoadProgressDialog
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

object PageStateChecker {
    /**
     * Read by ShowDialogConsumer and DismissDialogAction and replaced by each loadingDialog call,
     * so whichever call came last decides which dialog is shown and dismissed.
     */
    private var dialog: LoadProgressDialog? = null

    fun <T> checkPageState(activity: PageActivity): ObservableTransformer<T, T> {
        // Each call makes a new flag, but one transformer instance reused across subscriptions
        // shares it. Once a subscribe finds no network, the flag stays true for that instance.
        return CheckPageStateActivity(activity, Ref.BooleanRef().apply {
            element = false
        })
    }

    fun <T> checkPageStateV2(activity: PageActivity): ObservableTransformer<T, T> {
        return CheckPageStateActivityV2(activity, Ref.BooleanRef().apply {
            element = false
        })
    }

    fun <T> disableButtons(vararg views: View): ObservableTransformer<T, T> {
        return DisableButtonsTransformer(views)
    }

    /**
     * A previous dialog that is still showing is dismissed first. One that is not showing is
     * simply replaced.
     */
    fun <T> loadingDialog(activity: Activity): ObservableTransformer<T, T> {
        if (null != dialog) {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
                dialog = null
            }
        }

        dialog = LoadProgressDialog(activity)
        dialog?.setCancelable(true)

        // The unchecked cast holds at runtime because generics are erased and the transformer only
        // adds side effects, passing items through unchanged.
        return LoadingDialogTransformer as ObservableTransformer<T, T>
    }

    fun <T> checkPageState(fragment: PageFragment): ObservableTransformer<T, T> {
        return CheckPageStateFragment(fragment, Ref.BooleanRef().apply {
            element = false
        })
    }

    fun <T> checkPageStateV2(fragment: PageFragment): ObservableTransformer<T, T> {
        return CheckPageStateFragmentV2(fragment, Ref.BooleanRef().apply {
            element = false
        })
    }

    private class CheckPageStateActivity<T>(
        private val activity: PageActivity,
        private val ref: Ref.BooleanRef
    ) : ObservableTransformer<T, T> {
        /**
         * When offline, subscribing only sets the flag and leaves the current page state alone;
         * the upstream still runs. Completion changes nothing here.
         */
        override fun apply(upstream: Observable<T>): Observable<T> {
            return upstream.doOnSubscribe {
                if (!NetworkUtils.isNetAvailable(activity)) {
                    ref.element = true
                } else {
                    //隐藏状态view
                    activity.setPageState(StateLayoutManager.STATE_NONE)
                }

            }
                .doOnComplete(Action { })
                .doOnError(Consumer {
                    // An error after an offline subscribe shows the no-network page, and any other
                    // error shows the generic error page.
                    if (ref.element) {
                        activity.setPageState(StateLayoutManager.STATE_NO_NET)
                    } else {
                        activity.setPageState(StateLayoutManager.STATE_ERROR)
                    }
                })

        }
    }


    private class CheckPageStateFragment<T>(
        private val fragment: PageFragment,
        private val ref: Ref.BooleanRef
    ) : ObservableTransformer<T, T> {
        /**
         * Same flow as the activity version, with the network check using the fragment's context.
         */
        override fun apply(upstream: Observable<T>): Observable<T> {
            return upstream.doOnSubscribe {
                if (!NetworkUtils.isNetAvailable(fragment.context)) {
                    ref.element = true
                } else {
                    //隐藏状态view
                    fragment.setPageState(StateLayoutManager.STATE_NONE)
                }

            }
                .doOnComplete(Action { })
                .doOnError {
                    if (ref.element) {
                        fragment.setPageState(StateLayoutManager.STATE_NO_NET)
                    } else {
                        fragment.setPageState(StateLayoutManager.STATE_ERROR)
                    }
                }

        }

    }

    /**
     * 订阅时显示加载中，完成后隐藏状态view
     */
    private class CheckPageStateActivityV2<T>(
        private val activity: PageActivity,
        private val ref: Ref.BooleanRef
    ) : ObservableTransformer<T, T> {
        /**
         * Unlike the first variant, this one shows loading on an online subscribe and clears the
         * state view on completion. An offline subscribe shows no loading at all.
         */
        override fun apply(upstream: Observable<T>): Observable<T> {
            return upstream.doOnSubscribe {
                if (!NetworkUtils.isNetAvailable(activity)) {
                    ref.element = true
                } else {
                    activity.setPageState(StateLayoutManager.STATE_LOADING)
                }
            }
                .doOnComplete { activity.setPageState(StateLayoutManager.STATE_NONE) }
                .doOnError(Consumer {
                    if (ref.element) {
                        activity.setPageState(StateLayoutManager.STATE_NO_NET)
                    } else {
                        activity.setPageState(StateLayoutManager.STATE_ERROR)
                    }
                })
        }
    }

    /**
     * 订阅时显示加载中，完成后隐藏状态view
     */
    private class CheckPageStateFragmentV2<T>(
        private val fragment: PageFragment,
        private val ref: Ref.BooleanRef
    ) : ObservableTransformer<T, T> {
        /**
         * Fragment counterpart of the activity V2 flow. A completion after an offline subscribe
         * still sets STATE_NONE.
         */
        override fun apply(upstream: Observable<T>): Observable<T> {
            return upstream.doOnSubscribe {
                if (!NetworkUtils.isNetAvailable(fragment.context)) {
                    ref.element = true
                } else {
                    fragment.setPageState(StateLayoutManager.STATE_LOADING)
                }
            }
                .doOnComplete { fragment.setPageState(StateLayoutManager.STATE_NONE) }
                .doOnError {
                    if (ref.element) {
                        fragment.setPageState(StateLayoutManager.STATE_NO_NET)
                    } else {
                        fragment.setPageState(StateLayoutManager.STATE_ERROR)
                    }
                }

        }
    }

    private class DisableButtonsTransformer<T>(private val views: Array<out View>) : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): Observable<T> {
            return upstream
                .doOnSubscribe {
                    // Buttons are disabled for the whole request and re-enabled on completion,
                    // error or disposal.
                    views.forEach { view -> view.isEnabled = false }
                }
                .doFinally {
                    // Views are set enabled no matter what state they had before subscription, so
                    // a view that was already disabled ends up enabled.
                    views.forEach { view -> view.isEnabled = true }
                }
        }
    }

    /**
     * One shared instance serves every loadingDialog call. It reads the dialog field at subscribe
     * time, not when the transformer is obtained.
     */
    private object LoadingDialogTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): Observable<Any> {
            return upstream.doOnSubscribe(ShowDialogConsumer)
                .doFinally(DismissDialogAction)
        }
    }

    private object ShowDialogConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            dialog?.show()
        }
    }

    /**
     * Clearing the field means a resubscription of the same composed stream shows no dialog until
     * loadingDialog is called again.
     */
    private object DismissDialogAction : Action {
        override fun run() {
            dialog?.dismiss()
            dialog = null
        }
    }

}
