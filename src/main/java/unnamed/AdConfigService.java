package unnamed;

import android.content.Context;

/** Bounds of the event batches the reporter sends. */
public interface AdConfigService {
    int getMaxCount(Context context);

    int getMinCount(Context context);
}
