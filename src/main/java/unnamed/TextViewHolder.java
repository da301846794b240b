package unnamed;

import android.widget.TextView;

/** A banner layout whose ad is a text line: the text view, and the visibility of the whole layout. */
public interface TextViewHolder extends BannerHost {
    TextView getTextView();

    void setVisibility(int visibility);
}
