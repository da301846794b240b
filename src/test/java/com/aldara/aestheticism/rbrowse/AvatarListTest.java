package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;
import java.nio.charset.StandardCharsets;

import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.avatar.AvatarAct;
import com.dalritro.pipi.wallpaper.avatar.AvatarBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 job 11: the avatar page asks the server for its categories, and the category's page lists the
 * avatars the server answers (search items of type 7). One category: a second tab's unselected colour is hidden
 * (Color.parseColor(""), AvatarFragment.updateTabStyle). An avatar's download button has the page's presenter fetch it
 * for the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarListTest extends SpCleanup {
    @Test
    public void avatarPageListsTheCategorysAvatars() throws Exception {
        // one body answers both requests: the category list and the category's search items ("" is the hidden type key)
        try (LocalServer server = new LocalServer("{\"\":[{\"\":7,\"id\":5,\"name\":\"cats\",\"code\":\"c\",\"previewImage\":\"p\"}]}")) {
            AvatarAct act = Robolectric.buildActivity(AvatarAct.class).setup().get();
            LocalServer.await(() -> act.getWindow().getDecorView().findViewById(R.id.rvAvatar) != null
                    && ((RecyclerView) act.findViewById(R.id.rvAvatar)).getAdapter().getItemCount() >= 1);
            RecyclerView list = act.findViewById(R.id.rvAvatar);
            assertTrue(server.hits.get() >= 2);
            BaseQuickAdapter<?, ?> avatars = (BaseQuickAdapter<?, ?>) list.getAdapter();
            assertEquals(1, avatars.getData().size());
            assertEquals(5, ((AvatarBean) avatars.getData().get(0)).getId());
        }
    }

    @Test
    public void downloadFromTheAvatarDialogFetchesThePictureForTheGallery() throws Exception {
        try (LocalServer server = new LocalServer("")) {
            server.answer = ("{\"\":[{\"\":7,\"id\":6,\"name\":\"cats\",\"code\":\"c\",\"previewImage\":\""
                    + server.url("a.png") + "\"}]}").getBytes(StandardCharsets.UTF_8);
            AvatarAct act = Robolectric.buildActivity(AvatarAct.class).setup().get();
            LocalServer.await(() -> act.findViewById(R.id.rvAvatar) != null
                    && ((BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.rvAvatar)).getAdapter()).getData().size() >= 1);
            RecyclerView list = act.findViewById(R.id.rvAvatar);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            View download = act.getWindow().getDecorView().findViewById(R.id.btnDownload);
            assertNotNull(download);
            int before = server.hits.get();
            download.performClick();
            // the picture is fetched and handed to MediaStore (its columns are hidden strings, so the bytes stop there)
            LocalServer.await(() -> !shadowOf(act.getContentResolver()).getInsertStatements().isEmpty());
            assertTrue(server.hits.get() > before);
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    shadowOf(act.getContentResolver()).getInsertStatements().get(0).getUri());
        }
    }
}
