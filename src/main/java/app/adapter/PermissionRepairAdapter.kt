package app.adapter

import android.content.Context
import android.view.View
import app.ui.recycler.ItemViewHolder
import app.ui.recycler.SimpleListAdapter
import com.dornetec.master.R
import com.dornetec.master.bean.PermissionRepairBean

class PermissionRepairAdapter(
    context: Context, mData: List<PermissionRepairBean>
) : SimpleListAdapter<PermissionRepairBean>(
    context,
    R.layout.fragment_app_list_item,
    mData
) {
    override fun convert(holder: ItemViewHolder, data: PermissionRepairBean) {
        holder.setImageResource(R.id.repair_icon, data.icon)
        holder.setText(R.id.repair_title, data.title)
        holder.setText(R.id.item_subtitle, data.subtitle)
        // An isShow of 0 shows the point and hides the status. Any other value does the reverse,
        // and both views are set each time because rows can be rebound.
        if (data.isShow == 0) {
            holder.findView<View>(R.id.item_point).visibility = View.VISIBLE
            holder.findView<View>(R.id.item_status).visibility = View.GONE
        } else {
            holder.findView<View>(R.id.item_point).visibility = View.GONE
            holder.findView<View>(R.id.item_status).visibility = View.VISIBLE
        }
    }
}
