package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject;
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.KuYinCallback;

/** issue 13 job 6: the KuYin page's JS bridge hands the page's result to the ringtone callback. */
@RunWith(RobolectricTestRunner.class)
public class KuYinTest {

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void bridgeResultReachesCallbackAndClosesPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        KuYinDialog dialog = new KuYinDialog(host, new KuYinCallback() {
            @Override public void success() { calls.add("success"); }
            @Override public void fail() { calls.add("fail"); }
            @Override public void onOpened() { calls.add("opened"); }
            @Override public void retry() { calls.add("retry"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        WebView web = findWebView(dialog);
        assertNotNull(web);
        // the bridge is registered under the app's (hidden) name
        KuYinJsInject bridge = (KuYinJsInject) shadowOf(web).getJavascriptInterface("");
        assertNotNull(bridge);
        bridge.subscribeResult("{\"result\":\"unknown\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.size());
        assertEquals("fail", calls.get(0));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShow());
    }
}
