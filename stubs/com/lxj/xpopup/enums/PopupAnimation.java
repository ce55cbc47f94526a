/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the members of its public API that the
 * app calls. A popup shows its implementation layout over the activity and removes it on dismiss. */
package com.lxj.xpopup.enums;

/** Where the popup comes from; the stand-in places its content there without animating. */
public enum PopupAnimation {
    TranslateFromTop
}
