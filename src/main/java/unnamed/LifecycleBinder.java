/*
 * Attaches a LifecycleObserver to an activity's lifecycle and detaches it later, choosing the way
 * to do this from the activity's type. bind uses FragmentActivityRegistrar when the activity has
 * its own androidx Lifecycle. Otherwise it uses ActivityRegistrar, which hosts observers on a
 * headless LifecycleFragment looked up by a fixed tag. bind registers the observer and returns the
 * registrar. The caller must keep that registrar and pass it to unbind with the same observer,
 * because unbind cannot find where the observer was added on its own.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talratra.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.talratra.guang.adcore.ad.lifecycle.LifecycleFragment;

public class LifecycleBinder {

    /**
     * 注册生命周期监听
     *
     * @param activity 宿主页面
     * @param observer 需要监听生命周期的观察者
     * @return 注册器
     */
    public static ObserverRegistrar bind(Activity activity, LifecycleObserver observer) {
        long currentTimeMillis = System.currentTimeMillis();
        ObserverRegistrar observerRegistrar;
        // Only a FragmentActivity exposes getLifecycle() directly, so any other Activity needs the
        // fragment-based path.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            observerRegistrar = new LifecycleBinder.FragmentActivityRegistrar(fragmentActivity);
        } else {
            observerRegistrar = new ActivityRegistrar(activity);
        }

        // Registration happens inside bind, so the returned registrar already holds the observer.
        observerRegistrar.register(observer);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043838L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return observerRegistrar;
    }

    /**
     * 取消绑定生命周期
     *
     * @param registrar 注册器，可为 null
     * @param observer  需要移除的观察者
     */
    public static void unbind(ObserverRegistrar registrar, LifecycleObserver observer) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null registrar, such as one never returned by bind, makes unbind do nothing.
        if (registrar != null) {
            registrar.unregister(observer);
        }
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043838L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    /**
     * Both implementations must add and remove observers on the same Lifecycle so that an
     * unregister undoes the matching register.
     */
    public interface ObserverRegistrar {
        void unregister(LifecycleObserver observer);

        void register(LifecycleObserver observer);

    }

    public static final class FragmentActivityRegistrar implements LifecycleBinder.ObserverRegistrar {
        private final FragmentActivity activity;

        public FragmentActivityRegistrar(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void unregister(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            // Removing an observer that was never added leaves the lifecycle unchanged.
            this.activity.getLifecycle().removeObserver(observer);
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043838L) {
                System.out.println(currentTimeMillis1 + "");
            }
        }

        @Override
        public void register(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            this.activity.getLifecycle().addObserver(observer);
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043838L) {
                System.out.println(currentTimeMillis1 + "");
            }
        }
    }

    /**
     * 普通 Activity 没有 Lifecycle，借助一个无界面的 LifecycleFragment 获取生命周期
     */
    public static final class ActivityRegistrar implements LifecycleBinder.ObserverRegistrar {

        /**
         * register and unregister share this one tag so both reach the same hosting fragment.
         */
        private static final String fragmentTag = StringCipher.encode("");

        private final Activity activity;

        public ActivityRegistrar(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void unregister(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            // If no fragment was ever added under the tag, there is nothing to remove. The
            // fragment itself is left attached after its observer is removed.
            Fragment fragment = this.activity.getFragmentManager().findFragmentByTag(fragmentTag);
            // Whatever is stored under the tag must be a LifecycleOwner, because the cast throws
            // ClassCastException otherwise.
            if (fragment != null) {
                ((LifecycleOwner) fragment).getLifecycle().removeObserver(observer);
            }
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043838L) {
                System.out.println(currentTimeMillis1 + "");
            }
        }

        @Override
        public void register(LifecycleObserver observer) {
            long currentTimeMillis = System.currentTimeMillis();
            FragmentTransaction fragmentTransaction = this.activity.getFragmentManager().beginTransaction();
            Fragment fragment = this.activity.getFragmentManager().findFragmentByTag(fragmentTag);
            // An existing fragment is reused, so several observers on one activity share a single
            // LifecycleFragment.
            if (fragment == null) {
                fragment = new LifecycleFragment();
                fragmentTransaction.add(fragment, fragmentTag);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. The trade-off is that the fragment may be missing from that
                // saved state.
                fragmentTransaction.commitAllowingStateLoss();
            }

            Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
            // The lifecycle is handed to an AutoUnregisterLifeObserver before addObserver, because
            // addObserver can dispatch catch-up events to the observer right away.
            if (observer instanceof AutoUnregisterLifeObserver) {
                ((AutoUnregisterLifeObserver) observer).attachLifecycle(lifecycle);
            }

            lifecycle.addObserver(observer);
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043838L) {
                System.out.println(currentTimeMillis1 + "");
            }
        }
    }
}
