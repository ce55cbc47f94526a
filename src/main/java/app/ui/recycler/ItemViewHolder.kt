/*
 * RecyclerView holder that caches child views by id, so repeated binds skip findViewById. Its
 * chainable setters are built on that cache.
 */
package app.ui.recycler

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(context: Context, itemView: View, viewGroup: ViewGroup) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View?>()

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller. An id absent from the layout caches null, is looked up again on the next call,
     * and throws at v!!.
     */
    fun <T : View> findView(id: Int): T {
        var v = views[id]
        if (v == null) {
            v = itemView.findViewById<View>(id)
            views.put(id, v)
        }
        return v!! as T
    }

    // 设置 图片
    fun setImageResource(id: Int, resId: Int): ItemViewHolder {
        findView<ImageView>(id).setImageResource(resId)
        // Returning the holder lets calls chain, as in setImageResource(a, r).setText(b, s).
        return this
    }

    // 设置 文字
    fun setText(id: Int, str: String): ItemViewHolder {
        findView<TextView>(id).text = str
        return this
    }
}
