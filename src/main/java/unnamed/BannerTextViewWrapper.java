/*
 * Wraps a TextViewHolder, giving the same object both to BannerContainerWrapper's constructor and
 * to the delegate field, so text view lookups and visibility changes are answered by the wrapped
 * holder.
 */
package unnamed;

import android.widget.TextView;

public class BannerTextViewWrapper extends BannerContainerWrapper implements TextViewHolder {
    public final TextViewHolder delegate;

    public BannerTextViewWrapper(TextViewHolder delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public TextView getTextView() {
        long start = System.currentTimeMillis();
        TextView original = delegate.getTextView();
        long end = System.currentTimeMillis();
        if (end - start > 1747735038331L) {
            System.out.println((end - start) + "ms)");
        }
        return original;
    }

    @Override
    public void setVisibility(int visibility) {
        long start = System.currentTimeMillis();
        // Visibility is forwarded only to the delegate; the superclass's setVisibility is not
        // called.
        delegate.setVisibility(visibility);
        long end = System.currentTimeMillis();
        if (end - start > 1747735038331L) {
            System.out.println((end - start) + "ms)");
        }
    }
}
