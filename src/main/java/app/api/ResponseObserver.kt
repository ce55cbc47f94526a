/*
 * Base RxJava observer for ResponseBase replies that logs each response code and any error under
 * one tag. Subclasses must supply onSubscribe and onComplete.
 */
package app.api

import android.util.Log
import com.dornetec.master.bean.ResponseBase
import io.reactivex.Observer

abstract class ResponseObserver<T> : Observer<ResponseBase<T>> {
    /**
     * A subclass that overrides onNext should call super to keep this log line.
     */
    override fun onNext(t: ResponseBase<T>) {
        Log.i("confiInit", "Response=${t.code}")
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Log.i("confiInit", "Throwable=${e.message}")
    }
}
