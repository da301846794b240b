package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** The statistics SDK's settings, as the host app provides them through {@link ServiceLocator}. */
public interface AdConfig2 {
    Context getContext();

    Application getApplication();

    boolean isDebug();

    String getChannelKey();

    String getCustomId();

    boolean isOptedOut();

    boolean isImeiDisabled();

    String getSdkVersionName();

    int getSDKVersionCode();

    /** 0: production server, otherwise the test server. */
    int getMode();

    int getConfigMode();

    /** Names of the events that are not reported. */
    List<String> getFilteredEvents();

    boolean isDisabled();

    boolean isDirectReport();

    /** Reports {@code data} as the event {@code eventName}. */
    void report(String eventName, JSONObject data);
}
