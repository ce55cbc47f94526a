/*
 * Flips the selected state of the ImageView it was built with on each click, ignoring which view
 * was clicked.
 */
package app.adapter

import android.view.View
import android.widget.ImageView

class ToggleClickListener(private val toggleView: ImageView) : View.OnClickListener {
    override fun onClick(view: View) {
        toggleView.isSelected = !toggleView.isSelected
    }
}
