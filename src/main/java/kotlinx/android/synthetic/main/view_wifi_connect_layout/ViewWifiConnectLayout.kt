// The views of layout view_wifi_connect_layout by id, as the Kotlin Android Extensions would give them.
package kotlinx.android.synthetic.main.view_wifi_connect_layout

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dornetec.master.R

/**
 * Usable only while the fragment has a view, since requireView throws otherwise; each read
 * searches again.
 */
val Fragment.et_wifi_pw: EditText get() = requireView().findViewById(R.id.et_wifi_pw)
