/*
 * Maps string ids to weakly held views, so the cache does not keep the views from being garbage
 * collected. putView replaces an entry only when the id is new, its view was collected, or a
 * different view is passed. getView returns null for unknown or collected entries. After clear,
 * the map is gone and every method does nothing or returns null.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ViewCache {

    // 以弱引用管理所有 View
    private Map<String, WeakReference<? extends View>> views = new HashMap<>();

    /**
     * 存储 View 支持泛型，允许存任意类型 View
     */
    public <T extends View> void putView(String id, T view) {
        if (views == null)
            return;
        WeakReference<? extends View> ref = views.get(id);
        // Putting the same live view again keeps the existing reference.
        if (ref == null || ref.get() == null || ref.get() != view) {
            views.put(id, new WeakReference<>(view));
        }
    }

    /**
     * 获取缓存的 View，不存在或已回收时返回 null
     */
    public View getView(String id) {
        if (null == views)
            return null;
        WeakReference<? extends View> ref = views.get(id);
        return ref != null ? ref.get() : null;
    }

    /**
     * 释放所有缓存的 View
     */
    public void clear() {
        if (views == null || views.isEmpty()) {
            return;
        }
        for (Map.Entry<String, WeakReference<? extends View>> entry : views.entrySet()) {
            WeakReference<? extends View> weakRef = entry.getValue();
            if (weakRef != null) {
                weakRef.clear(); // 断开弱引用指向的View
            }
        }
        views.clear(); // 清空Map
        // Makes later put and get calls no-ops, so the instance is not reusable after clear.
        views = null;   // Map置空
    }
}
