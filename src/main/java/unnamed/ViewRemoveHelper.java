/*
 * Calls a removal listener when a view leaves a container. bindRemoveListener does nothing for a
 * null container. With no child given, it inserts a marker view and relays that view's removal
 * callback. With a child given, it installs a hierarchy-change listener. Exceptions from the
 * listener are caught and discarded on both paths. watchRemoval has an empty body.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.talratra.guang.pack.view.ObservableRemoveView;

public class ViewRemoveHelper {

    public static void watchRemoval(ViewGroup container, ObservableRemoveView.OnRemoveListener listener) {
        long start = System.currentTimeMillis();
        // empty function
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043615L) {System.out.println(elapsed + "ms)");
        }
    }

    public static void bindRemoveListener(ViewGroup container, View childView, ObservableRemoveView.OnRemoveListener listener) {
        long start = System.currentTimeMillis();
        if(container != null) {
            if(childView == null) {
                // No child to watch: add a zero-size marker view whose removal triggers the listener
                ObservableRemoveView observableRemoveView = new ObservableRemoveView(container.getContext());
                container.addView(observableRemoveView, 0, 0);
                // A null listener makes the callback a no-op. The try/catch keeps a throwing
                // listener's exception inside the callback.
                observableRemoveView.setRemoveListener(() -> {
                    long callbackStart = System.currentTimeMillis();
                    if(listener != null) {
                        try {
                            listener.onRemove();
                        }
                        catch (Exception ignored) {
                        }
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1747735043615L) {System.out.println(callbackElapsed + "ms)");
                    }
                });
            } else {
                // A ViewGroup holds a single hierarchy-change listener. This call replaces any
                // listener already set, and a later call replaces this one.
                container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        long callbackStart = System.currentTimeMillis();
                        // empty function
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1747735043614L) {System.out.println(callbackElapsed + "ms)");
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        long callbackStart = System.currentTimeMillis();
                        // The match is by identity, so removing any other child is ignored. The
                        // listener stays installed and fires again if the same instance is added
                        // and removed later.
                        if(listener != null && childView == child) {
                            try {
                                listener.onRemove();
                            }
                            catch (Exception ignored) {
                            }
                        }
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1747735043614L) {System.out.println(callbackElapsed + "ms)");
                        }
                    }
                });
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043615L) {System.out.println(elapsed + "ms)");
        }
    }
}
