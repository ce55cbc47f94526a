/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the members of its public API that the
 * app calls. A popup shows its implementation layout over the activity and removes it on dismiss. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        // Only pins the content to the bottom, without XPopup's slide-in or drag-to-dismiss.
        return Gravity.BOTTOM;
    }
}
