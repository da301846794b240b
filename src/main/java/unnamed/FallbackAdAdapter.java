/*
 * Reuses the KsInterstitialSource loading and display behaviour as it is, passing all six
 * constructor arguments straight to it. The only thing this class changes is the log prefix it
 * sets.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class FallbackAdAdapter extends KsInterstitialSource {

    public FallbackAdAdapter(Context context,
                                AdRequest2 request,
                                PositionConfigBean.PositionConfigItem config,
                                AdListener3 listener,
                                AdContainer container,
                                String positionId) {
        super(context, request, config, listener, container, positionId);
        // Runs after the superclass constructor, so this value replaces any prefix the parent
        // assigned.
        logPrefix = StringCipher.decode("");
    }
}
