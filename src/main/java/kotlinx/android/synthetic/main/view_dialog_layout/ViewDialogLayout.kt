// The views of layout view_dialog_layout by id, as the Kotlin Android Extensions would give them.
package kotlinx.android.synthetic.main.view_dialog_layout

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dornetec.master.R

/**
 * requireView throws IllegalStateException before the fragment has a view or after its view is
 * destroyed, and every access looks the view up again.
 */
val Fragment.tv_tips: TextView get() = requireView().findViewById(R.id.tv_tips)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.tv_yes: TextView get() = requireView().findViewById(R.id.tv_yes)
val Fragment.tv_no: TextView get() = requireView().findViewById(R.id.tv_no)
