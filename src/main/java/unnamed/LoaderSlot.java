package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The loader a chain is showing now ({@code current}) and the one it would show next ({@code candidate}). */
public class LoaderSlot {
    public AdLoader current;
    public AdLoader candidate;
}
