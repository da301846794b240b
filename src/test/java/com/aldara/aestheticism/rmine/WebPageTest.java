package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.web.WebViewActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    /** issue 30 find 44: an image of a page that loaded fails with an HTTP status; the page stays shown. */
    @Test
    public void failedImageLeavesTheLoadedPageShown() {
        WebViewActivity act = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = act.findViewById(R.id.seahorseWebview);
        View noNet = act.findViewById(R.id.clNoNetRoot);
        noNet.performClick(); // retry: hides the no-network view and loads the page
        WebResourceRequest image = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("http://127.0.0.1/a.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedHttpError(web, image, new WebResourceResponse("image/png", null, 404, "Not Found", Map.of(), null));
        client.onPageFinished(web, "http://127.0.0.1/");
        assertEquals(View.GONE, noNet.getVisibility());
    }
}
