/* Stand-in for BannerViewPager and its indicator (com.zhpan), which no registry here serves: the members of their
 * public API that the app calls. A ViewPager2 pages the adapter's items, by itself on the interval. */
package com.zhpan.indicator.enums;

public final class IndicatorStyle {
    public static final int CIRCLE = 0;

    private IndicatorStyle() {}
}
