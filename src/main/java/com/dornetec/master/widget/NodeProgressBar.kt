/*
 * setNodeList copies the list, so later changes to the caller's list are not drawn, and it sets
 * the titles as the content description. onDraw draws a grey line across the middle and one node
 * per entry, sized in density-independent units.
 */
package com.dornetec.master.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A bar with its nodes spread along it, each a dot with its title above and subtitle below. */
class NodeProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    class Node {
        var type = 0
        var status = 0
        var title = ""
        var subtitle = ""
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var nodes: List<Node> = emptyList()

    fun setNodeList(nodes: List<Node>) {
        this.nodes = ArrayList(nodes)
        contentDescription = nodes.joinToString(" ") { it.title }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val density = resources.displayMetrics.density
        val y = height / 2f
        paint.strokeWidth = 3 * density
        paint.color = Color.LTGRAY
        canvas.drawLine(8 * density, y, width - 8 * density, y, paint)
        paint.textSize = 11 * density
        // The width is cut into size + 1 equal steps, and node i sits at step i + 1, e.g. three
        // nodes on 400 pixels land at 100, 200 and 300.
        val step = width / (nodes.size + 1f)
        for ((i, node) in nodes.withIndex()) {
            val x = step * (i + 1)
            // status 0 is drawn green and any other value grey; type is not read here.
            paint.color = if (node.status == 0) Color.rgb(46, 125, 50) else Color.GRAY
            canvas.drawCircle(x, y, 5 * density, paint)
            canvas.drawText(node.title, x, y - 10 * density, paint)
            canvas.drawText(node.subtitle, x, y + 18 * density, paint)
        }
    }
}
