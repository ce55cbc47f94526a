/*
 * Shows a list that mixes section titles and app rows, all taken from the mutable items list the
 * caller passes in. getItemViewType hands each item's itemType to onCreateViewHolder, which picks
 * one of two row layouts. onBindViewHolder then fills the views according to the item's class, and
 * records the furthest row reached.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornetec.master.R
import com.dornetec.master.bean.ElectricityUsageDetailsBean
import com.dornetec.master.bean.ElectricityUsageDetailsBean.ElectricityUsageTitle
import com.dornetec.master.bean.ElectricityUsageDetailsBean.ElectricityUsageApp
import recyclerview.entity.ListItem

/** The usage-details list: section titles and name/text/icon rows. */
class ElectricityUsageAdapter(var items: MutableList<ListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The last row bound so far (-1: none). */
    var lastPosition = -1
    var resetCallback: ResetCallback? = null

    interface ResetCallback {
        fun onReset()
    }

    /**
     * Keeps no view references, so every bind looks its views up again with findViewById.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int) = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TYPE_TITLE gets the title layout; every other type gets the name/text/icon layout.
        val layout = if (viewType == ElectricityUsageDetailsBean.TYPE_TITLE) R.layout.item_electricity_usage_details_one
        else R.layout.item_electricity_usage_details_two
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ElectricityUsageTitle -> view.findViewById<TextView>(R.id.tv_title).text = item.title
            is ElectricityUsageApp -> {
                view.findViewById<TextView>(R.id.tv_name).text = item.name
                view.findViewById<TextView>(R.id.tv_text).text = item.text
                view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(item.icon)
            }
        }
        // Keeps the largest position bound, so scrolling back up never lowers it: binding 7 and
        // then 3 leaves 7.
        lastPosition = maxOf(lastPosition, position)
    }

    override fun getItemCount() = items.size
}
