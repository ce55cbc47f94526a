/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the members of its public API that the
 * app calls. A popup shows its implementation layout over the activity and removes it on dismiss. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {}

        public Builder dismissOnBackPressed(Boolean dismiss) { info.isDismissOnBackPressed = dismiss; return this; }
        public Builder dismissOnTouchOutside(Boolean dismiss) { info.isDismissOnTouchOutside = dismiss; return this; }
        public Builder popupAnimation(PopupAnimation animation) { info.popupAnimation = animation; return this; }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }
    }
}
