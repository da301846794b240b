package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The set-success dialog's recommendation page asks the server for its list; the user may close it before the answer. */
@RunWith(RobolectricTestRunner.class)
public class SetSuccessRecommendTest extends SpCleanup {
    @Test
    public void answerAfterThePageIsClosedIsDropped() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[]}")) {
            AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SetSuccessRecommendItemFragment page = new SetSuccessRecommendItemFragment();
            page.setSelectedBean(new WallPaperBean());
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            a.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            LocalServer.await(() -> server.hits.get() > 0);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
