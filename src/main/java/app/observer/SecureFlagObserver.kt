/*
 * Rx observer that adds FLAG_SECURE to the given activity's window for each ActiveBean event
 * received while AppState.firstLaunch is true. Any other event is ignored.
 */
package app.observer

import android.view.WindowManager
import app.lifecycle.AppState
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.ActiveBean
import io.reactivex.observers.DisposableObserver

class SecureFlagObserver(private val activity: BaseActivity) : DisposableObserver<Any>() {
    override fun onNext(t: Any) {
        if (t is ActiveBean) {
            if (AppState.firstLaunch) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    /**
     * Completion and errors are swallowed, so the stream ends without effect.
     */
    override fun onComplete() {}

    override fun onError(e: Throwable) {}
}
