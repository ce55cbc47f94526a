/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the members of its public API that the
 * app calls. A popup shows its implementation layout over the activity and removes it on dismiss. */
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
