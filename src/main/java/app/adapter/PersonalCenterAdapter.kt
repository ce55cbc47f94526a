/*
 * Binds personal-center menu rows, where each item's name is a string resource id shown as the row
 * label beside its icon. Only the row whose resolved name equals the push_switch string gets a
 * selectable toggle image wired to ToggleClickListener. Every other row shows a plain direction
 * icon.
 */
package app.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.ui.recycler.ItemViewHolder
import app.ui.recycler.SimpleListAdapter
import com.dornetec.master.R
import com.dornetec.master.bean.PersonalCenterBean

class PersonalCenterAdapter(context: Context, layoutId: Int, data: MutableList<PersonalCenterBean>) :
    SimpleListAdapter<PersonalCenterBean>(context, layoutId, data) {
    override fun convert(holder: ItemViewHolder, data: PersonalCenterBean) {
        holder.setImageResource(R.id.item_icon, data.icon)
        val name = data.name
        (holder.findView(R.id.item_tv) as TextView).setText(name)
        val toggleView = holder.findView(R.id.iv_toggle) as ImageView
        // Compares resolved texts rather than resource ids, so any id whose text equals
        // push_switch's text also takes this branch.
        if (context.getString(data.name) == context.getString(R.string.push_switch)) {
            holder.setImageResource(R.id.iv_toggle, data.icon)
            toggleView?.setImageResource(R.drawable.boost_switch)
            // The toggle is set to selected on every bind, so a state flipped by the user is reset
            // when the row is rebound.
            toggleView?.isSelected = true
            toggleView?.setOnClickListener(ToggleClickListener(toggleView))
        } else {
            toggleView?.setImageResource(R.mipmap.direct_icon)
        }
    }
}
