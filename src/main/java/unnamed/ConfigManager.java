/*
 * A process-wide singleton that holds the current remote config (id, enabled flag, source type,
 * reload flag, optional override), mirrors it into a FlagStore, and fetches it over three network
 * paths. requestConfig and fetchConfig use ConfigFetcher.requestFirst and answer queued
 * ResultCallback3 listeners. loadUserInfoThenRefresh drives loadConfigFromServer through
 * DeviceStatsReporter.report(false). refreshConfig uses report(true), caches the parse in
 * cachedConfig and answers ConfigCallback listeners. A refresh needs appActive, storagePermitted
 * and networkReady all set (by setAppActive and onNetworkState) and is skipped after a success
 * within the same isSameDay period. The flags fetching, requesting and refreshInFlight each keep
 * their path to one request at a time.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

	/**
	 * volatile is required for the double-checked locking in getInstance, so another thread never
	 * sees a reference to a partly constructed instance.
	 */
	private static volatile ConfigManager instance;

	/**
	 * Set when refreshConfig arrives while loadConfigFromServer is still requesting; that
	 * request's success or failure then calls refreshConfig again.
	 */
	private boolean pendingRefresh;
	/**
	 * Guards loadConfigFromServer; it is cleared in applyLocalConfig or in that request's error
	 * handler.
	 */
	private boolean requesting;
	/**
	 * Remembers that loadUserInfoThenRefresh could not proceed yet, so setAppActive(true) and
	 * onNetworkState retry it once both app activity and network are ready; flushResultCallbacks
	 * clears it.
	 */
	private boolean needUserInfo;
	/**
	 * Set by setAppActive(false), after which loadConfig answers statusCode -2 unless the device
	 * is offline; nothing in this class resets it.
	 */
	private boolean disabled;

	/**
	 * networkReady, appActive and storagePermitted are the three gates refreshConfig checks before
	 * it sends anything.
	 */
	private boolean networkReady = false;
	private boolean appActive = false;
	/**
	 * True while a delayed refresh from scheduleDailyRefresh is posted and not yet run.
	 */
	private boolean refreshing;
	private boolean storagePermitted = false;

	/**
	 * Guards fetchConfig so concurrent requestConfig calls share one request and one listener
	 * flush.
	 */
	private boolean fetching;

	/**
	 * Last config parsed by refreshConfig; it stays null until that path first succeeds, and
	 * loadConfig and sendStatus read it.
	 */
	private ErrorInfo cachedConfig;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * configId, cacheHit, sourceType, needsReload and cacheOverride are set together by
	 * updateState and read back from prefs by restoreFromPrefs.
	 */
	private String configId;
	public int sourceType;
	public boolean needsReload;
	/**
	 * Null means no override, so shouldUseCache falls back to cacheHit.
	 */
	public Boolean cacheOverride;
	private boolean cacheHit;
	/**
	 * Set by markFetchedToday after a successful refreshConfig; with isSameDay against
	 * lastFetchTime it suppresses further refreshes.
	 */
	private boolean fetchedToday;
	private long lastFetchTime;
	// refreshConfig 的请求是否进行中
	private boolean refreshInFlight;
	/**
	 * Listeners of the refreshConfig path; each is called once by flushConfigCallbacks and then
	 * dropped.
	 */
	private List<ConfigCallback> configCallbacks;
	/**
	 * Created on the first upload and reused for later ones.
	 */
	private StringUploader uploader;
	/**
	 * Retry budget of fetchConfig, while failureCount is that of refreshConfig; only resetRetry
	 * sets either back to zero.
	 */
	private int retryCount = 0;

	private int failureCount = 0;

	private FlagStore prefs;

	/**
	 * Listeners of the requestConfig path, flushed by flushResultCallbacks.
	 */
	private List<ResultCallback3> resultCallbacks;

	/**
	 * Ensures restoreFromPrefs reads the stored values only once.
	 */
	private boolean initLoaded = false;
	/**
	 * True when a reload was asked for before privacy was accepted, so the next updateState with
	 * reload set tries the fetch again.
	 */
	private boolean syncDeferred = false;
	/**
	 * Per-device offset of 0 to 9 minutes for the midnight refresh, computed lazily from the
	 * device id.
	 */
	private int delayMinutes;

	/**
	 * On Android Q and later storage access counts as granted without a check; below that a
	 * runtime permission check decides.
	 */
	private ConfigManager() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
			ContextCompat.checkSelfPermission(AppFacade.getApplication(), StringCipher.encode("")) == PackageManager.PERMISSION_GRANTED) {
			storagePermitted = true;
		}
		// prefs must exist before restoreFromPrefs runs at the end of the constructor.
		prefs = new FlagStore(AppFacade.getApplication(), StringCipher.encode(""));

		// CopyOnWriteArrayList lets the flush loops iterate a snapshot, so a listener added from
		// inside a callback does not throw ConcurrentModificationException.
		resultCallbacks = new CopyOnWriteArrayList<>();
		configCallbacks = new CopyOnWriteArrayList<>();

		restoreFromPrefs();
	}

	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Outside the first minutes after midnight this refreshes at once; inside that window it posts
	 * one delayed refresh spread by the device offset.
	 */
	public void scheduleDailyRefresh() {
		// 今日已成功，不再刷新
		if (fetchedToday && isSameDay(System.currentTimeMillis(), lastFetchTime)) {
			return;
		}

		// 00:00 - 00:10 之间按设备错开延迟刷新
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
			int currentMinutes = Calendar.getInstance().get(Calendar.MINUTE);
			if (currentMinutes <= 10) {
				if (refreshing) {
					AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode(""));
					return;
				}

				// Math.abs of hashCode % 10 gives 0 to 9 even for negative hashes; an offset of 0
				// is simply recomputed on the next call.
				if (delayMinutes == 0) {
					String id = DeviceInfo2.getUniqueId(AppFacade.getApplication());
					delayMinutes = Math.abs(id.hashCode() % 10);
				}
				int currentSeconds = Calendar.getInstance().get(Calendar.SECOND);

				// With delayMinutes 7 at minute 3 the delay is (7 - 3) * 60000 = 240000 ms; at
				// minute 9 the offset has passed and the delay is 0.
				long delay = (delayMinutes >= currentMinutes ? (delayMinutes - currentMinutes) * 60L * 1000L : 0L);
				if (delay < 0) {
					delay = 0;
				}

				AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + currentMinutes + StringCipher.encode("") + currentSeconds);

				AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + delay);

				// finishRefreshing clears refreshing before calling refreshConfig, so a later call
				// can schedule again.
				mainHandler.postDelayed(() -> {
					finishRefreshing();
				}, delay);

				refreshing = true;
				return;
			}
		}

		refreshConfig();
	}

	private void finishRefreshing() {
		refreshing = false;
		refreshConfig();
	}

	public void postNetworkStatus(int status) {
		// 切到主线程处理
		TaskExecutor2.runOnMainThread(() -> onNetworkState(status));
	}

	/**
	 * Status 1 or 2 turns on storagePermitted; status 3 or 4 turns on networkReady, only the first
	 * time; any other value is ignored. Example: a first onNetworkState(3) marks the network ready
	 * and refreshes, while a second 3 does nothing.
	 */
	private void onNetworkState(int status) {
		if (status != 1 && status != 2) {
			if ((status == 3 || status == 4) && !networkReady) {
				networkReady = true;

				if (needUserInfo && appActive) {
					loadUserInfoThenRefresh();
				}
				refreshConfig();
			}
		} else if (!storagePermitted) {
			storagePermitted = true;
			refreshConfig();
		}
	}

	/**
	 * Returns at once when storagePermitted or refreshInFlight is set. With an active app and a
	 * ready network it goes straight to loadConfigFromServer; otherwise it sets needUserInfo for a
	 * later retry.
	 */
	public void loadUserInfoThenRefresh() {
		if (storagePermitted || refreshInFlight) {
			return;
		}

		boolean active = appActive;
		if (active && networkReady) {
			loadConfigFromServer();
		} else {
			needUserInfo = true;

			if (!active) {
				// Only while the app is inactive is user info fetched here; both success and error
				// are ignored.
				UserDataApi userDataApi = ServiceLocator.get(UserDataApi.class);
				userDataApi.fetchUserInfo(new Listeners.SuccessListener() {
					@Override
					public void onSuccess(Object resp) {
						handleUserInfo((UserInfo) resp);
					}

					private void handleUserInfo(UserInfo info) {
						// 结果无需处理
					}
				}, new Listeners.ErrorListener() {
					@Override
					public void onError(VolleyError error) {
						// 失败无需处理
					}
				});
			}
		}
	}

	public void markFetchedToday() {
		fetchedToday = true;
		lastFetchTime = System.currentTimeMillis();
	}

	/**
	 * Going active retries a postponed user-info load and refreshes; going inactive disables
	 * further loads and answers every waiting listener of both lists with statusCode -2.
	 */
	public void setAppActive(boolean active) {
		if (active) {
			appActive = true;
			if (needUserInfo && networkReady) {
				loadUserInfoThenRefresh();
			}
			refreshConfig();
		} else {
			// 标记禁用，并以 -2 回调所有等待方
			disabled = true;
			DetailInfo info = new DetailInfo();
			info.statusCode = -2;
			flushResultCallbacks(info);
			ErrorInfo cfg = new ErrorInfo();
			cfg.statusCode = -2;
			flushConfigCallbacks(cfg);
		}
	}

	/**
	 * A missing stored cacheHit defaults to true, and cacheOverride is read only when its key
	 * exists, so it stays null otherwise.
	 */
	public void restoreFromPrefs() {
		if (!initLoaded) {
			String id = prefs.getString(StringCipher.encode(""));
			boolean hit = prefs.getBoolean(StringCipher.encode(""), true);

			configId = id;
			cacheHit = hit;
			sourceType = prefs.getInt(StringCipher.encode(""));
			needsReload = prefs.getBoolean(StringCipher.encode(""));
			// 仅当存在该键时才读取
			if (prefs.contains(StringCipher.encode(""))) {
				cacheOverride = prefs.getBoolean(StringCipher.encode(""));
			}
			initLoaded = true;
		}
		// Runs on every call, so calling again once AppFacade.getConfig() is available still
		// pushes the restored id into it.
		if (!TextUtils.isEmpty(configId) && AppFacade.getConfig() != null) {
			AppFacade.getConfig().setConfigId(configId);
		}
	}

	public void setStatusCode(int status) {
		Application app = AppFacade.getApplication();
		// No-op while no Application is available.
		if (app == null) {
			return;
		}

		ConfigFetcher fetcher = new ConfigFetcher(app);
		fetcher.reportStatus(status);
	}

	/**
	 * True when both timestamps format to the same string; a new SimpleDateFormat is made per call
	 * because instances are not thread-safe to share.
	 */
	private static boolean isSameDay(long time1, long time2) {
		SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.encode(""));
		return sdf.format(time1).equals(sdf.format(time2));
	}

	/**
	 * 已有 configId 时直接回调；未联网时回调 statusCode=-1；否则发起请求。
	 */
	public void requestConfig(ResultCallback3 callback) {
		// A known configId answers synchronously with statusCode 200 and the in-memory values,
		// without touching the network or the listener list.
		if (!TextUtils.isEmpty(configId)) {
			DetailInfo info = new DetailInfo();
			info.statusCode = 200;
			info.configId = configId;
			info.enabled = cacheHit;
			info.sourceType = sourceType;
			info.needsReload = needsReload;
			callback.onResult(info);
			return;
		}

		// 1. 联网校验
		if (!DeviceInfo2.isNetworkConnected(AppFacade.getApplication().getApplicationContext())) {
			DetailInfo info = new DetailInfo();
			info.statusCode = -1;
			callback.onResult(info);
			return;
		}

		// 2. 发起请求
		addResultCallback(callback);
		fetchConfig();
	}

	private void addResultCallback(ResultCallback3 callback) {
		if (callback == null) return;

		// Fallback for a list that is normally created in the constructor; a null callback is
		// dropped.
		if (resultCallbacks == null) {
			resultCallbacks = new ArrayList<>();
		}

		resultCallbacks.add(callback);
	}

	private void addConfigCallback(ConfigCallback callback) {
		if (callback == null) return;

		if (configCallbacks == null) {
			configCallbacks = new ArrayList<>();
		}

		configCallbacks.add(callback);
	}

	/**
	 * Only one request at a time; later callers wait in resultCallbacks for the same answer.
	 */
	private void fetchConfig() {
		if (fetching) {
			return;
		}
		fetching = true;

		ConfigFetcher fetcher = new ConfigFetcher(AppFacade.getApplication().getApplicationContext());
		fetcher.requestFirst(new Listeners.SuccessListener() {
			@Override
			public void onSuccess(Object response) {
				handleResponse((JSONObject) response);
			}

			private void handleResponse(JSONObject response) {
				AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + response);
				DetailInfo info = JsonDataParser.parseDetail(response);
				// A parsed response always counts as statusCode 200 here, whatever the body
				// contains.
				info.statusCode = 200;

				String configId = info.configId;
				boolean isEnabled = info.enabled;
				ConfigManager.this.reportConfigLoad(StringCipher.encode(""), configId, isEnabled, info.sourceType, info.needsReload);

				// With this switch on, the PageLoader lookup is skipped and enabled stays as
				// parsed.
				if (SwitchFlags.ErrorCallback.isEnabled()) {
					ConfigManager.this.dispatchResult(info);
					return;
				}

				PageLoader.getInstance().requestLoad(AppFacade.getApplication().getApplicationContext(), countryCode -> {
					// A non-empty country code forces enabled to true; an empty one keeps the
					// server value.
					if (!TextUtils.isEmpty(countryCode)) {
						info.enabled = true;
					}
					ConfigManager.this.dispatchResult(info);
				});
			}
		}, new Listeners.ErrorListener() {
			@Override
			public void onError(VolleyError error) {
				AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + error.getMessage());
				ConfigManager.this.logEvent(StringCipher.encode(""), error.getMessage());
				// 失败：允许一次重试
				if (retryCount == 0) {
					retryCount++;
					AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode(""));
					fetching = false;
					fetchConfig();
				} else {
					DetailInfo failInfo = new DetailInfo();
					failInfo.statusCode = 500;
					flushResultCallbacks(failInfo);
					fetching = false;
				}
			}
		});
	}

	/**
	 * With an optional service, its verdict is stored in applied and the completion is posted to
	 * the main thread; without one, completion runs synchronously with a null override.
	 */
	private void dispatchResult(DetailInfo info) {
		if (AppFacade.getConfig().getOptionalService() != null) {
			AppFacade.getConfig().getOptionalService().refreshWith(info, new AdPolicy.ErrorCallback() {
				@Override
				public void onResult(boolean hasVariantAccess) {
					info.applied = hasVariantAccess;
					TaskExecutor2.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							completeResult(info, hasVariantAccess);
						}
					});
				}
			});
		} else {
			completeResult(info, null);
		}
	}

	private void completeResult(DetailInfo info, Boolean hasVariantAccess) {
		// persist is false, so this path updates only memory, never the stored prefs.
		updateState(info.configId, info.enabled, info.sourceType, info.needsReload, false, hasVariantAccess);
		CacheRecorder.record(info.cacheInfo);
		flushResultCallbacks(info);
		fetching = false;
	}

	/**
	 * Each waiting listener is called once, then the list is emptied; needUserInfo is cleared even
	 * when no listener waits.
	 */
	private void flushResultCallbacks(DetailInfo info) {
		needUserInfo = false;

		if (resultCallbacks != null) {
			for (ResultCallback3 cb : resultCallbacks) {
				cb.onResult(info);
			}
			resultCallbacks.clear();
		}
	}

	private void syncConfig() {
		// When shouldUseCache is true, the ad sources are not initialized again.
		if (shouldUseCache()) {
			return;
		}
		if (AppFacade.getConfig() != null) {
			AdSourceManager.initialize(AppFacade.getConfig()).initAllSources();
		}
	}

	/**
	 * Posts through DeviceStatsReporter.report(false); success passes through country lookup and
	 * the optional service like dispatchResult, then applyLocalConfig, while failure answers
	 * result listeners with 500.
	 */
	private void loadConfigFromServer() {
		if (requesting) {
			return;
		}
		requesting = true;

		DeviceStatsReporter reporter = new DeviceStatsReporter(AppFacade.getApplication().getApplicationContext());
		reporter.report(false, new Listeners.SuccessListener() {
			@Override
			public void onSuccess(Object response) {
				handleResponse((JSONObject) response);
			}

			private void onCountryResolved(ErrorInfo config, String countryCode) {
				if (!TextUtils.isEmpty(countryCode)) {
					config.enabled = true;
				}
				if (AppFacade.getConfig().getOptionalService() != null) {
					AppFacade.getConfig().getOptionalService().refreshWith(config, new AdPolicy.ErrorCallback() {
						@Override
						public void onResult(boolean hasVariantAccess) {
							config.applied = hasVariantAccess;
							TaskExecutor2.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									ConfigManager.this.applyLocalConfig(config, hasVariantAccess);
								}
							});
						}
					});
				} else {
					ConfigManager.this.applyLocalConfig(config, null);
				}
			}

			private void handleResponse(JSONObject response) {
				AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + response);
				ErrorInfo config = JsonDataParser.parseUserInfo(response);
				config.statusCode = 200;

				String configId = config.configId;
				boolean isEnabled = config.enabled;
				ConfigManager.this.reportConfigLoad(StringCipher.encode(""), configId, isEnabled, config.sourceType, config.needsReload);

				PageLoader.getInstance().requestLoad(AppFacade.getApplication().getApplicationContext(),
						countryCode -> onCountryResolved(config, countryCode));
			}
		}, new Listeners.ErrorListener() {
			@Override
			public void onError(VolleyError error) {
				AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + error.getMessage());
				ConfigManager.this.logEvent(StringCipher.encode(""), error.getMessage());
				DetailInfo resultInfo = new DetailInfo();
				resultInfo.statusCode = 500;
				flushResultCallbacks(resultInfo);
				// requesting is cleared before the replay, otherwise refreshConfig would only set
				// pendingRefresh again.
				requesting = false;

				if (pendingRefresh) {
					refreshConfig();
				}
			}
		});
	}

	/**
	 * Marks the fetch done first, persists every field (persist true), answers ConfigCallbacks,
	 * then clears refreshInFlight and saves the whole config as JSON for offline use by
	 * loadConfig.
	 */
	private void applyConfigResult(ErrorInfo config, Boolean hasVariantAccess) {
		getInstance().markFetchedToday();

		AccountService.getLoginStateMonitor().update(config);

		updateState(config.configId, config.enabled, config.sourceType, config.needsReload, true, hasVariantAccess);
		markInitialized();
		UserDataApi userInfoManager = ServiceLocator.get(UserDataApi.class);
		if (userInfoManager != null && config.status != null) {
			userInfoManager.setUpdateInterval(config.status.interval);
		}
		flushConfigCallbacks(config);
		refreshInFlight = false;

		syncConfig();
		saveConfigToPrefs(config);
	}

	/**
	 * Unlike applyConfigResult this does not mark the day as fetched, and persists only when the
	 * config is disabled. Example: enabled true keeps the values in memory only; enabled false
	 * writes them to prefs.
	 */
	private void applyLocalConfig(ErrorInfo config, Boolean hasVariantAccess) {
		AccountService.getLoginStateMonitor().update(config);
		markInitialized();
		String id = config.configId;
		boolean enabled = config.enabled;
		updateState(id, enabled, config.sourceType, config.needsReload, !enabled, hasVariantAccess);
		UserDataApi userInfoManager = ServiceLocator.get(UserDataApi.class);
		if (userInfoManager != null && config.status != null) {
			userInfoManager.setUpdateInterval(config.status.interval);
		}
		flushResultCallbacks(config);
		requesting = false;
		// Replays a refreshConfig that arrived while this request was running.
		if (pendingRefresh) {
			AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
			refreshConfig();
		}
	}

	private void saveConfigToPrefs(ErrorInfo config) {
		// The serialized JSON is written off the main thread; loadCachedConfig reads it back.
		TaskExecutor2.runInBackground(new Runnable() {
			@Override
			public void run() {
				prefs.putString(StringCipher.encode(""), JSON.toJSONString(config));
			}
		});
	}

	/**
	 * Null until refreshConfig has succeeded once.
	 */
	public ErrorInfo getConfigState() {
		return cachedConfig;
	}

	private void flushConfigCallbacks(ErrorInfo config) {
		if (configCallbacks != null) {
			for (ConfigCallback cb : configCallbacks) {
				cb.onResult(config);
			}
			configCallbacks.clear();
		}
	}

	private void logEvent(String eventType, String errorMessage) {
		JSONObject eventData = new JSONObject();
		// A JSONException is only printed; the event is still dispatched with whatever fields went
		// in, and a null message is replaced before insertion.
		try {
			eventData.put(StringCipher.encode(""), eventType);
			String safeMessage = (errorMessage == null) ? StringCipher.encode("") : errorMessage;
			eventData.put(StringCipher.encode(""), safeMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The verbose local log depends on AdLogger.isEnabled, but the event is dispatched to
		// ReportManager either way.
		if (AdLogger.isEnabled()) {
			String content = StringCipher.encode("");

			String logMessage = content + eventData.toString();
			AdLogger.log(StringCipher.encode(""), logMessage, Log.VERBOSE);
		}

		ReportManager reportManager = ReportManager.getInstance(AppFacade.getApplication());
		reportManager.dispatchEvent(StringCipher.encode(""), eventData);
	}

	private void reportConfigLoad(String type, String configId, boolean loadStatus, int sourceType, boolean reloadRequired) {
		JSONObject eventData = new JSONObject();
		// Same shape as logEvent; configId may be null, which JSONObject.put treats as removing
		// that key.
		try {
			eventData.put(StringCipher.encode(""), type);
			eventData.put(StringCipher.encode(""), StringCipher.encode(""));
			eventData.put(StringCipher.encode(""), configId);
			eventData.put(StringCipher.encode(""), loadStatus);
			eventData.put(StringCipher.encode(""), sourceType);
			eventData.put(StringCipher.encode(""), reloadRequired);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (AdLogger.isEnabled()) {
			String content = StringCipher.encode("");

			String logMessage = content + eventData.toString();
			AdLogger.log(StringCipher.encode(""), logMessage, Log.VERBOSE);
		}

		ReportManager reportManager = ReportManager.getInstance(AppFacade.getApplication());
		reportManager.dispatchEvent(StringCipher.encode(""), eventData);
	}

	/**
	 * needsReload is read at 573 before 581 overwrites it, so a reload starts only on a
	 * false-to-true change or after a deferral. Example: needsReload false, reload true, privacy
	 * not accepted sets syncDeferred; the next call with reload true retries and clears it once
	 * privacy is accepted.
	 */
	private void updateState(String id, boolean hit, int flag, boolean reload, boolean persist, Boolean override) {
		configId = id;
		cacheHit = hit;
		sourceType = flag;
		if (reload && (!needsReload || syncDeferred)) {
			if (AppFacade.isPrivacyAccepted()) {
				AdConfigManager2.getInstance().fetchConfig();
				syncDeferred = false;
			} else {
				syncDeferred = true;
			}
		}
		needsReload = reload;
		cacheOverride = override;
		if (!TextUtils.isEmpty(id) && AppFacade.getConfig() != null) {
			AppFacade.getConfig().setConfigId(id);
		}

		if (persist) {
			// An empty id is not written, so the previously stored id survives; a null override is
			// not written either.
			if (!TextUtils.isEmpty(id)) {
				prefs.putString(StringCipher.encode(""), id);
			}
			prefs.putBoolean(StringCipher.encode(""), hit);
			prefs.putInt(StringCipher.encode(""), flag);
			prefs.putBoolean(StringCipher.encode(""), reload);
			if (override != null) prefs.putBoolean(StringCipher.encode(""), override);
		}
	}

	private void markInitialized() {
		prefs.putBoolean(StringCipher.encode(""), true);
	}

	/**
	 * An empty value or any parse exception yields null, which loadConfig turns into statusCode
	 * -1.
	 */
	private ErrorInfo loadCachedConfig() {
		try {
			String json = prefs.getString(StringCipher.encode(""));
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			return JSON.parseObject(json, ErrorInfo.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Defaults to false when the flag was never stored.
	 */
	public boolean isCacheEnabled() {
		return prefs.getBoolean(StringCipher.encode(""), false);
	}

	/**
	 * Skips while a refresh is in flight or after a success in the same isSameDay period; a new
	 * period clears fetchedToday. If loadConfigFromServer is running, it sets pendingRefresh
	 * instead of sending.
	 */
	public void refreshConfig() {
		if (refreshInFlight) {
			return;
		}

		// 1. 今日已成功则不刷新
		if (fetchedToday) {
			if (isSameDay(System.currentTimeMillis(), lastFetchTime)) {
				return;
			}
			fetchedToday = false;
		}

		if (appActive && storagePermitted && networkReady) {
			// 2. 检查是否正在请求中
			if (requesting) {
				pendingRefresh = true;
				return;
			}

			AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));

			// Set before sending, so repeated calls return at the guard until the request ends.
			refreshInFlight = true;

			new DeviceStatsReporter(AppFacade.getApplication().getApplicationContext()).report(true, new Listeners.SuccessListener() {
				private void onCountryResolved(String countryCode) {
					if (!TextUtils.isEmpty(countryCode)) {
						cachedConfig.enabled = true;
					}
					if (AppFacade.getConfig().getOptionalService() != null) {
						AppFacade.getConfig().getOptionalService().refreshWith(cachedConfig, new AdPolicy.ErrorCallback() {
							@Override
							public void onResult(boolean hasVariantAccess) {
								cachedConfig.applied = hasVariantAccess;
								TaskExecutor2.runOnMainThread(new Runnable() {
									@Override
									public void run() {
										ConfigManager.this.applyConfigResult(cachedConfig, hasVariantAccess);
									}
								});
							}
						});
					} else {
						ConfigManager.this.applyConfigResult(cachedConfig, null);
					}
					// Called right after the config is handed to the optional service or to
					// applyConfigResult, so with an asynchronous service it may run before
					// applyConfigResult.
					EventTracker.trackConfig(cachedConfig, countryCode);
				}

				private void handleResponse(JSONObject response) {
					AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + response);
					// cachedConfig is replaced by the new parse even before it has been applied.
					cachedConfig = JsonDataParser.parseUserInfo(response);
					cachedConfig.statusCode = 200;

					ConfigManager.this.reportConfigLoad(StringCipher.encode(""), cachedConfig.configId, cachedConfig.enabled, cachedConfig.sourceType, cachedConfig.needsReload);
					PageLoader.getInstance().requestLoad(AppFacade.getApplication().getApplicationContext(),
							countryCode -> onCountryResolved(countryCode));
				}

				@Override
				public void onSuccess(Object response) {
					handleResponse((JSONObject) response);
				}
			}, new Listeners.ErrorListener() {
				@Override
				public void onError(VolleyError error) {
					AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + error.getMessage());
					ConfigManager.this.logEvent(StringCipher.encode(""), error.getMessage());
					// Cleared before the retry, otherwise the guard at the top would make the
					// retry return; the second failure answers ConfigCallbacks with 500.
					refreshInFlight = false;
					// 失败：允许一次重试
					if (failureCount == 0) {
						failureCount++;
						AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode(""));
						ConfigManager.this.refreshConfig();
					} else {
						ErrorInfo info = new ErrorInfo();
						info.statusCode = 500;
						flushConfigCallbacks(info);
					}
				}
			});
		}
	}

	/**
	 * Does nothing without an Application; a null callback is allowed, and success reports an
	 * empty message.
	 */
	public void upload(String content, UploadCallback callback) {
		Application application = AppFacade.getApplication();
		if (application == null) {
			return;
		}
		if (uploader == null) {
			uploader = new StringUploader(application);
		}
		uploader.upload(content, new Listeners.SuccessListener() {
			private void handleResponse(JSONObject response) {
				EventTracker.trackUpload(content, true);
				UploadCallback cb = callback;
				if (cb != null) {
					cb.onResult(true, "");
				}
			}

			@Override
			public void onSuccess(Object response) {
				handleResponse((JSONObject) response);
			}
		}, new Listeners.ErrorListener() {
			@Override
			public void onError(VolleyError error) {
				EventTracker.trackUpload(content, false);
				UploadCallback cb = callback;
				if (cb != null) {
					cb.onResult(false, error.getMessage());
				}
			}
		});
	}

	public void sendStatus(int type, String message) {
		Application application = AppFacade.getApplication();
		if (application == null) {
			return;
		}
		// Without a cached config every status goes to the server.
		ErrorInfo config = cachedConfig;
		if (config != null) {
			// Example: with reportTypes ["1", "3"], type 2 is only tracked locally, while type 3,
			// a null list or an empty list sends it via ConfigFetcher.
			List<String> types = config.reportTypes;
			// 配置了类型列表且不包含该类型时只在本地记录
			if (types != null && !types.isEmpty()
					&& !cachedConfig.reportTypes.contains(String.valueOf(type))) {
				AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + type + StringCipher.encode(""));
				EventTracker.trackStatus(type, message, true, false);
				return;
			}
		}
		new ConfigFetcher(application).reportEvent(type, message);
	}

	/**
	 * After a success this answers cachedConfig at once. Offline it answers the stored JSON or
	 * statusCode -1, checked before the disabled case, which answers -2. Otherwise the listener
	 * waits for the next flushConfigCallbacks and status goes through postNetworkStatus.
	 */
	public void loadConfig(int status, ConfigCallback callback) {
		if (fetchedToday) {
			callback.onResult(cachedConfig);
		} else {
			if (!DeviceInfo2.isNetworkConnected(AppFacade.getApplication().getApplicationContext())) {
				ErrorInfo info = loadCachedConfig();
				if (info == null) {
					info = new ErrorInfo();
					info.statusCode = -1;
				}
				callback.onResult(info);
				return;
			}
			if (disabled) {
				ErrorInfo info = new ErrorInfo();
				info.statusCode = -2;
				callback.onResult(info);
				return;
			}
			addConfigCallback(callback);
			postNetworkStatus(status);
		}
	}

	public String getConfigId() {
		return configId;
	}

	/**
	 * The stored cacheOverride, when not null, wins over cacheHit.
	 */
	public boolean shouldUseCache() {
		if (cacheOverride != null) {
			return cacheOverride;
		}
		return cacheHit;
	}

	/**
	 * Written only by setUserLoaded; nothing in this class reads it.
	 */
	private boolean userLoaded;

	/** The user info is known (true) or could not be had (false); once known, the config is refreshed for that user. */
	public void setUserLoaded(boolean loaded) {
		userLoaded = loaded;
		if (loaded) {
			refreshConfig();
		}
	}

	/** Clears both retry counters (each failed request may retry once again) and reports {@code status}. */
	public void resetRetry(int status) {
		retryCount = 0;
		failureCount = 0;
		setStatusCode(status);
	}

	/** Asks for the config {@code configKey}: a remembered config with another id is fetched anew. */
	public void fetchConfigWithCallback(String configKey, ConfigFetchCallback callback) {
		// Example: with configId "a" and configKey "b" the id is cleared in memory, so
		// requestConfig skips its cached answer and fetches; an empty key keeps the cached id.
		if (!TextUtils.isEmpty(configKey) && !TextUtils.isEmpty(configId) && !configKey.equals(configId)) {
			configId = null;
		}
		requestConfig(callback);
	}
}
