package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/** Result of an image load by {@link ImageLoadHelper}. */
public interface ImageLoadListener {

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);
}
