/*
 * Banner ad view that maps BaseAdView's view slots onto views in its own item layout. getLayoutId
 * names the layout, the getters look views up in the inherited itemView, and bindRender wraps the
 * image container in a BannerImageRender, so image_container must be findable by the time
 * bindRender runs. Logo, ad image, cover, description and subtitle are returned as null, so this
 * layout supplies none of those views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class BannerAdView2 extends BaseAdView {

    /**
     * Passes the context and parent container straight to BaseAdView, which provides the itemView
     * every getter below reads from.
     */
    public BannerAdView2(Context activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // image_container holds the banner image; the cast expects that id to be a ViewGroup in
        // the layout, or a ClassCastException follows.
        long __start = System.currentTimeMillis(); ViewGroup _result = (ViewGroup) itemView.findViewById(R.id.image_container);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return _result;
    }

    @Override
    public void bindRender() {
        // The render is built from getBannerContainer's result, so a layout without
        // image_container would hand it null.
        long __start = System.currentTimeMillis(); setRender(new BannerImageRender(getBannerContainer())); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044178L) System.out.println(__duration + "ms)");
    }

    @Override
    public int getLayoutId() {
        // Layout for this ad; image_container, close_btn and title are looked up in it below.
        long __start = System.currentTimeMillis(); int _result = R.layout.yg_sdk_video_home_list_ad_item;
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044178L) System.out.println(__duration + "ms)"); return _result;
    }

    @Override
    public View getCloseButton() {
        // close_btn from the layout, or null if the id is absent.
        long __start = System.currentTimeMillis(); View _result = itemView.findViewById(R.id.close_btn);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return _result;
    }

    @Override
    public ImageView getLogoView() {
        // This layout has no logo, so null is returned.
        long __start = System.currentTimeMillis(); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return null;
    }

    @Override
    public ImageView getAdImageView() {
        long __start = System.currentTimeMillis(); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044178L) System.out.println(__duration + "ms)"); return null;
    }

    @Override
    public TextView getTitleView() {
        // Title text from the layout's title id; the cast expects a TextView there.
        long __start = System.currentTimeMillis(); TextView _result = (TextView) itemView.findViewById(R.id.title);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return _result;
    }

    @Override
    public ImageView getCoverView() {
        long __start = System.currentTimeMillis(); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        // The whole item view serves as the container, which keeps the NonNull contract as long as
        // itemView has been set.
        long __start = System.currentTimeMillis(); View _result = itemView;
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return _result;
    }

    @Override
    public TextView getDescriptionView() {
        long __start = System.currentTimeMillis(); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return null;
    }

    @Override
    public TextView getSubtitleView() {
        long __start = System.currentTimeMillis(); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044179L) System.out.println(__duration + "ms)"); return null;
    }
}
