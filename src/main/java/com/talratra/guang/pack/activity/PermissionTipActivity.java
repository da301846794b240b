package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StringCipher;

/**
 * Shows the tip text that {@link unnamed.DelayedPermissionTip} hands over while a permission is asked for, and
 * closes when the tip is cancelled (sticky {@link StickyTipEvent}).
 */
public class PermissionTipActivity extends Activity {

    /** Posted (sticky) when the permission tip is to go away. */
    public static class StickyTipEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(getIntent().getStringExtra(StringCipher.encode("")));
        setContentView(tipView);
        // a cancel posted before this tip was scheduled is not meant for it
        EventBus.getDefault().removeStickyEvent(StickyTipEvent.class);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTipCancelled(StickyTipEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
