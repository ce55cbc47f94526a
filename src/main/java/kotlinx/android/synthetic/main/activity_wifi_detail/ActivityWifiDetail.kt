// The views of layout activity_wifi_detail by id, as the Kotlin Android Extensions would give them.
package kotlinx.android.synthetic.main.activity_wifi_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornetec.master.R
import com.dornetec.master.widget.CommonHeaderView

/**
 * Each getter runs findViewById again on every access, so nothing is cached.
 */
val Activity.tool_bar: CommonHeaderView get() = findViewById(R.id.tool_bar)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
/**
 * An id that is missing from the current content view makes the non-null getter throw on access.
 */
val Activity.btn_operate: TextView get() = findViewById(R.id.btn_operate)
