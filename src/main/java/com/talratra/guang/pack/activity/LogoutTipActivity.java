package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.LogoutManager;
import unnamed.StringCipher;

/** Tells the user that the account can now be cancelled (started by {@link LogoutManager#checkLogout}); tap closes it. */
public class LogoutTipActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(StringCipher.encode(""));
        tipView.setOnClickListener(v -> finish());
        setContentView(tipView);
        // the tip has been shown now: remembered with the time it was shown
        LogoutManager.getInstance(this).storeSettings(true, true, System.currentTimeMillis());
    }
}
