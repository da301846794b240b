package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells the developer which SDK integration checks are still missing. */
public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void showContent(String content) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
