/*
 * Serves as a base target that receives a loaded File. It gives the loader a fixed size through
 * getSize and keeps the Request the loader attaches through setRequest. Its load and lifecycle
 * callbacks do nothing, so subclasses override only the ones they need.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract class AbstractFileTarget implements Target<File> {


    private final int width;
    private final int height;

    /**
     * This is read and written only through getRequest and setRequest, and stays null until
     * setRequest is called.
     */
    private Request request;

    public AbstractFileTarget() {
        // Both dimensions start as Integer.MIN_VALUE, and the only other way to set them is a
        // private constructor, so every instance made through this one hands that pair to getSize.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private AbstractFileTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public final void getSize(@NonNull SizeCallback cb) {
        // When SizeValidator rejects the stored pair, IllegalArgumentException is thrown and the
        // callback is not called. Otherwise the callback gets both values at once.
        if (!SizeValidator.isValid(width, height)) {
            throw new IllegalArgumentException(StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode(""));
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeSizeCallback(@NonNull SizeCallback cb) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

}
