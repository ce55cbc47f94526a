/*
 * Page-change callback for a ViewPager2 that only defers to the base implementation.
 */
package k.n.a.ui

import androidx.viewpager2.widget.ViewPager2

class PagerPageCallback : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }

}
