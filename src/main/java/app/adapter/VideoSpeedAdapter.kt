/*
 * Binds video speed-test rows, setting each row's icon from imageId and its text from title; the
 * layout must contain an ImageView item_icon and a TextView item_title, or the casts fail.
 */
package app.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.ui.recycler.ItemViewHolder
import app.ui.recycler.SimpleListAdapter
import com.dornetec.master.R
import com.dornetec.master.bean.VideoTestSpeedBean

class VideoSpeedAdapter(
    context: Context, layoutId: Int, data: MutableList<VideoTestSpeedBean>
) : SimpleListAdapter<VideoTestSpeedBean>(context, layoutId, data) {
    override fun convert(holder: ItemViewHolder, data: VideoTestSpeedBean) {
        val imageView = holder.findView(R.id.item_icon) as ImageView
        val titleView = holder.findView(R.id.item_title) as TextView
        imageView.setImageResource(data.imageId)
        titleView.setText(data.title)
    }
}
