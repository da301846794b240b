package unnamed;

import android.content.Context;

/** Launch link of the ad core; actions it does not take pass on along the chain. */
public class AdLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String jsonData) {
        return handleNext(context, jsonData);
    }
}
