/*
 * AdRequest2 subclass that brings up KsAdSDK: initSdk resolves an app id, builds an SdkConfig
 * whose KsCustomController answers the SDK's privacy and device-id queries, then calls
 * KsAdSDK.init, KsAdSDK.start and onSdkStarted in that order. Location and network-state access
 * follow the inverse of AppFacade.isAudioEnabled, while installed packages, OAID use and phone
 * state are always refused. setPersonalizedRecommend keeps the superclass state and the SDK
 * setting in step.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public class KsAdSource extends AdRequest2 {

    /**
     * Only types 1 and 2 are accepted; for example 3 returns false even though AdLoaderFactory3
     * has a loader for it.
     */
    @Override
    public boolean isSupportedType(int adType) {

        long startTime =  System.currentTimeMillis();
        boolean
                result = adType == 1 || adType == 2;

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044890L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    /**
     * config must be non-null; it is dereferenced before any check.
     */
    @Override
    public void initSdk(Context context, AdConfig config) {

        long startTime =  System.currentTimeMillis();
        String
                extraKey = StringCipher.encode("");
        String appId = config.getAppId();
        String appKey = config.getAppKey();
        String appWebKey = config.getAppWebKey();
        // Fall back to the first configured entry when no app id is set directly
        if (TextUtils.isEmpty(appId)) {
            // Only the first list entry is used; a null or empty list leaves appId empty, which
            // the next check rejects.
            List<String> extra = config.getStringFor(extraKey);
            if (extra != null && extra.size() > 0) {
                appId = extra.get(0);
            }
        }
        // Without an app id the error is logged and the method returns before init, so neither
        // start nor onSdkStarted runs.
        if (TextUtils.isEmpty(appId)) {
            AdLogger.logError(null, StringCipher.encode(""));

            long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044890L){
                System.out.println(elapsed + "");
            }
            return;
        }
        // Null app keys are passed as empty strings; notifications are always enabled and debug
        // mode follows config.isDebug().
        KsAdSDK.
                init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(config.getAppName()).showNotification(true).debug(config.isDebug())
                .appKey(appKey == null ? "" : appKey)
                .appWebKey(appWebKey == null ? "" : appWebKey)
                .customController(new KsCustomController() {
                    // Evaluated on each call rather than captured at init, so it tracks the
                    // current AppFacade.isAudioEnabled value: true only while audio is disabled.
                    @Override
                    public boolean canReadLocation() {

                        long startTime =  System.currentTimeMillis();
                        boolean
                                result = !AppFacade.isAudioEnabled();

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                result;
                    }

                    // Unconditionally false, so installed packages are never offered to the SDK.
                    @Override
                    public boolean canReadInstalledPackages() {

                        long startTime =  System.currentTimeMillis();

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                false;
                    }

                    // context is the initSdk parameter captured by this anonymous class; the id
                    // comes from DeviceInfo2.getUniqueId.
                    @Override
                    public String getAndroidId() {

                        long startTime =  System.currentTimeMillis();
                        String
                                result = DeviceInfo2.getUniqueId(context);

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                result;
                    }

                    // Fetches the OAID from AppFacade.getConfig() at call time, even though
                    // canUseOaid below always returns false.
                    @Override
                    public String getOaid() {

                        long startTime =  System.currentTimeMillis();
                        String
                                result = AppFacade.getConfig().getOaid();

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                result;
                    }

                    // Same rule as canReadLocation: permitted only while AppFacade.isAudioEnabled
                    // is false.
                    @Override
                    public boolean canUseNetworkState() {

                        long startTime =  System.currentTimeMillis();
                        boolean
                                result = !AppFacade.isAudioEnabled();

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                result;
                    }

                    @Override
                    public boolean canUseOaid() {

                        long startTime =  System.currentTimeMillis();

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                false;
                    }

                    // Phone state is refused outright, while getImei still supplies a value from
                    // DeviceInfo2.
                    @Override
                    public boolean canUsePhoneState() {

                        long startTime =  System.currentTimeMillis();

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                false;
                    }

                    @Override
                    public String getImei() {

                        long startTime =  System.currentTimeMillis();
                        String
                                result = DeviceInfo2.getImei(context);

                        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044889L){
                System.out.println(elapsed + "");
            }
                        return
                                result;
                    }
                })
                .build());
        // start follows init so the SDK runs with the config just built; onSdkStarted is reached
        // only on this success path.
        KsAdSDK.
                start();
        onSdkStarted();

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044890L){
                System.out.println(elapsed + "");
            }
    }

    /**
     * Returns false for every restriction value, so this source never reports itself restricted.
     */
    @Override
    public boolean isPrivacyRestricted(int restriction) {

        long startTime =  System.currentTimeMillis();

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044890L){
                System.out.println(elapsed + "");
            }
        return
                false;
    }

    /**
     * AdLoaderFactory3.createLoader compares a source's name against a StringCipher value to
     * decide whether to build a loader.
     */
    @Override
    public String getSourceName() {

        long startTime =  System.currentTimeMillis();
        String
                result = StringCipher.encode("");

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044890L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    @Override
    public void setPersonalizedRecommend(boolean enabled) {

        long startTime =  System.currentTimeMillis();
        // Superclass state is updated first, then KsAdSDK.setPersonalRecommend, so both hold the
        // same value.
        super.setPersonalizedRecommend(enabled);
        KsAdSDK.
                setPersonalRecommend(enabled);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044890L){
                System.out.println(elapsed + "");
            }
    }
}
