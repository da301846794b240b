package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.act.SuggestAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 7 job 12: feedback typed and submitted goes to the server; its answer thanks the user and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest extends SpCleanup {
    @Test
    public void submittedFeedbackReachesTheServerAndClosesThePage() throws Exception {
        try (LocalServer server = new LocalServer("{\"code\":0}")) {
            SuggestAct act = Robolectric.buildActivity(SuggestAct.class).setup().get();
            ((EditText) act.findViewById(R.id.edtSuggestInput)).setText("more cats");
            act.findViewById(R.id.tvSuggestSubmit).performClick();
            LocalServer.await(act::isFinishing);
            assertTrue(server.hits.get() > 0);
            assertTrue(act.isFinishing());
            assertTrue(ShadowToast.shownToastCount() > 0);
        }
    }
}
