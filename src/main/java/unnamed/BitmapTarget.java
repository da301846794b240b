package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide {@link CustomTarget} for {@link ImageLoader2#into}: subclasses override either
 * onResourceReady/onLoadCleared or their short forms onReady/onCleared.
 */
public abstract class BitmapTarget<T> extends CustomTarget<T> {

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        onReady(resource, transition);
    }

    public void onReady(T resource, Transition<? super T> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        onCleared(placeholder);
    }

    public void onCleared(Drawable placeholder) {
    }
}
