/*
 * Fills one banner page from a VideoMoneyRecordBean; the banner creates the page from getLayoutId
 * and calls bindData for each position.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.dornetec.master.R
import com.dornetec.master.bean.VideoMoneyRecordBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** A page of the money page's banner: who withdrew how much, and when. */
class VideoMoneyRecordAdapter : BaseBannerAdapter<VideoMoneyRecordBean>() {
    /**
     * Copies the bean's icon resource, title, time text and money text into the page as they are.
     */
    override fun bindData(holder: BaseViewHolder<VideoMoneyRecordBean>, data: VideoMoneyRecordBean, position: Int, pageSize: Int) {
        holder.findViewById<ImageView>(R.id.item_icon).setImageResource(data.imageId)
        holder.findViewById<TextView>(R.id.item_title).text = data.title
        holder.findViewById<TextView>(R.id.item_time).text = data.timeStr
        holder.findViewById<TextView>(R.id.item_number).text = data.money
    }

    /**
     * Every page uses the same layout, whatever viewType is passed.
     */
    override fun getLayoutId(viewType: Int) = R.layout.item_money_making_scroll
}
