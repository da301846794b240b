// Stand-in for the XPopup library (com.lxj.xpopup), not served by the registry: only the members this app calls.
package com.lxj.xpopup.enums;

/** How a popup appears; a popup without one fades in and out. */
public enum PopupAnimation {
    NoAnimation
}
