package app.ui.recycler

/**
 * 条目的点击事件方法
 */
interface OnItemClickListener<T> {
    /**
     * position is the adapter index captured at bind time.
     */
    fun onItemClick(position: Int, item: T)
}
