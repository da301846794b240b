package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters;
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6, landing maker: the picked picture is kept, the element groups are asked from the server, the first group's
 * elements are downloaded, and then the layered (sensor-parallax) GL preview is put over the picture with the group
 * chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeLandingTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void pickedPictureGetsTheLayeredPreview() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (LocalServer server = new LocalServer("{}")) {
            server.answer = ("{\"\":{\"id\":6,\"elementGroup\":[{\"groupCode\":\"g1\",\"elements\":"
                    + "[{\"materialNo\":41,\"count\":3,\"imgUrl\":\"" + server.url("e41.png") + "\"}]}]}}").getBytes();
            MakeWallpaperParameters p = new MakeWallpaperParameters();
            p.setId("9");
            p.setName("pick.png");
            p.setPath(picture.getPath());
            p.setSize(picture.length());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeLandingActivity.class).putExtra("", p);
            MakeLandingActivity a = Robolectric.buildActivity(MakeLandingActivity.class, intent).setup().get();
            FrameLayout preview = a.findViewById(R.id.makeLandingView);
            LocalServer.await(() -> preview.getChildCount() > 0);
            assertTrue(server.hits.get() >= 2);
            assertTrue(preview.getChildAt(preview.getChildCount() - 1) instanceof GLSurfaceView);
            RecyclerView groups = a.findViewById(R.id.makeLandingInclude).findViewById(R.id.recyclerViewElements);
            assertEquals(View.VISIBLE, groups.getVisibility());
            assertEquals(1, groups.getAdapter().getItemCount());
        }
    }
}
