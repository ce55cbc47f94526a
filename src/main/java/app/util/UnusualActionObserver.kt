/*
 * Overrides only the subscription and completion hooks, both empty; the other callbacks are left
 * to ResponseObserver.
 */
package app.util

import app.api.ResponseObserver
import com.dornetec.master.bean.ActivateBean
import io.reactivex.disposables.Disposable

/** The reply to the one-time unusual-action report: only logged. */
class UnusualActionObserver : ResponseObserver<ActivateBean>() {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}
