package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * Issue 7 job 11 (gallery): the avatar page asks the server for its categories, and the category's page lists the
 * avatars the server answers (search items of type 7). One category: a second tab's unselected colour is hidden
 * (Color.parseColor(""), AvatarFragment.updateTabStyle).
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
}
