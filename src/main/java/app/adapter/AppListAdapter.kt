/*
 * Shows AppBean items as rows of icon plus name; a null item resolves both fields to null, which
 * clears the icon and leaves the text empty.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornetec.master.R
import com.dornetec.master.bean.AppBean

class AppListAdapter(layoutResId: Int, data: List<AppBean>?) :
    BaseQuickAdapter<AppBean?, BaseViewHolder>(layoutResId, data as MutableList<AppBean?>?) {
    override fun convert(holder: BaseViewHolder, item: AppBean?) {
        holder.getView<ImageView>(R.id.item_icon).setImageDrawable(item?.icon)
        holder.getView<TextView>(R.id.item_tv).text = item?.name
    }
}
