package unnamed;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

/** A Kuaishou self-rendered native ad: its texts and images, shown in the app's own ad layout. */
public class NativeAdHolder extends AdData2<KsNativeAd> {

    private List<String> imageUrls;

    public NativeAdHolder(KsNativeAd nativeAd, AdListener3 listener) {
        super(nativeAd, listener);
    }

    @Override
    public String getTitle() {
        return data.getAppName();
    }

    @Override
    public String getDescription() {
        return data.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return data.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<KsImage> images = data.getImageList();
            if (images != null) {
                for (KsImage image : images) {
                    if (image != null && image.getImageUrl() != null) {
                        imageUrls.add(image.getImageUrl());
                    }
                }
            }
        }
        return imageUrls;
    }

    @Override
    public String getButtonText() {
        return data.getActionDescription();
    }

    @Override
    public String getSourceName() {
        return StringCipher.encode("");
    }
}
