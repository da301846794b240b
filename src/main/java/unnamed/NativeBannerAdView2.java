/*
 * Binds the views of one native banner ad layout. Each getter looks up a child of the base class's
 * adView by id on every call. The icon, description and cover getters return null, so this style
 * has no such slots. The marquee view is hidden at construction and shown only while shaking is
 * enabled. loadBanner installs an image renderer into the image container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

public class NativeBannerAdView2 extends BaseAdView {
    /**
     * Null when the layout has no marquee id. Only the constructor checks for that case.
     */
    private final View marqueeView; 
    public NativeBannerAdView2(Context context, ViewGroup parent) { 
        super(context, parent);
        marqueeView = adView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            // Starts hidden, so the marquee appears only after setShakeEnabled(true).
            ViewUtils.hide(marqueeView); // 隐藏跑马灯视图
        }
    }
    @Override
    public ViewGroup getBannerContainer() { 
        return (ViewGroup) adView.findViewById(R.id.fl_ad_img); 
    }
    @Override
    public void loadBanner() { 
        // Renders into the view from getBannerContainer, so that id must exist in the layout.
        setRender(new BannerImageRender(getBannerContainer())); 
    }
    @Override
    public int getLayoutId() { 
        return R.layout.yg_sdk_native_ad_style_8; 
    }
    @Override
    public View getCloseButton() { 
        return adView.findViewById(R.id.close_btn); 
    }
    @Override
    public ImageView getTagIcon() { 
        return (ImageView) adView.findViewById(R.id.iv_tag); 
    }
    @Override
    public ImageView getIconView() { 
        // This style has no icon slot, so callers get null.
        return null; 
    }
    @Override
    public TextView getDescView() { 
        return null; 
    }
    @Override
    public TextView getDiscountTag() { 
        return (TextView) adView.findViewById(R.id.discount_tag); 
    }
    @Override
    public ImageView getCoverImage() { 
        return null; 
    }
    @NonNull
    @Override
    public View getActionButton() { 
        return adView.findViewById(R.id.tv_ad_btn); 
    }
    @Nullable
    @Override
    public ViewGroup getShakeContainer() { 
        return (ViewGroup) adView.findViewById(R.id.fl_shake_group);
    }
    @Override
    public void setShakeEnabled(boolean enabled) { 
        // The base class handles shaking first; this override only toggles the marquee to match.
        super.setShakeEnabled(enabled); 
        if (enabled) {
            ViewUtils.show(marqueeView); // 显示动画视图
        } else {
            ViewUtils.hide(marqueeView); // 隐藏视图
        }
    }
    @Override
    public TextView getTitleView() {
        return (TextView) adView.findViewById(R.id.tv_ad_title);
    }
    @Override
    public TextView getActionText() {
        // Returns the same view as getActionButton, used here as a TextView for its label.
        return (TextView) adView.findViewById(R.id.tv_ad_btn);
    }
}
