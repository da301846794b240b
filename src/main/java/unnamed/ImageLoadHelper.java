package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/** Loads ad images as bitmaps (with Glide, on the application context) and reports them to a listener. */
public class ImageLoadHelper {

    private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

    public static ImageLoadHelper getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageDisplayOptions options, ImageLoadListener listener) {
        int width = options != null && options.getMaxWidth() > 0 ? options.getMaxWidth() : Target.SIZE_ORIGINAL;
        int height = options != null && options.getMaxHeight() > 0 ? options.getMaxHeight() : Target.SIZE_ORIGINAL;
        Glide.with(AppFacade.getApplication()).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadingComplete(url, null, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadingFailed(url, null, new FailReason(null));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
