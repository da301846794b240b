/*
 * Wraps a BannerHost so that the host's native container sits inside a NativeAdContainer from the
 * com.qq.e ads library. The constructor moves the host's container into the new wrapper and puts
 * the wrapper where the container used to be. getNativeContainer is the only method that returns
 * the wrapper's own state; every other method forwards to the host unchanged. Callers that render
 * through this object get the NativeAdContainer as the native container, while titles, images and
 * other views still come from the host.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class BannerContainerWrapper implements BannerHost {
    /**
     * The wrapped host; all view lookups and visibility changes go to it.
     */
    public final BannerHost host;
    /**
     * Created once in the constructor and returned by getNativeContainer in place of the host's
     * own container.
     */
    public final NativeAdContainer nativeContainer;

    public BannerContainerWrapper(BannerHost host) {
        this.host = host;
        // The host's container, which becomes the only child of the new wrapper.
        ViewGroup child = host.getNativeContainer();
        // Built with the child's context, so it belongs to the same Activity or window as the view
        // it wraps.
        nativeContainer = new NativeAdContainer(child.getContext());
        // Only an attached child is swapped out; a detached one is just wrapped, and the caller
        // must attach the wrapper itself.
        if (child.getParent() != null) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
            // addView(View) appends, so the wrapper becomes the parent's last child and may not
            // keep the child's old position among its siblings.
            parent.addView(nativeContainer);
        }
        // Runs after the child has been removed from its old parent, since Android throws
        // IllegalStateException when adding a view that already has a parent.
        nativeContainer.addView(child);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long timeStart = System.currentTimeMillis();
        ViewGroup bannerContainer = host.getBannerContainer();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038337L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return bannerContainer;
    }

    @Override
    public Context getContext() {
        long timeStart = System.currentTimeMillis();
        Context context = host.getContext();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038337L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return context;
    }

    @Override
    public void setNativeDate(AdData2<?> data) {
        long timeStart = System.currentTimeMillis();
        // The data is passed to the host as is; the wrapper does no binding of its own.
        host.setNativeDate(data);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038337L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
    }

    @Override
    public void setCloseVisible(boolean visible) {
        long timeStart = System.currentTimeMillis();
        host.setCloseVisible(visible);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038337L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
    }

    @Override
    public <T extends ViewGroup> T getNativeContainer() {
        long timeStart = System.currentTimeMillis();
        // Unchecked cast: the caller picks T, and a T that NativeAdContainer is not fails with
        // ClassCastException where the result is assigned.
        T nativeContainer = (T) this.nativeContainer;
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return nativeContainer;
    }

    @Override
    public int getAdHeight() {
        long timeStart = System.currentTimeMillis();
        int adHeight = host.getAdHeight();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return adHeight;
    }

    @Override
    public View getCloseButton() {
        long timeStart = System.currentTimeMillis();
        View closeButton = host.getCloseButton();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038337L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return closeButton;
    }

    @Override
    public ImageView getIconView() {
        long timeStart = System.currentTimeMillis();
        ImageView iconView = host.getIconView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return iconView;
    }

    @Override
    public ImageView getLogoView() {
        long timeStart = System.currentTimeMillis();
        ImageView logoView = host.getLogoView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return logoView;
    }

    @Override
    public TextView getTitleView() {
        long timeStart = System.currentTimeMillis();
        TextView titleView = host.getTitleView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return titleView;
    }

    @Override
    public ImageView getAdImageView() {
        long timeStart = System.currentTimeMillis();
        ImageView adImageView = host.getAdImageView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return adImageView;
    }

    @NonNull
    @Override
    public View getDownloadView() {
        long timeStart = System.currentTimeMillis();
        // The value comes straight from the host; the wrapper neither checks it for null nor
        // replaces it.
        View downloadView = host.getDownloadView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return downloadView;
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        long timeStart = System.currentTimeMillis();
        host.setDownloadVisible(visible);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038337L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
    }

    @Override
    public TextView getDescView() {
        long timeStart = System.currentTimeMillis();
        TextView descView = host.getDescView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return descView;
    }

    @Override
    public View getAdTagView() {
        long timeStart = System.currentTimeMillis();
        View adTagView = host.getAdTagView();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
        return adTagView;
    }

    @Override
    public void setAdTagVisible(boolean visible) {
        long timeStart = System.currentTimeMillis();
        host.setAdTagVisible(visible);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735038336L) {
            System.out.println((timeEnd - timeStart) + "ms)");
        }
    }
}
