/*
 * Supplies one native ad layout to BaseAdView. getLayoutId names the layout resource,
 * getContainerView returns the inherited adContainer, and getIconView finds the icon inside that
 * container. The banner container, ad view, logo, title, image, description and button getters all
 * return null, so code driving this template must accept those slots as empty. Each method times
 * its own body and prints the duration only when it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeAdTemplate extends BaseAdView {

	public NativeAdTemplate(final Context context, final ViewGroup containerView) {
		// adContainer comes from BaseAdView; this class only reads it.
		super(context, containerView);
	}

	@Override
	public ViewGroup getBannerContainer() {
		long startTime = System.currentTimeMillis();
		// costTime covers only the time between the two clock reads. The same check appears in
		// every method, printing the value followed by "ms)".
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}

	@Override
	public void refreshAd() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
	}

	/**
	 * 获取广告布局样式
	 */
	@Override
	public int getLayoutId() {
		long startTime = System.currentTimeMillis();
		// getIconView searches adContainer for iv_ad_icon, so that id must exist in the layout
		// that ends up inside the container.
		int layoutId = R.layout.yg_sdk_native_ad_style_24;
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return layoutId;
	}

	/**
	 * 获取返回的广告View
	 *
	 * @return 广告View
	 */
	@Override
	public View getAdView() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}

	@Override
	public ImageView getLogoView() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}

	@Override
	public ImageView getIconView() {
		long startTime = System.currentTimeMillis();
		// The cast assumes the view with this id is an ImageView; if adContainer does not contain
		// that id, the lookup gives null.
		ImageView iconView = (ImageView) adContainer.findViewById(R.id.iv_ad_icon);
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return iconView;
	}

	@Override
	public TextView getTitleView() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}

	@Override
	public ImageView getImageView() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}

	/**
	 * 获取广告最外层容器View
	 */
	@NonNull
	@Override
	public View getContainerView() {
		long startTime = System.currentTimeMillis();
		// The method is marked @NonNull, so callers rely on adContainer being set before this is
		// called.
		ViewGroup container = adContainer;
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return container;
	}

	@Override
	public TextView getDescriptionView() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}

	@Override
	public TextView getButtonView() {
		long startTime = System.currentTimeMillis();
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime > 1747735044173L) {
			System.out.println(costTime + "ms)");
		}
		return null;
	}
}
