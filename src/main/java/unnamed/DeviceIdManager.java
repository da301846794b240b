/*
 * Obtains a device identifier through a shared instance, serving it from a persisted cache when
 * possible and otherwise fetching it with one of two asynchronous helpers, chosen by whether a
 * request URL is configured and by the device manufacturer. loadId is the entry point: a cached id
 * goes to the callback at once and is refreshed in the background, a failure marked for retry only
 * triggers a background refresh, and otherwise a foreground fetch runs that reports its outcome,
 * stores the id and runs the callback. Shared state is the static requestStartTime, which blocks
 * overlapping foreground fetches and times them, plus the cached id and the reported and retry
 * flags, which are mirrored in a FlagStore so they survive restarts.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdManager
{
    // 请求开始时间，-1表示当前没有进行中的请求
    public static long requestStartTime = -1;

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile DeviceIdManager instance;

    // 当前缓存的ID（内存缓存）
    private String cachedId;

    // 标记是否已经开始后台请求（避免重复请求）
    private boolean started = false;

    // 缓存存储服务
    private FlagStore storage;

    // 是否已上报获取结果
    private boolean reported;

    // 是否需要重试
    private boolean needsRetry;

    /**
     * Restores the cached id and the reported and retry flags from storage, so a new process
     * resumes the earlier state. Going through getInstance shares one instance.
     */
    public DeviceIdManager(
            final Context context
    )
    {
        storage = new FlagStore(context, StringCipher.encode(""));
        cachedId = storage.getString(StringCipher.encode(""));
        reported = storage.getBoolean(StringCipher.encode(""), false);
        needsRetry = storage.getBoolean(StringCipher.encode(""), false);
    }

    /**
     * 对外提供统一的设备ID获取入口
     * @param context 上下文
     * @param callback 当设备ID准备就绪时调用
     */
    public void loadId(
            final Context context,
            final Runnable callback
    )
    {
        /**
         * 如果已有缓存的设备ID，直接使用并在后台重新获取
         */
        if (!TextUtils.isEmpty(cachedId)) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + cachedId);
            // saveId runs the callback synchronously before startRequest, so the caller proceeds
            // with the stored id while a fresh one is fetched. The background result only replaces
            // the cache and storage.
            saveId(cachedId, callback);
            startRequest(context);
            return;
        }

        /**
         * 进入到needsRetry分支表示上一次获取设备id失败（错误码500且网络已连接），此时通知状态并在后台重新获取
         */
        if (needsRetry) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            // This branch runs no callback; the caller learns the outcome only through network
            // status 4.
            ConfigManager.getInstance().postNetworkStatus(4);
            startRequest(context);
            return;
        }

        // A foreground fetch is already running. Returning here drops this callback rather than
        // queueing it, so only the first caller's callback runs.
        if (DeviceIdManager.requestStartTime != -1) {
            return;
        }
        // elapsedRealtime is monotonic and unaffected by wall-clock changes, so the duration
        // measured in sendReport stays valid.
        DeviceIdManager.requestStartTime = SystemClock.elapsedRealtime();
        fetchId(context, false, callback);
    }

    /**
     * 真正的设备ID获取逻辑
     * @param blocked 是否为后台获取（只缓存，不上报也不回调）
     * @param callback 请求完成后的回调
     */
    private void fetchId(
            final Context context,
            final boolean blocked,
            final Runnable callback
    )
    {
        // The URL-based helper is used only when a config exists with a non-empty request URL.
        // Otherwise the manufacturer check decides between giving up and the MiitHelper path.
        AdConfig config = AppFacade.getConfig();
        if (!isBlocked() && config != null && !TextUtils.isEmpty(config.getRequestUrl())) {
            new DeviceIdManager2(new DeviceIdManager2.IdListener()
            {
                @Override
                public void onId(@NonNull String deviceId)
                {
                    // 获取到设备id
                    if (blocked) {
                        // 设置内存缓存
                        AppFacade.updateCache(deviceId);
                        DeviceIdManager.setCachedId(DeviceIdManager.this, deviceId);
                        // 持久化
                        DeviceIdManager.getStorage(DeviceIdManager.this).putString(StringCipher.encode(""), deviceId);
                    } else {
                        // 上报设备id获取成功事件
                        DeviceIdManager.reportFailure(DeviceIdManager.this, context, 200, deviceId);
                        // 保存设备id并执行回调
                        DeviceIdManager.persistIdAndRun(DeviceIdManager.this, deviceId, callback);
                    }
                }

                @Override
                public void onState(int errorCode)
                {
                    // Background failures send no report and no status, and the earlier cached id
                    // stays in place.
                    if (!blocked) {
                        // 上报设备id获取失败事件
                        DeviceIdManager.reportFailure(DeviceIdManager.this, context, errorCode, "");
                        ConfigManager.getInstance().postNetworkStatus(4);
                    }
                }
            }).init(context, config.getRequestUrl());
        } else {
            String manufacturer = Build.MANUFACTURER;
            // A null manufacturer is replaced by a constant, and trim removes padding before the
            // case-insensitive compare. Despite the variable name, the value is not lower-cased.
            String lowerCase = manufacturer == null ? StringCipher.encode("") : manufacturer.trim();
            // If the trimmed manufacturer equals either of two fixed strings, no helper is tried.
            // A foreground request then reports code 1008611 and posts status 4 without running
            // the callback.
            if (StringCipher.encode("").equalsIgnoreCase(lowerCase) || StringCipher.encode("").equalsIgnoreCase(lowerCase)) {
                if (!blocked) {
                    sendReport(context, 1008611, "");
                    ConfigManager.getInstance().postNetworkStatus(4);
                } else {
                    // A background request simply ends here. Since started stays true, this
                    // instance makes no further background refresh.
                    return;
                }
            } else {
                new MiitHelper(new MiitHelper.ErrorListener()
                {
                    @Override
                    public void onId(@NonNull String deviceId)
                    {
                        // 通过miit方式获取到设备id
                        if (blocked) {
                            // 设置内存缓存
                            AppFacade.updateCache(deviceId);
                            DeviceIdManager.setCachedId(DeviceIdManager.this, deviceId);
                            // 持久化
                            DeviceIdManager.getStorage(DeviceIdManager.this).putString(StringCipher.encode(""), deviceId);
                        } else {
                            // 上报设备id获取成功事件
                            DeviceIdManager.reportFailure(DeviceIdManager.this, context, 200, deviceId);
                            // 保存设备id并执行回调
                            DeviceIdManager.persistIdAndRun(DeviceIdManager.this, deviceId, callback);
                        }
                    }

                    @Override
                    public void onState(int errorCode)
                    {
                        if (!blocked) {
                            // 上报设备id获取失败事件
                            DeviceIdManager.reportFailure(DeviceIdManager.this, context, errorCode, "");
                            ConfigManager.getInstance().postNetworkStatus(4);
                        }
                    }
                }).init(context);
            }
        }
    }

    /**
     * 保存deviceId并执行callback
     * @param deviceId 要保存的设备ID
     * @param callback 保存完成后的回调
     */
    private void saveId(
            final String deviceId,
            final Runnable callback
    )
    {
        // 设置内存缓存
        AppFacade.updateCache(deviceId);
        // 通知回调完成
        if (callback != null) {
            // The callback runs before the id is persisted. If it throws, the id is not written
            // and status 3 is not posted.
            callback.run();
        }
        // 持久化
        storage.putString(StringCipher.encode(""), deviceId);

        // Status 3 follows a stored id, in contrast to the status 4 posted on the failure paths.
        ConfigManager.getInstance()
                .postNetworkStatus(3);
    }

    /**
     * 启动后台请求（不阻塞当前流程）
     */
    private void startRequest(
            final Context context
    )
    {
        // started is never reset, so each instance makes at most one background refresh.
        if (started) {
            return;
        } else {
            started = true;
        }

        // 后台重新获取设备id
        fetchId(context, true, null);
    }

    /**
     * 上报设备ID获取结果（控制只上报一次）
     */
    private void sendReport(
            final Context context,
            int errorCode,
            final String deviceId
    )
    {
        // The duration is measured from the start of the foreground fetch. The timer is reset
        // before the reported check, so a later fetch can start even when no event is sent.
        long elapsedRealtime = SystemClock.elapsedRealtime() - requestStartTime;
        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + elapsedRealtime + StringCipher.encode("") + errorCode + StringCipher.encode("") + deviceId);
        requestStartTime = -1;
        if (reported) {
            return;
        }

        JSONObject jSONObject = new JSONObject();
        try {
            // 设置请求耗时
            jSONObject.put(StringCipher.encode(""), elapsedRealtime);
            // 设置是否成功
            jSONObject.put(StringCipher.encode(""), errorCode == 200);
            // Failure codes get a reason value: 500, 1008615 and 1008611 to 1008613 each select a
            // specific one, and any other code keeps the default from the next line. For example,
            // errorCode 1008612 takes the 1008612 case.
            if (errorCode != 200) {
                String s = StringCipher.encode("");
                if (errorCode != 500) {
                    if (errorCode == 1008615) {
                        s = StringCipher.encode("");
                    } else {
                        switch (errorCode) {
                            case 1008611:
                                s = StringCipher.encode("");
                                break;
                            case 1008612:
                                s = StringCipher.encode("");
                                break;
                            case 1008613:
                                s = StringCipher.encode("");
                                break;
                        }
                    }
                } else {
                    s = StringCipher.encode("");
                }
                jSONObject.put(StringCipher.encode(""), s);
            } else {
                // 上报设备id
                jSONObject.put(StringCipher.encode(""), deviceId);
            }
        } catch (JSONException e) {
            // A JSON error is only printed. The event is still sent with whatever fields were
            // added before it.
            e.printStackTrace();
        }

        StatsReporter.getInstance().reportEvent(StringCipher.encode(""), jSONObject);
        // 设置上报标记，只上报一次
        storage.putBoolean(StringCipher.encode(""), true);
        reported = true;

        // Only a 500 while the network is connected marks a retry. On a later loadId with no
        // cached id, this routes to a background fetch only.
        if (errorCode == 500 && DeviceInfo2.isNetworkConnected(context)) {
            needsRetry = true;
            storage.putBoolean(StringCipher.encode(""), true);
        }
    }

    /**
     * 判断是否需要拦截本次请求
     * @return true=拦截，false=放行
     */
    private boolean isBlocked()
    {
        // This always returns false here, so the helper choice depends only on the config check.
        return false;
    }

    /**
     * 获取DeviceIdManager单例
     */
    public static DeviceIdManager getInstance(final Context context)
    {
        // The unsynchronized read avoids locking once the instance exists, and the second check
        // inside the lock stops two threads from each building one. Only the first call's context
        // is used; later contexts are ignored.
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上报设备ID获取结果
     * @param m 管理器实例
     * @param ctx 上下文
     * @param errorCode 错误码
     * @param deviceId 设备id
     */
    public static void reportFailure(DeviceIdManager m, Context ctx, int errorCode, String deviceId)
    {
        // This is called with 200 and the id on success as well as with error codes on failure.
        m.sendReport(ctx, errorCode, deviceId);
    }

    /**
     * 持久化deviceId并执行callback
     * @param m 管理器实例
     * @param deviceId 要保存的设备ID
     * @param callback 保存完成后的回调
     */
    public static void persistIdAndRun(DeviceIdManager m, String deviceId, Runnable callback)
    {
        m.saveId(deviceId, callback);
    }

    /**
     * 设置缓存的deviceId
     * @param cachedId 设备id
     */
    public static String setCachedId(DeviceIdManager m, String cachedId)
    {
        // The same value is returned so the caller can use it directly.
        m.cachedId = cachedId;
        return cachedId;
    }

    public static FlagStore getStorage(DeviceIdManager m)
    {
        return m.storage;
    }
}
