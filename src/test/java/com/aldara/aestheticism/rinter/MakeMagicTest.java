package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters;
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6, magic maker: the picked picture is kept, the magic elements are asked from the server and downloaded, and
 * then the touch-effect GL preview is put over the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeMagicTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void pickedPictureGetsTheMagicPreview() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (LocalServer server = new LocalServer("{}")) {
            server.answer = ("{\"\":{\"id\":5,\"elementGroup\":[{\"materialNo\":\"m1\",\"imgUrl\":\""
                    + server.url("m1.png") + "\"}]}}").getBytes();
            MakeWallpaperParameters p = new MakeWallpaperParameters();
            p.setId("9");
            p.setName("pick.png");
            p.setPath(picture.getPath());
            p.setSize(picture.length());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeMagicActivity.class).putExtra("", p);
            MakeMagicActivity a = Robolectric.buildActivity(MakeMagicActivity.class, intent).setup().get();
            FrameLayout preview = a.findViewById(R.id.makeMagicView);
            LocalServer.await(() -> preview.getChildCount() > 0);
            assertTrue(server.hits.get() >= 2);
            assertTrue(preview.getChildAt(preview.getChildCount() - 1) instanceof GLSurfaceView);
        }
    }
}
