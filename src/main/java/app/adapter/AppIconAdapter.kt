/*
 * Shows AppBean items as icons only, setting each row's item_icon to the item's drawable; a null
 * item or null icon clears the image.
 */
package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornetec.master.R
import com.dornetec.master.bean.AppBean

class AppIconAdapter(layoutResId: Int, data: List<AppBean>?) :
    BaseQuickAdapter<AppBean?, BaseViewHolder>(layoutResId, data as MutableList<AppBean?>?) {
    override fun convert(holder: BaseViewHolder, item: AppBean?) {
        holder.getView<ImageView>(R.id.item_icon).setImageDrawable(item?.icon)
    }
}
