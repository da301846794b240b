/*
 * Abstract FeedAdWrapper base that hands the ad and an optional listener to its parent. Its
 * onRendered does no work beyond timing itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseViewHolderImpl<T> extends FeedAdWrapper<T> {


    public BaseViewHolderImpl(T ad, @Nullable AdListener4 listener) {
        super(ad, listener);
    }

    /**
     * Subclasses needing render handling must override this again.
     */
    @Override
    public void onRendered(@NonNull ViewGroup clickableViews, @NonNull View clickableView) {
        long lStart = System.currentTimeMillis();


        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043824L) {
            System.out.println(lDuration + "ms)");
        }
    }


}
