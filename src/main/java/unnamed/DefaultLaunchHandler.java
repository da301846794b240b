package unnamed;

import android.content.Context;
import android.content.Intent;

/** Last link of the launch chain: opens the app itself. */
public class DefaultLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String jsonData) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return handleNext(context, jsonData);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
