/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the members of its public API that the
 * app calls. A popup shows its implementation layout over the activity and removes it on dismiss. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    private boolean showing;
    private View content;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            if (popupInfo.isDismissOnBackPressed) dismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        setClickable(true);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    protected abstract int getImplLayoutId();

    /** Where the content sits in the screen. */
    protected int getPopupGravity() {
        return popupInfo.popupAnimation == PopupAnimation.TranslateFromTop ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
    }

    protected void onCreate() {}

    protected void onShow() {}

    protected void onDismiss() {}

    public BasePopupView show() {
        Activity activity = activity(getContext());
        if (showing || activity == null) return this;
        if (!created) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content);
            created = true;
            onCreate();
        }
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = getPopupGravity();
        ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            backCallback.remove();
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        backCallback.setEnabled(true);
        // onShow runs at once, as nothing animates, whereas XPopup calls it only once its show
        // animation ends.
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        backCallback.setEnabled(false);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // Runs as soon as the view is removed, whereas XPopup waits for its dismiss animation to
        // end.
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
