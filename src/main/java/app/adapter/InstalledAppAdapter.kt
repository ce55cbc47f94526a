/*
 * Binds rows of installed apps, showing each app's icon and label with a switch button beside
 * them.
 */
package app.adapter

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
        helper.getView<ImageView>(R.id.iv_app_icon).setImageDrawable(item?.icon)
        helper.getView<TextView>(R.id.tv_app_name).text = item?.label
        // isOpen is force-unwrapped, so each item must have it set before the row is bound.
        helper.getView<ImageButton>(R.id.ib_switcher_app).isSelected =
            item?.isOpen!!
    }
}
