/*
 * RxJava error consumer that only prints each throwable's stack trace.
 */
package app.dispatch

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
