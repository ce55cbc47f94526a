/*
 * Forwards clicks to the header's current icon click listener, and does nothing while that
 * listener is null.
 */
package app.widget

import android.view.View
import com.dornetec.master.widget.CommonHeaderView

class HeaderClickListener(val header: CommonHeaderView):View.OnClickListener {

    override fun onClick(v: View?) {
        header.iconClickListener?.onClick(v)
    }
}
