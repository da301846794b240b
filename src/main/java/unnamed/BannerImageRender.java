/*
 * Renders a banner ad into a container view, either as one image loaded from the ad data's first
 * URL or as the ad's own view, and resizes the container or media view to fit the content's aspect
 * ratio. bindData picks the path: the image path builds an ImageView whose corners depend on the
 * constructor used, starts a load through ImageLoadHelper, and on success posts applyBitmap to the
 * container, which sizes the container from the bitmap. The view path attaches the ad view and
 * registers a global-layout listener chosen by videoMode. videoMode must be set before bindData,
 * while imageStyle is read later, when the bitmap or layout arrives. Failed loads are retried once
 * per render instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自动处理图片的渲染，
 * 根据图片或视频的宽高比调整容器大小，
 * 可使用RoundImageView渲染，实现四角圆角或自适应圆角
 */
public class BannerImageRender extends BaseBannerRender {

    public static final String LOG_TAG = StringCipher.encode("");

    /**
     * image样式
     */
    public static final int DEFAULT_IMAGE_STYLE = 1;
    /**
     * Style 1 is the only value the sizing code checks for; any other value takes the alternate
     * branches in adjustHeightOnLayout and applyBitmap.
     */
    @ImageStyle
    private int imageStyle = DEFAULT_IMAGE_STYLE;


    /**
     * 0 selects adjustHeightOnLayout and 1 selects adjustSizeOnLayout in bindData; any other value
     * attaches the ad view without resizing.
     */
    @VideoMode
    private int videoMode = 0;

    public ViewGroup container;
    private String imageUrl;
    private boolean autoCircle;
    private boolean useCustomCorners;
    private int cornerRadius;
    private int cornerTopLeft;
    private int cornerBottomLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    /**
     * Counts load attempts made through startLoad; nothing in this class resets it, so the single
     * retry is shared by all bindData calls on one instance.
     */
    private int callCount;


    // 等待布局时的layout监听，layout监听只加一次
    private boolean layoutListenerAdded = false;
    /**
     * Makes sure the deferred layout callback in applyBitmap re-applies the bitmap at most once,
     * even if several callbacks fire.
     */
    private final AtomicInteger pendingLayoutCount = new AtomicInteger(0);

    public BannerImageRender(ViewGroup container) {
        this(container, false);
    }

    public BannerImageRender(ViewGroup container, boolean autoCircle) {
        // A radius of -1 means no fixed corner radius, so createImageView falls through to the
        // later branches.
        this(container, autoCircle, -1);
    }

    public BannerImageRender(ViewGroup container, int radius) {
        this(container, false, radius);
    }

    public BannerImageRender(ViewGroup container, boolean autoCircle, int radius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = radius;
        callCount = 0;
    }

    /**
     * Corners are taken clockwise from top-left here, but passed to setCusCorner as top-left,
     * bottom-left, top-right, bottom-right.
     */
    public BannerImageRender(ViewGroup container, int cornerTopLeft, int cornerTopRight, int cornerBotttomRight, int cornerBottomLeft) {
        this.container = container;
        this.autoCircle = false;
        this.useCustomCorners = true;
        // Keeping the radius at -1 lets createImageView reach the custom-corner branch, which is
        // checked after the single-radius branch.
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBotttomRight;
        callCount = 0;
    }


    // 加载失败后的重新加载，只重试一次
    private void startLoad(ImageLoadCallback callback) {
        // The first failure raises the count to 1 and reloads; any later failure sees a count
        // above 1 and stops.
        callCount++;
        AdLogger.log(LOG_TAG, StringCipher.encode("") + callCount);
        if (callCount > 1) {
            AdLogger.warn(LOG_TAG, StringCipher.encode(""));
            return;
        }
        AdLogger.log(LOG_TAG, StringCipher.encode(""));
        loadImage(callback);
    }

    public static int getImageStyle(BannerImageRender render) {
        return render.imageStyle;
    }

    private void loadImage(ImageLoadListener callback) {
        // With no URL nothing is requested and the callback never fires, so the image view stays
        // empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadHelper.getInstance().load(imageUrl, ImageDisplayOptions.create(), callback);
        }
    }

    public static void runStartLoad(BannerImageRender render, ImageLoadCallback callback) {
        render.startLoad(callback);
    }

    public static AtomicInteger getPendingLayoutCount(BannerImageRender render) {
        return render.pendingLayoutCount;
    }


    /**
     * 设置图片样式
     */
    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    /**
     * 适应：竖版 横版
     *
     * @param extendView 广告视频View
     */
    public void adjustSizeOnLayout(View extendView) {
        extendView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                //获取视频实际宽高
                View xxx = extendView;
                if (xxx instanceof MediaViewLayout) {
                    xxx = ((MediaViewLayout) xxx).getMediaViewLayout();
                }
                int width = xxx.getWidth();
                int height = xxx.getHeight();
                if (width == 0 || height == 0) {
                    //填充之前是无效值，等待下个事件
                    return;
                }
                double ratio = (width * 1.0) / height;
                double fitRatio;
                //垂直
                boolean vertical;
                // Equal width and height counts as portrait. Landscape 1920x1080 in a 1080-wide
                // container gives newHeight (int)(1080/1.778)=607 and newWidth
                // (int)(607*1.778)=1079.
                if (height < width) {
                    //横版
                    vertical = false;
                    fitRatio = ratio;
                } else {
                    //竖版
                    fitRatio = (16f / 9f);
                    vertical = true;
                }
                int parentWidth = container.getWidth();
                int parentHeight = container.getHeight();
                int newHeight = (int) (parentWidth / fitRatio);
                int newWidth = (int) (newHeight * ratio);
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + width + StringCipher.encode("") + height);
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + parentWidth + StringCipher.encode("") + parentHeight);
                // The listener is removed only after a change is applied; if the computed size
                // already matches the container, it stays and runs again on each global layout.
                if (newHeight != parentHeight || newWidth != parentWidth) {
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + parentHeight + StringCipher.encode("") + newHeight);
                    xxx.getLayoutParams().height = newHeight;
                    // A zero width, reached when the container has no width yet, leaves the width
                    // parameter unchanged.
                    if (newWidth != 0) {
                        xxx.getLayoutParams().width = newWidth;
                    }
                    if (vertical) {
                        extendView.setBackgroundColor(Color.parseColor(StringCipher.encode("")));
                    }
                    container.requestLayout();
                    extendView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    /**
     * 适应：竖版 横版 屏幕高度
     *
     * @param extendView 广告视频View
     */
    public void adjustHeightOnLayout(View extendView) {
        extendView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = extendView.getWidth();
                int height = extendView.getHeight();
                if (width == 0 || height == 0) {
                    //填充之前是无效值，等待下个事件
                    return;
                }
                // Removed at the first valid measurement, so the height is computed exactly once.
                extendView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                double ratio = (width * 1.0) / height;
                // Style 1 keeps a landscape ratio and forces 16:9 for portrait; other styles force
                // 9:16 for landscape and keep a portrait ratio. With a 1080-wide container, a
                // style-1 portrait video gives height (int)(1080/1.778)=607, and another style
                // with landscape gives 1080/0.5625=1920.
                if (height < width) {
                    //横版
                    ratio = (getImageStyle(BannerImageRender.this) == 1) ? ratio : (9f / 16f);
                } else {
                    //竖版
                    ratio = (getImageStyle(BannerImageRender.this) == 1) ? (16f / 9f) : ratio;
                }
                int parentWidth = container.getWidth();
                int parentHeight = container.getHeight();
                int newHeight = (int) (parentWidth / ratio);
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + width + StringCipher.encode("") + height);
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + parentWidth + StringCipher.encode("") + parentHeight);
                if (newHeight != parentHeight) {
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + parentHeight + StringCipher.encode("") + newHeight);
                    // Unlike adjustSizeOnLayout, this resizes the container itself, not the media
                    // view.
                    container.getLayoutParams().height = newHeight;
                    container.requestLayout();
                }
            }
        });
    }


    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * 创建image
     */
    public ImageView createImageView() {
        ImageView imageView = null;
        // autoCircle wins over a positive radius, which wins over custom corners; with none set, a
        // plain ImageView is used.
        if (autoCircle) {
            //RoundImageView 自动根据View形状 调整圆角
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);
        } else if (useCustomCorners) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight);
        } else {
            imageView = new ImageView(container.getContext());
        }
        //图片样式 裁剪
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bindData(AdData2<?> adData2) {
        if (container == null || adData2 == null) {
            return;
        }
        View macroView = adData2.getAdView();
        if (macroView == null) {
            List<String> imageUrlList = adData2.getImageUrls();
            //加载图
            if (imageUrlList == null || imageUrlList.size() == 0) {
                return;
            }
            ImageView imageView = createImageView();

            // Only the first URL is used; the rest of the list is ignored.
            imageUrl = imageUrlList.get(0);
            AdLogger.log(LOG_TAG, StringCipher.encode("") + imageUrl);
            ImageLoadCallback callback = new ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
                    applyLoadedBitmap(loadedImage, imageView);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Passing this callback again means the retry reports into the same handlers,
                    // so a second failure ends in startLoad's count check.
                    runStartLoad(BannerImageRender.this, this);
                }

                private void applyLoadedBitmap(Bitmap loadedImage, ImageView imageView) {
                    // 此处会回到主线程
                    container.post(() -> {
                        applyBitmap(loadedImage, imageView);
                    });
                }
            };
            loadImage(callback);
            // -1 is MATCH_PARENT for both width and height, so the image fills the container that
            // applyBitmap later resizes.
            container.addView(imageView, -1, -1);
        } else {
            //加载视频
            ViewUtils.removeFromParent(macroView);
            container.addView(macroView, -1, -1);
            if (videoMode == 0) {
                adjustHeightOnLayout(macroView);
            } else if (videoMode == 1) {
                adjustSizeOnLayout(macroView);
            }
        }
    }


    /**
     * 设置imageView的bitmap，在一些特殊的情况下重设图片所占的空间大小
     *
     * @param bitmap    需要渲染的bitmap
     * @param imageView 被渲染的view
     */
    public void applyBitmap(Bitmap bitmap, ImageView imageView) {
        AdLogger.log(LOG_TAG, StringCipher.encode(""));

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 判断parent的view是否有宽度
        int containerWidth = container.getWidth();
        if (containerWidth != 0) {
            int realHeight;
            // The 16:9 reference height, e.g. (int)(1080/1.778)=607 for a 1080-wide container.
            int oriHeight = (int) (containerWidth / (16F / 9F));
            double ratio = width * 1.0 / height;
            // A 600x800 bitmap (ratio 0.75) with style 1 gets 607 and stays center-cropped; a
            // 1000x500 bitmap (ratio 2) gets 1080/2=540 and is stretched with FIT_XY, which fits
            // exactly because the box has the bitmap's ratio.
            if (imageStyle == 1 && ratio <= 0.8) {
                // 原图比例不大于0.8时，使用预设的16:9高度
                realHeight = oriHeight;
                AdLogger.log(LOG_TAG, StringCipher.encode("") + realHeight);
            } else {
                // 直接使用原图的缩放比例
                realHeight = (int) (containerWidth / ratio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger.log(LOG_TAG, StringCipher.encode("") + realHeight);
            }

            AdLogger.log(LOG_TAG, StringCipher.encode("") + width + StringCipher.encode("") + height + StringCipher.encode("") + containerWidth + StringCipher.encode("") + realHeight);

            // The height is always written, but a relayout is requested only when it differs from
            // the 16:9 height.
            container.getLayoutParams().height = realHeight;
            if (oriHeight != realHeight) {
                AdLogger.log(LOG_TAG, StringCipher.encode("") + oriHeight + StringCipher.encode("") + realHeight);
                container.requestLayout();
            }
        } else {
            // 当parent的view获取宽高为0时，尝试等待布局。
            if (!layoutListenerAdded) {
                AdLogger.log(LOG_TAG, StringCipher.encode(""));
                layoutListenerAdded = true;
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + left + StringCipher.encode("") + top + StringCipher.encode("") + right + StringCipher.encode("") + bottom);
                        // Removed before re-applying so the nested applyBitmap call cannot trigger
                        // this listener again.
                        imageView.removeOnLayoutChangeListener(this);
                        // 只重新应用一次
                        if (getPendingLayoutCount(BannerImageRender.this).getAndIncrement() == 0) {
                            applyBitmap(bitmap, imageView);
                        }
                    }
                });
            }
        }
        // Runs on both branches, so the bitmap is shown even while sizing waits for layout.
        imageView.setImageBitmap(bitmap);
    }
}
