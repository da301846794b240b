// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-id service: only the members this app calls; answers that no id is available.
package com.bun.miitmdid.interfaces;

/** Supplies the device's advertising ids. */
public interface IdSupplier {
    String getOAID();
}
