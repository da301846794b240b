package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.WallPaperFileSaver;

/**
 * Issue 7 job 6, past the storage permission: a static wallpaper's picture is fetched and handed to the gallery
 * (a new MediaStore image). Blocked on both sides by hidden strings: the permission gate
 * (BaseDetailAdapter.requestPermissionAndSet, BaseDetailAdapter.kt:711, asks for a permission by a hidden name) and
 * the image's MediaStore columns (WallPaperFileSaver.insertImage, WallPaperFileSaver.kt:108-122: display name and
 * folder are put under hidden keys, which MediaStore refuses), so the image's bytes are not written.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryDownloadTest extends SpCleanup {
    @Test
    public void staticWallpaperIsFetchedAndHandedToTheGallery() throws Exception {
        try (LocalServer server = new LocalServer(new byte[] {1, 2, 3, 4, 5, 6, 7, 8})) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WallPaperBean bean = new WallPaperBean();
            bean.setId(9002);
            bean.setType(1);
            bean.setWallpaperImg(server.url("w.png"));
            WallPaperFileSaver.INSTANCE.downloadBigImage(act, bean, new WallPaperFileSaver.DownloadCallback() {
                @Override public void onComplete() {}
                @Override public void onError() {}
                @Override public void onProgress(int currentOffset, int totalLength) {}
            });
            LocalServer.await(() -> !shadowOf(act.getContentResolver()).getInsertStatements().isEmpty());
            assertTrue(server.hits.get() > 0);
            assertEquals(1, shadowOf(act.getContentResolver()).getInsertStatements().size());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    shadowOf(act.getContentResolver()).getInsertStatements().get(0).getUri());
        }
    }
}
