/* Stand-in for BannerViewPager and its indicator (com.zhpan), which no registry here serves: the members of their
 * public API that the app calls. A ViewPager2 pages the adapter's items, by itself on the interval. */
package com.zhpan.bannerview.constants;

public final class IndicatorGravity {
    public static final int END = 4;

    private IndicatorGravity() {}
}
