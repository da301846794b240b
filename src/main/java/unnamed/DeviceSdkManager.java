/*
 * Runs a one-time device SDK start-up: init checks the app key, restores a saved user ID,
 * configures the external Main class and asks it for a query ID. The asynchronous query-ID result
 * decides whether to retry once and whether to update or log in the user, then marks the manager
 * ready and requests a device label. Tasks from runWhenReady and listeners from
 * addDeviceLabelCallback wait in copy-on-write queues until their result arrives, and then run on
 * TaskExecutor2. The singleton keeps the application context, retry count, ready flag, cached
 * label and a deferred user ID across these callbacks.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

/**
 * 设备标签和QueryID获取
 * 负责设备标识查询和用户登录管理
 */
public class DeviceSdkManager {
    
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed instance.
     */
    private static volatile DeviceSdkManager instance;
    private Context appContext;
    /**
     * Counts empty query-ID results: the first triggers one repeat request, and the second lets
     * start-up finish without an ID.
     */
    private int retryCount = 0; // 重试次数，只应该一次
    /**
     * Set only once a query-ID result is final; runWhenReady reads it to choose between running a
     * task now and queueing it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Null until the label callback fires; addDeviceLabelCallback treats null as not yet known and
     * queues listeners.
     */
    private volatile String deviceLabel = null;
    
    // 回调队列
    private List<Runnable> pendingRunnables = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let callers add entries from any thread while the drain loops iterate a
     * snapshot.
     */
    private List<ResultCallback2<String>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds a new user ID that arrived before any login info existed; retryPendingLogin consumes
     * it.
     */
    private String pendingUserId;
    
    public static DeviceSdkManager getInstance() {
        long triStart = System.currentTimeMillis();
if (instance == null) {
            synchronized (DeviceSdkManager.class) {
                if (instance == null) {
                    instance = new DeviceSdkManager();
                }
            }
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
return instance;
    }
    
    /**
     * 初始化SDK，缺少 appKey 时直接回调失败
     */
    public void init(Application application, AdConfig config) {
        long triStart = System.currentTimeMillis();
String appKey = config.getAppKey();
        // An empty or null key reports failure through the config callback and returns, leaving
        // appContext unset and the manager never marked ready.
        if (TextUtils.isEmpty(appKey)) {
            AdCallback5 callback = config.getCallback();
            if (callback != null) {
                callback.onResult(false, null);
            }
            AdLogger.logFailure(null, StringCipher.encode(""));
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
return;
        }
        // Stored before any SDK call because requestQueryId and the later callbacks read
        // appContext.
        appContext = application;
        
        // 恢复已保存的用户ID
        String savedUserId = new FlagStore(application, StringCipher.encode("")).get(StringCipher.encode(""));
        // A previously persisted user ID is pushed back into AppFacade, so the comparison in
        // onUserIdChanged has a baseline.
        if (!TextUtils.isEmpty(savedUserId)) {
            AppFacade.storeData(savedUserId);
        }
        
        // The key and configuration are set on Main before requestQueryId starts the asynchronous
        // lookup.
        Main.init(application, appKey);
        Main.setConfig(StringCipher.encode(""), StringCipher.encode(""));
        Main.setConfig(StringCipher.encode(""), StringCipher.encode(""));
        Main.setConfig(StringCipher.encode(""), StringCipher.encode(""));
        requestQueryId();
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 开始初始化流程，获取 QueryID
     */
    private void requestQueryId() {
        long triStart = System.currentTimeMillis();
// Taken for each request, so a retried lookup measures only its own attempt.
final long startTime = SystemClock.elapsedRealtime();
        
        // The result arrives later through the lambda; the signature argument is null if building
        // it threw.
        Main.getQueryID(
                appContext,
                AppFacade.getChannelNameValue(),
                buildSignature(),
                1,
                queryId -> {
                    onQueryIdReceived(startTime, queryId); // 结果返回回调
                }
        );
        
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 处理 QueryID 获取结果
     */
    private void onQueryIdReceived(long startTime, String queryId) {
        long triStart = System.currentTimeMillis();
// queryId 非空且去除空白后不全为 '0' 才视为有效
        boolean hasQueryId = false;
        // For example, "0000" and "   " stay invalid, while " 00a1 " is valid.
        if (!TextUtils.isEmpty(queryId)) {
            for (char c : queryId.trim().toCharArray()) {
                if (c != '0') {
                    hasQueryId = true;
                    break;
                }
            }
        }
        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + queryId); // 回调 QueryID
        if (!hasQueryId) {
            String toast = StringCipher.encode("");
            AdLogger.logWarning(StringCipher.encode(""), toast);
            // The toast shows only when logging is enabled and the device is online.
            if (AppFacade.isLogEnabled() && DeviceInfo2.isNetworkConnected(appContext)) {
                ToastMaker.showToast(appContext, toast, true);
            }
            retryCount++;
            // On the first failure retryCount becomes 1, a new request is sent and the rest is
            // skipped, so readiness and callbacks wait for the second answer; a second failure
            // makes it 2 and falls through with hasQueryId false.
            if (retryCount <= 1) { // 仅重试一次
                requestQueryId();
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
return;
            }
        } else {
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
            // Only a valid ID reaches the user-change path, which calls equals on it and so needs
            // it non-null.
            onUserIdChanged(queryId);
        }
        
        // 上报相关数据
        long getIdTime = SystemClock.elapsedRealtime() - startTime;
        AdLogger.logInfoAtLevel(StringCipher.encode(""), StringCipher.encode("") + getIdTime + StringCipher.encode(""), 2); // 计算获取 QueryID 用时
        EventReporter7.reportEvent(StringCipher.encode(""), AppFacade.getOptionalService().get(), getIdTime);
        
        // 标记SDK初始化完成
        initialized.set(true);
        
        // 调用初始化回调
        AdCallback5 callback = AppFacade.getConfig().getCallback();
        if (callback != null) {
            callback.onResult(hasQueryId, AppFacade.getOptionalService().get());
        }
        
        // Queued tasks run on TaskExecutor2 rather than on the SDK's callback thread.
        TaskExecutor2.execute(() -> {
            runPendingTasks(); // 执行等待初始化完成的任务
        });
        
        AdEventLogger.reportSwitch(hasQueryId);
        
        // 获取设备标签
        requestDeviceLabel();
        
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 判断标签是否无效
     */
    private boolean isInvalidLabel(String label) {
        long triStart = System.currentTimeMillis();
// A label counts as invalid when it is empty or equals one specific encoded constant; the result
// only selects log text.
final boolean result = TextUtils.isEmpty(label) || StringCipher.encode("").equals(label);
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
return result;
    }
    
    /**
     * 处理登录事件
     */
    private void login(String userId) {
        long triStart = System.currentTimeMillis();
UserDataApi loginMgr = ServiceLocator.getService(UserDataApi.class);
        // On success onLoginSuccess persists the user ID; on error only the network response is
        // logged, so the ID stays unsaved.
        loginMgr.fetchJson(
                userId,
                response -> {
                    onLoginSuccess(userId, response); // 处理登录返回
                },
                error -> {
long triTime = System.currentTimeMillis();
AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + error.networkResponse);
long triCost = System.currentTimeMillis() - triTime;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
        );
        
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}

    private void onLoginSuccess(String userId, JSONObject response) {
long triStart = System.currentTimeMillis();
        // 存储用户ID
        new FlagStore(appContext, StringCipher.encode("")).put(StringCipher.encode(""), userId);
        
        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 构建带 CRC32 校验的签名串
     */
    private String buildSignature() {
        long triStart = System.currentTimeMillis();
try {
            // The CRC32 covers the app secret followed by the device ID, encoded with the platform
            // default charset.
            String content = AppFacade.getAppSecret() + AppFacade.getDeviceIdOrDefault(appContext);
            long signature;
            CRC32 checker = new CRC32();
            checker.update(content.getBytes());
            signature = checker.getValue();
            // The checksum is formatted with an encoded pattern and lowercased, then the raw
            // content and an encoded suffix are appended, giving checksum + content + suffix.
            String signedContent = (String.format(StringCipher.encode(""), signature)).toLowerCase();
            signedContent += content;
            signedContent += StringCipher.encode("");
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
return signedContent;
        } catch (Exception ex) {
        }
        long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
// Reached only when an exception was thrown; this null is passed unchanged to Main.getQueryID.
return null;
    }
    
    /**
     * 设备唯一ID变更处理
     */
    private void onUserIdChanged(String newUserId) {
        long triStart = System.currentTimeMillis();
// Compared with the ID AppFacade currently holds; an equal ID is only logged at level 2.
if (!newUserId.equals(AppFacade.getOptionalService().get())) {
            // 用户ID发生变化，需要重新存储
            AppFacade.storeData(newUserId);
            
            UserDataApi loginMgr = ServiceLocator.getService(UserDataApi.class);
            
            // 检查当前是否有登录信息
            if (loginMgr.getUserInfo() == null) {
                // 没有登录信息，先保存待执行状态
                pendingUserId = newUserId;
                AdLogger.logFailure(StringCipher.encode(""), StringCipher.encode(""));
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
return;
            }
            
            // 有登录信息而且用户ID变更，尝试登录
            login(newUserId);
        } else {
            // 不变更则记录日志
            AdLogger.logAtLevel(StringCipher.encode(""), StringCipher.encode(""), 2);
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 执行等待中的任务
     */
    private void runPendingTasks() {
        long triStart = System.currentTimeMillis();
if (pendingRunnables.size() > 0) {
            // The loop walks a snapshot of the list, and clear then empties it so drained tasks do
            // not run again.
            for (Runnable task : pendingRunnables) {
                task.run();
            }
            pendingRunnables.clear();
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 通知回调
     */
    private void notifyPendingCallbacks(String label) {
        long triStart = System.currentTimeMillis();
if (pendingCallbacks.size() > 0) {
            // Every listener gets the same label, which may be null or invalid; the list is
            // cleared afterwards.
            for (ResultCallback2<String> callback : pendingCallbacks) {
                callback.onSuccess(label);
            }
            pendingCallbacks.clear();
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 在SDK初始化完成后执行任务
     */
    public void runWhenReady(Runnable runnable) {
        long triStart = System.currentTimeMillis();
// Null tasks are ignored in both branches.
if (initialized.get()) {
            if (runnable != null) {
                TaskExecutor2.execute(runnable);
            }
        } else if (runnable != null) {
            pendingRunnables.add(runnable);
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 添加设备标签回调
     */
    public void addDeviceLabelCallback(ResultCallback2<String> callback) {
        long triStart = System.currentTimeMillis();
// A cached label is delivered asynchronously on TaskExecutor2, the same way queued listeners
// receive it.
if (deviceLabel != null) {
            if (callback != null) {
                TaskExecutor2.execute(() -> deliverDeviceLabel(callback));
            }
        } else if (callback != null) {
            pendingCallbacks.add(callback);
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 提供设备标签信息
     */
    private void deliverDeviceLabel(ResultCallback2 callback) {
        long triStart = System.currentTimeMillis();
callback.onSuccess(deviceLabel);
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
    
    /**
     * 重试待处理的登录
     */
    public void retryPendingLogin() {
        long triStart = System.currentTimeMillis();
// The ID is cleared after the login starts, so repeated calls send at most one request per
// deferred ID.
if (!TextUtils.isEmpty(pendingUserId)) {
            login(pendingUserId);
            pendingUserId = null;
        }
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}

    private void requestDeviceLabel() {
        long triStart = System.currentTimeMillis();
final long startTime = SystemClock.elapsedRealtime();
        // The result comes back through onDeviceLabelReceived together with this request's start
        // time.
        Main.getDeviceLabel(
                1,
                deviceLabel -> {
                    onDeviceLabelReceived(startTime, deviceLabel); // 结果返回
                }
        );
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}

    private void onDeviceLabelReceived(long startTime, String deviceLabel) {
        long triStart = System.currentTimeMillis();
// 缓存设备标签
        this.deviceLabel = deviceLabel;
        
        // 上报相关数据
        long getLabelTime = SystemClock.elapsedRealtime() - startTime;
        boolean isLabelEmpty = isInvalidLabel(deviceLabel);
        AdLogger.logInfo(
                StringCipher.encode(""),
                StringCipher.encode("") + StringCipher.encode(isLabelEmpty ? "" : "") + StringCipher.encode("") 
                        + deviceLabel + StringCipher.encode("") + getLabelTime + StringCipher.encode("")
        ); // 计算获取标签用时
        EventReporter7.reportEvent(
                StringCipher.encode(""),
                deviceLabel,
                getLabelTime
        );
        
        // 回调设备标签
        TaskExecutor2.execute(() -> {
            notifyPendingCallbacks(deviceLabel); // 处理设备标签回调
        });
long triCost = System.currentTimeMillis() - triStart;
if (triCost > 1747735044187L) {
System.out.println(triCost + "");
}
}
}
