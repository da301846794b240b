package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean;
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7 job 9 (keyword list): a keyword opens its page, titled with the word, listing the server's wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class KeywordsTest extends SpCleanup {
    @Test
    public void keywordPageListsTheWallpapersOfTheWord() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[{\"id\":11},{\"id\":12},{\"id\":13}]}")) {
            FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            KeyWordsBean word = new KeyWordsBean();
            word.setWd("ocean");
            KeywordsActivity.Launcher.start(from, word);
            Intent next = shadowOf(from).getNextStartedActivity();
            assertNotNull(next);
            // Not made visible: the list's items paint with hidden colour literals ("" here, which Color.parseColor refuses).
            KeywordsActivity act = Robolectric.buildActivity(KeywordsActivity.class, next).create().start().postCreate(null).resume().get();
            assertEquals("ocean", ((TextView) act.findViewById(R.id.tvTitle)).getText().toString());
            RecyclerView list = act.findViewById(R.id.keywordsRecyclerView);
            LocalServer.await(() -> list.getAdapter().getItemCount() >= 3);
            assertTrue(server.hits.get() > 0);
            assertTrue(list.getAdapter().getItemCount() >= 3);
        }
    }
}
