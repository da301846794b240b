// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-id service: only the members this app calls; answers that no id is available.
package com.bun.miitmdid.interfaces;

/** Told whether ids are supported on this device, with the supplier when they are. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
