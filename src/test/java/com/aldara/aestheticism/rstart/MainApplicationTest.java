package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dalritro.pipi.wallpaper.MainApplication;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** issue 6 job 1: the manifest's Application is MainApplication and its init chain on the main process ran through. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void runsItsInitChainOnTheMainProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertSame(app, MainApplication.Companion.getInstance());
        assertSame(app, MainApplication.Companion.getAppInstance());
        // the chain's last step: the refresh lists' default header and footer
        Field header = SmartRefreshLayout.class.getDeclaredField("sHeaderCreator");
        header.setAccessible(true);
        DefaultRefreshHeaderCreator creator = (DefaultRefreshHeaderCreator) header.get(null);
        assertNotNull(creator);
        assertTrue(creator.createRefreshHeader(app, new SmartRefreshLayout(app)) instanceof MaterialHeader);
    }
}
