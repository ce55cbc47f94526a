/* Stand-in for BannerViewPager and its indicator (com.zhpan), which no registry here serves: the members of their
 * public API that the app calls. A ViewPager2 pages the adapter's items, by itself on the interval. */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements DefaultLifecycleObserver {
    public interface OnPageClickListener {
        void onPageClick(android.view.View clickedView, int position);
    }

    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private IndicatorView indicatorView;
    private OnPageClickListener pageClickListener;
    private int interval = 3000;
    private boolean autoPlay = true;
    private boolean playing;
    private int normalColor = 0xFF9E9E9E;
    private int checkedColor = 0xFFFFFFFF;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) indicatorView.onPageSelected(position);
            }
        });
    }

    public BannerViewPager<T> setInterval(int interval) { this.interval = interval; return this; }
    /**
     * The duration is ignored, so pages turn at ViewPager2's own smooth-scroll speed, whereas the
     * library applies it.
     */
    public BannerViewPager<T> setScrollDuration(int duration) { return this; }
    public BannerViewPager<T> setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; return this; }
    /**
     * Style, slide mode and gravity are ignored: the indicator always draws plain dots wherever
     * the layout puts it, whereas the library applies each of them.
     */
    public BannerViewPager<T> setIndicatorStyle(int style) { return this; }
    public BannerViewPager<T> setIndicatorSlideMode(int mode) { return this; }
    public BannerViewPager<T> setIndicatorGravity(int gravity) { return this; }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    /** Uses an indicator from the layout. */
    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) { this.adapter = adapter; return this; }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public int getCurrentItem() { return pager.getCurrentItem(); }

    public void create() {
        if (adapter == null) throw new IllegalArgumentException("adapter can not be null");
        adapter.pageClickListener = pageClickListener;
        pager.setAdapter(adapter);
        if (indicatorView != null) indicatorView.setSliderColor(normalColor, checkedColor);
    }

    public void refreshData(List<T> data) {
        if (adapter == null) return;
        adapter.setData(data);
        if (indicatorView != null) indicatorView.setPageSize(data.size());
        pager.setCurrentItem(0, false);
        startLoop();
    }

    public void startLoop() {
        if (!autoPlay || playing || adapter == null || adapter.getItemCount() < 2) return;
        playing = true;
        handler.postDelayed(next, interval);
    }

    public void stopLoop() {
        playing = false;
        handler.removeCallbacks(next);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) { startLoop(); }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) { stopLoop(); }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) { stopLoop(); }
}
