/*
 * Supplies the banner ad's layout and finds its parts by id inside rootView, which BaseAdView
 * provides. setupBanner attaches an image renderer to the ad container. Each getter searches the
 * view tree again on every call. The extra image slot and the extra text slot always return null
 * for this view, so callers must handle null for them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldara.aestheticism.R;

/**
 * Banner广告视图类，继承自BaseAdView
 */
public class BannerAdView extends BaseAdView {
    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param container 广告展示容器
     */
    public BannerAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * 获取广告容器视图
     *
     * @return 广告容器视图组
     */
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.adContainer);
    }

    /**
     * 设置Banner广告
     * 初始化Banner图片渲染器并设置其样式
     */
    @Override
    public void setupBanner() {
        // The renderer is built on the container returned by getBannerContainer, so adContainer
        // must be present in the inflated layout before setupBanner runs. Style 2 is then applied
        // and the renderer is bound to this view.
        BannerImageRender bannerImageRender = new BannerImageRender(getBannerContainer());
        bannerImageRender.setImageStyle(2);
        bindRender(bannerImageRender);
    }

    /**
     * 获取关闭按钮视图
     *
     * @return 关闭按钮视图
     */
    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.adClose);
    }

    /**
     * 获取标签图片视图
     *
     * @return 标签图片视图
     */
    @Override
    public ImageView getTagView() {
        return rootView.findViewById(R.id.adTag);
    }

    /**
     * 获取标题文本视图
     *
     * @return 标题文本视图
     */
    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    /**
     * 获取Banner图片视图
     *
     * @return Banner图片视图
     */
    @Override
    public ImageView getBannerImageView() {
        return rootView.findViewById(R.id.imgAdBanner);
    }

    /**
     * 获取附加图片视图
     *
     * @return 附加图片视图
     */
    @Override
    public ImageView getExtraImageView() {
        return null;
    }

    /**
     * 获取附加文本视图
     *
     * @return 附加文本视图
     */
    @Override
    public TextView getExtraTextView() {
        return null;
    }

    /**
     * 获取描述文本视图
     *
     * @return 描述文本视图
     */
    @Override
    public TextView getDesView() {
        return rootView.findViewById(R.id.adDes);
    }

    /**
     * 获取内容视图
     *
     * @return 内容视图
     */
    @NonNull
    @Override
    public View getContentView() {
        // The whole inflated root serves as the content view, not only the ad container inside it.
        return rootView;
    }

    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_theme_list_ad_custom_style;
    }
}
