/*
 * Handles the reply to a whitelist request. On code 200 it shows a toast and stores is_white_list
 * in SpHelper, true when data.status is "0" and false for any other status, then asks
 * Controller.refresher to refresh. Other codes change nothing here. Subscription and completion
 * are ignored, and errors go to the base class.
 */
package app.util

import app.api.ResponseObserver
import com.dornetec.master.bean.ResponseBase
import com.dornetec.master.bean.WhiteListBean
import io.reactivex.disposables.Disposable

class WhiteListObserver :ResponseObserver<WhiteListBean>() {
    override fun onSubscribe(d: Disposable) {
    }


    override fun onNext(t: ResponseBase<WhiteListBean>) {
        super.onNext(t)
        if (t.code==200){
            if (t.data.status=="0"){
                ToastUtil.show("加入白名单成功！")
                SpHelper.getInstance().putBoolean("is_white_list",true)
            }else{
                ToastUtil.show("取消白名单成功！")
                SpHelper.getInstance().putBoolean("is_white_list",false)
            }
            Controller.refresher.refresh()
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
