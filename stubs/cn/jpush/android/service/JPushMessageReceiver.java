// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Base receiver the app extends. The local JPushInterface.init broadcasts the new registration id,
 * which is handed to onRegister; other callbacks have no local source.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    private static final String EXTRA_REGISTRATION_ID = "registration_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        }
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }
}
