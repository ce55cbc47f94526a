/*
 * Receives the activation reply; subscribing and completion are ignored, and the rest is left to
 * ResponseObserver.
 */
package app.saver.core.util

import app.api.ResponseObserver
import com.dornetec.master.bean.ActivateBean
import io.reactivex.disposables.Disposable

/** The reply to the activation sent after the storage permission: only logged. */
class ActivateObserver : ResponseObserver<ActivateBean>() {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}
