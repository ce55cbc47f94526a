/*
 * Binds WiFi detail rows as name and value pairs, writing each bean's two strings into the two
 * text views of the given layout.
 */
package app.adapter

import android.content.Context
import app.ui.recycler.ItemViewHolder
import app.ui.recycler.SimpleListAdapter
import com.dornetec.master.R
import com.dornetec.master.bean.WifiDetailBean

class WifiDetailAdapter(
    context: Context,
    layoutId: Int,
    data: MutableList<WifiDetailBean>,
) : SimpleListAdapter<WifiDetailBean>(context, layoutId, data) {
    override fun convert(holder: ItemViewHolder, data: WifiDetailBean) {
        holder.setText(R.id.detail_item_name, data.name)
        holder.setText(R.id.detail_item_value, data.value)
    }
}
