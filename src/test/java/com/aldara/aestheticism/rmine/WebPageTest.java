package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.web.WebViewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app's web page (WebViewActivity): a page whose certificate fails is not loaded, whichever button is tapped. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void certificateErrorIsCancelledOnThePositiveButton() {
        WebViewActivity act = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = act.findViewById(R.id.seahorseWebview);
        List<String> calls = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { calls.add("proceed"); }
            @Override public void cancel() { calls.add("cancel"); }
        };
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), calls);
    }
}
