/* Stand-in for BannerViewPager and its indicator (com.zhpan), which no registry here serves: the members of their
 * public API that the app calls. A ViewPager2 pages the adapter's items, by itself on the interval. */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page, the current one in the checked colour. */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xFF9E9E9E;
    private int checkedColor = 0xFFFFFFFF;
    private int pageSize;
    private int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (pageSize * 12 * d), (int) (8 * d));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            // Dots are fixed at a 3 dp radius and 12 dp apart, whereas the library lets their
            // sizes and gaps be set.
            canvas.drawCircle((6 + 12 * i) * d, 4 * d, 3 * d, paint);
        }
    }
}
