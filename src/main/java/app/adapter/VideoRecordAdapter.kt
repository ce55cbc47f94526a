/*
 * Binds video reward records: each row shows an image resource, a title, the money amount with a
 * yuan suffix and a formatted timestamp. Views are looked up and cast on every bind, so the layout
 * must hold an ImageView and three TextViews under these ids.
 */
package app.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.ui.recycler.ItemViewHolder
import app.ui.recycler.SimpleListAdapter
import app.util.DateFormatUtils
import com.dornetec.master.R
import com.dornetec.master.bean.VideoMoneyRecordBean

class VideoRecordAdapter(
    context: Context, layoutId: Int, data: MutableList<VideoMoneyRecordBean>
) : SimpleListAdapter<VideoMoneyRecordBean>(context, layoutId, data) {
    override fun convert(holder: ItemViewHolder, data: VideoMoneyRecordBean) {
        val imageView = holder.findView(R.id.item_icon) as ImageView
        val titleView = holder.findView(R.id.item_title) as TextView
        val moneyView = holder.findView(R.id.item_number) as TextView
        val timeView = holder.findView(R.id.item_time) as TextView
        imageView.setImageResource(data.imageId)
        titleView.setText(data.title)
        // A money value whose toString is "0.3" displays as "0.3元".
        moneyView.text = data.money.toString() + "元"
        // The pattern gives a 24-hour time.
        timeView.text = DateFormatUtils.formatDateWithPattern(data.time, "yyyy-MM-dd HH:mm:ss")
    }
}
