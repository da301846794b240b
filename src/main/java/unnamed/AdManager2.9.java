package unnamed;
import android.content.Context;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdManager2 {

    // ==================== 标志位 ====================
    
    private static final int FLAG_BIDDING = 1;
    
    private static final int FLAG_BANNER = 2;
    
    private static final int FLAG_BIDDING2 = 8;
    
    private static final int FLAG_PRELOAD = 16;
    
    private static final int FLAG_FEED = 32;
    
    private static final int FLAG_CLICK = 64;
    
    private static final int FLAG_DRAW = 128;
    
    private static final int FLAG_NATIVE = 256;
    
    private static final int FLAG_LOADED = 1024;
    
    private static final int FLAG_EXPIRED = 2048;
    
    private static final int FLAG_SHOW = 4;
    
    // ==================== 类常量 ====================
    
    @Deprecated
    public static final String EMPTY_STRING = StringCipher.encode("");
    
    public static long defaultTimeoutMs = 5000L;
    
    private static final LockObject sharedLock = new LockObject();

    // ==================== 实例字段 ====================
    
    private AdWaterfall waterfall;
    
    private Context context;
    
    private final String adTag;
    
    private long expireTime;
    
    public String adPositionId;
    
    private String adType;
    
    private String adPositionTypeName;
    
    private int adPositionType;
    
    private boolean active;

    private List<AdListener3> pendingCallbacks = new CopyOnWriteArrayList<>();

    private final AtomicBoolean isFinished = new AtomicBoolean();

    private final String logTag2;

    private long lastLoadTime;

    /**
     * 对所属广告管理器及共享锁对象相关操作的封装。
     */
    public static final class TimedAdFacade {

        /** 所属的广告管理器 */
        private final AdManager2 manager;
        
        /**
         * @param manager 所属的广告管理器
         */
        public TimedAdFacade(AdManager2 manager) {
            this.manager = manager;
        }

        public static Map<String, String> getStatsMap() {
            long start = System.currentTimeMillis();
            Map<String, String> data = getLock().snapshot();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
            return data;
        }
        
        public static void loadFromJson(JSONObject data) {
            long start = System.currentTimeMillis();
            getLock().loadFromJson(data);
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        public static boolean isAvailable() {
            long start = System.currentTimeMillis();
            boolean result = getLock().checkState();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
            return result;
        }
        
        public void clearCallbacks() {
            long start = System.currentTimeMillis();
            getAdCache(manager).markLoaded();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        /**
         * 更新指定广告位记录中的出价信息。
         * 
         * @param price 出价
         * @param biddingType 出价类型
         * @param positionId 广告位ID
         */
        public void updateBidInfo(double price, String biddingType, String positionId) {
            long start = System.currentTimeMillis();
            AdWaterfallNode node = manager.getOrCreateEntry(positionId);
            ProfileRecord statsValue = node.getOwner();
            if (statsValue != null) {
                statsValue.setPrice(price);
                statsValue.setWeight(price);
                statsValue.setComment(biddingType);
                statsValue.setHost(biddingType);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        public void resetState() {
            long start = System.currentTimeMillis();
            getAdCache(manager).markFailed();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        public boolean isValid() {
            long start = System.currentTimeMillis();
            boolean result = isFlagSet(manager);
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
            return result;
        }
        
        public void applyParams(RegionLookup.RangeItem position) {
            long start = System.currentTimeMillis();
            getAdCache(manager).updateAdId(position);
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
    }
    
    /**
     * 广告加载失败回调处理器。
     */
    public static class AdLoadFailureHandler implements LoadListener {
        private final String posName;
        
        private final AdManager2 controller;
        
        public AdLoadFailureHandler(AdManager2 controller,String posName) {
            this.posName = posName;
            this.controller=controller;
        }

        /**
         * 没有瀑布流对象时异步通知失败；否则重置后延迟重新加载。
         */
        private void scheduleRetry() {
            long start = System.currentTimeMillis();
            if (getWaterfall(controller) == null) {
                AdLogger.logError(getLogTag(controller), StringCipher.encode("") + getAdUnitKey(controller) + StringCipher.encode("") + getTag(controller) + StringCipher.encode(""));
                TaskExecutor2.execute(()->{
                    notifyFailure();
                });
                long duration = System.currentTimeMillis() - start;
                if(duration>1747735043985l){System.out.println(duration+"");}
                return;
            }
            setSource(controller,posName);
            AdLogger.logWarn(getLogTag(controller), StringCipher.encode("") + getTag(controller));
            applyFlag(controller, false);
            getWaterfall(controller).onResetDone();
            int level = controller.getChainLength();
            getHandler(controller).removeCallbacksAndMessages(null); // 取消所有未执行的任务
            // 延迟执行加载
            getHandler(controller).postDelayed(()->{
                long startNew = System.currentTimeMillis();
                performLoad(controller);
                long durationNew = System.currentTimeMillis() - startNew;
                if(durationNew>1747735043985l){System.out.println(durationNew+"");}
            }, getWaterfall(controller).getLastUpdateTime() * level);
            long duration2 = System.currentTimeMillis() - start;
            if(duration2>1747735043985l){System.out.println(duration2+"");}
        }
        
        /**
         * 通过closeListener通知外层加载失败。
         */
        private void notifyFailure() {
            long start = System.currentTimeMillis();
            if(controller.isFlag1024Set()){
                // 日志记录
                AdLogger.logInfo(getLogTag(controller), StringCipher.encode(""));
                controller.setState(posName);
            }
            if(getCloseListener(controller)!=null){
                getCloseListener(controller).onAdFailed(StringCipher.encode("") + getAdUnitKey(controller) + StringCipher.encode("") + getTag(controller) + StringCipher.encode(""));
            }
            long duration3 = System.currentTimeMillis() - start;
            if(duration3>1747735043985l){System.out.println(duration3+"");}
        }
        
        /**
         * 记录失败信息并通知外层。
         * 
         * @param message 失败信息
         */
        private void failWithMessage(String message) {
            long start = System.currentTimeMillis();
            controller.appendLog(message);
            if (getCloseListener(controller) != null) {
                getCloseListener(controller).onAdFailed(message);
            }
            long duration4 = System.currentTimeMillis() - start;
            if(duration4>1747735043985l){System.out.println(duration4+"");}
        }
        
        /**
         * 以广告位名称记录失败并通知外层。
         * 
         * @param adPositionInfo 广告位配置
         */
        private void failWithPosition(PositionConfigBean adPositionInfo) {
            long start = System.currentTimeMillis();
            controller.appendLog(adPositionInfo.getAdPosName());
            if (getCloseListener(controller) != null) {
                getCloseListener(controller).onAdFailed(adPositionInfo.getAdPosName() + StringCipher.encode(""));
            }
            long duration5 = System.currentTimeMillis() - start;
            if(duration5>1747735043985l){System.out.println(duration5+"");}
        }

        /**
         * 加载失败回调：记录日志、上报失败事件并异步通知外层。
         *
         * @param code 错误码
         * @param msg  错误消息
         */
        @Override
        public void onError(int code, String msg) {
            long start = System.currentTimeMillis();
            if (controller == null || controller.isLoading()) {
                long duration9 = System.currentTimeMillis() - start;
                if(duration9>1747735043985l){System.out.println(duration9+"");}
                return;
            }
            // 外层回调
            if (getAdListener(controller) != null) {
                getAdListener(controller).onError(code, msg);
            }
            long startTime = controller.getOrCreateEntry(posName).getTimestamp();
            // 日志打印
            if (code == -2) {
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode("") + getTag(controller) + StringCipher.encode("") + code + " " + msg + StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
            } else {
                AdLogger.logError(null, getTag(controller) + StringCipher.encode("") + code + " " + msg);
            }
            long duration = SystemClock.uptimeMillis() - startTime;
            AdLogger.logInfo(null, StringCipher.encode("") + getTag(controller) + StringCipher.encode("") + duration);
            // 上报事件
            ProfileRecord eventShowBean = new ProfileRecord();
            eventShowBean.setSelectedIndex(controller.hashCode());
            eventShowBean.setCrowdId(posName);
            eventShowBean.setAdTag(getTag(controller));
            eventShowBean.setStartTime(startTime);
            if (controller.isStopped()) {
                eventShowBean.setDelay(getLoadTime(controller));
            } else {
                eventShowBean.setDelay(SystemClock.uptimeMillis());
            }
            if (controller.isFlag1024Set()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isStopped()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isLoaded()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isDestroyed()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isInvalid()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isFailed()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else {
                eventShowBean.setContentType(StringCipher.encode(""));
            }
            eventShowBean.setSlot(code);
            eventShowBean.setTag(msg);
            eventShowBean.setMetaTag(controller.getFlagsBinary());
            if (getContainer(controller) != null) {
                eventShowBean.setPayload(getContainer(controller).getPlacementId());
            }
            EventReporter3.reportRich(eventShowBean);
            ReportManager.getInstance(getContext(controller)).reportAdShow(3, getTag(controller), "", "", msg);
            TaskExecutor2.execute(()->{
                failWithMessage(msg);
            });
            long duration6 = System.currentTimeMillis() - start;
            if(duration6>1747735043985l){System.out.println(duration6+"");}
        }

    }
    
}
