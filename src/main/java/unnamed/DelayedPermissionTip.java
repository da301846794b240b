/*
 * Shows a tip screen after a half-second delay on the main thread. scheduleTip stores the text and
 * posts a delayed message. When the message arrives, TipHandler starts PermissionTipActivity with
 * that text. cancelTip removes any pending message and posts a sticky event bus event. Because
 * scheduleTip calls cancelTip first, each new schedule also posts that event and replaces an
 * earlier pending tip.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 权限提示延迟管理器
 * 负责控制权限提示的显示延迟
 */
public class DelayedPermissionTip {
    
    /**
     * Read by the handler when the message fires, so it holds the text of the latest schedule.
     */
    private String pendingText;
    private final int messageWhat;
    private Handler handler;
    
    public DelayedPermissionTip() {
        this.messageWhat = 1;
        // Uses the main looper, so the activity start runs on the main thread whichever thread
        // scheduled it.
        this.handler = new TipHandler(Looper.getMainLooper());
    }
    
    /**
     * 延迟显示权限提示
     * 
     * @param text 提示文本内容
     */
    public void scheduleTip(String text) {
        cancelTip(); // 清除任何可能存在的延迟
        pendingText = text;
        Message message = handler.obtainMessage(messageWhat);
        handler.sendMessageDelayed(message, 500); // 500ms后执行
    }
    
    /**
     * 取消延迟显示
     */
    public void cancelTip() {
        // 清除延迟显示消息
        handler.removeMessages(messageWhat);
        // 发送粘性事件给PermissionTipActivity
        EventBus.getDefault().postSticky(new PermissionTipActivity.StickyTipEvent());
    }
    
    public class TipHandler extends Handler {
        
        public TipHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // This literal must equal messageWhat set in the constructor, or the tip never starts.
            if (msg.what == 1) {
                // 显示权限提示
                Context context = AppFacade.getApplication();
                Intent intent = new Intent();
                // Needed because an application context, not an activity, starts the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringCipher.encode(""), 
                               getPendingText(DelayedPermissionTip.this));
                context.startActivity(intent);
            }
        }
    }
    
    // 辅助方法获取延迟提示文本
    public static String getPendingText(DelayedPermissionTip instance) {
        return instance.pendingText;
    }
}
