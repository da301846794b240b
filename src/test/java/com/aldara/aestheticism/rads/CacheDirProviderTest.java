package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.CacheDirProvider;

/** The ad core's text files on external storage (CacheDirProvider; its folder name is hidden, "" here). */
@RunWith(RobolectricTestRunner.class)
public class CacheDirProviderTest {
    @Test
    public void writtenTextIsReportedAsSaved() throws Exception {
        assertTrue(CacheDirProvider.overwriteExternalText(RuntimeEnvironment.getApplication(), "/notes/a.txt", "hello"));
        File file = new File(Environment.getExternalStorageDirectory(), "notes/a.txt");
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
