// The views of layout view_dialog_layout by id on an inflated view, as the Kotlin Android Extensions would give them.
package kotlinx.android.synthetic.main.view_dialog_layout.view

import android.view.View
import android.widget.TextView
import com.dornetec.master.R

/**
 * Looks the id up on this view and its descendants, anew on each access.
 */
val View.tv_yes: TextView get() = findViewById(R.id.tv_yes)
val View.tv_no: TextView get() = findViewById(R.id.tv_no)
