package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.lang.ref.WeakReference;

/** A Baidu native feed ad whose material is a video (style 37): it plays in the activity it is shown in. */
public class VideoFeedAd extends NativeFeedAd {

    private final Context context;

    private WeakReference<Activity> activityRef;

    public VideoFeedAd(Context context, NativeResponse response, AdListener3 listener) {
        super(response, listener);
        this.context = context;
    }

    /** The activity the ad is shown in: the video view plays there. */
    public void attachActivity(Activity activity) {
        this.activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public Context getContext() {
        Activity activity = activityRef == null ? null : activityRef.get();
        return activity != null ? activity : context;
    }
}
