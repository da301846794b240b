/*
 * Supplies the views of a native ad layout that has no banner area to the inherited ad view logic.
 * getLayoutId names the layout, and each getter looks its view up by id in the inherited container
 * on every call rather than caching it. Banner rendering does nothing and no media view is
 * offered, while the call-to-action and button getters resolve to the same view. Each method also
 * times itself and prints the elapsed milliseconds only past a fixed limit, which never changes
 * what it returns.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeBannerAdView extends BaseAdView {

    public NativeBannerAdView(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        // The whole container serves as the banner container, since this layout has no separate
        // banner slot.
        ViewGroup group = container;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return group;
    }

    @Override
    public void setNativeDate(AdData2<?> nativeAd) {
        long start = System.currentTimeMillis();
        // Adds nothing of its own; binding the ad data is left entirely to the superclass.
        super.setNativeDate(nativeAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
    }

    // Intentionally empty: this layout has no banner.
    @Override
    public void renderBanner() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        // The getters below rely on this layout: an id it does not define makes findViewById
        // return null.
        int layoutId = R.layout.yg_sdk_native_ad_style_no_banner;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        // The close button exists only if the layout from getLayoutId defines R.id.close_btn in
        // the same container as the other views.
        View view = container.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long start = System.currentTimeMillis();
        ImageView view = container.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long start = System.currentTimeMillis();
        ImageView view = container.findViewById(R.id.icon);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        TextView view = container.findViewById(R.id.title);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getMediaView() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        // Null marks that this layout carries no media view, so callers of getMediaView get no
        // view to fill.
        return null;
    }

    @NonNull
    @Override
    public View getCtaView() {
        long start = System.currentTimeMillis();
        // Reuses the button lookup, so the call-to-action view and getButtonView return the same
        // TextView found under R.id.btn.
        TextView view = getButtonView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getSubTitleView() {
        long start = System.currentTimeMillis();
        TextView view = container.findViewById(R.id.sub_title);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long start = System.currentTimeMillis();
        TextView view = container.findViewById(R.id.btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735044179L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
}
