package unnamed;

import android.app.Activity;
import android.content.Context;

/** A plugin's ad source: the queue controller ({@link AdQueueController2}) starts it and hands it the activity. */
public interface AdDelegate {

    String getSourceName();

    void init(Context context, AdConfig config, AdRequest2.InitCallback callback);

    void attachActivity(Activity activity);
}
