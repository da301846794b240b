// Stand-in for the shuzilm device-id SDK (cn.shuzilm.core), a device-id service: only the members this app calls; answers that no id is available.
package cn.shuzilm.core;

/** Receives an id (empty when none is available). */
public interface Listener {
    void handler(String id);
}
