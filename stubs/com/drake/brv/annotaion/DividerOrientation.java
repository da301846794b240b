// Stand-in for BRV (com.drake.brv), not served by the registry: only the members this app calls.
package com.drake.brv.annotaion;

/** HORIZONTAL: lines between rows; VERTICAL: lines between columns. */
public enum DividerOrientation {
    HORIZONTAL,
    VERTICAL
}
