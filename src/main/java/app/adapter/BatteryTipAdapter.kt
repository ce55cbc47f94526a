/*
 * Binds battery tip cards: each row gets a button label, a description and an icon resource, and
 * the item's type chooses how the title is styled. Types 0 and 1 show the title as plain text.
 * Types 2 and 3 wrap it in a SpannableString and color part of it red. Any other type leaves the
 * title view with whatever text the row last had.
 */
package app.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornetec.master.R
import com.dornetec.master.bean.BatteryFragmentBean

class BatteryTipAdapter(layoutResId: Int) :
    BaseQuickAdapter<BatteryFragmentBean, BaseViewHolder>(layoutResId, null) {
    override fun convert(holder: BaseViewHolder, item: BatteryFragmentBean) {
        holder.getView<TextView>(R.id.item_btn).text = item.buttonName
        holder.getView<TextView>(R.id.item_tip).text = item.description
        val drawable = item.imageId
        holder.getView<ImageView>(R.id.item_icon).setImageResource(drawable)
        val type = item.type
        if (type == 0 || type == 1) {
            holder.getView<TextView>(R.id.item_title).text = item.titleName
        } else if (type == 2) {
            val spannableString = SpannableString(item.titleName)
            // For type 2 the red runs from index 4 to the end, so a title of 8 characters colors
            // characters 4 through 7 and leaves the first four in the default color.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")),
                4,
                item.titleName.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            holder.getView<TextView>(R.id.item_title).text = spannableString
        } else if (type == 3) {
            val spannableString = SpannableString(item.titleName)
            // For type 3 only indices 3 and 4 are red, a fixed two-character span whatever the
            // title's length.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")),
                3,
                5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            holder.getView<TextView>(R.id.item_title).text = spannableString
        }
    }
}
