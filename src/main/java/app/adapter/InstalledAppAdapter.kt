package app.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.dornetec.master.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornetec.master.bean.AppInfo

class InstalledAppAdapter(layoutResId: Int) :
    BaseQuickAdapter<AppInfo?, BaseViewHolder>(layoutResId, null) {
    /**
     * Starts with no data. A null item makes item?.isOpen!! throw NullPointerException.
     * ib_switcher_app's selected state mirrors isOpen.
     */
    override fun convert(helper: BaseViewHolder, item: AppInfo?) {
        (helper.getView<View>(R.id.iv_app_icon) as ImageView).setImageDrawable(item?.icon)
        (helper.getView<View>(R.id.tv_app_name) as TextView).text = item?.label
        (helper.getView<View>(R.id.ib_switcher_app) as ImageButton).isSelected =
            item?.isOpen!!
    }
}
