package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertEquals;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum;
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/B check: a server list without the asked test code answers "not in the test" once. */
@RunWith(RobolectricTestRunner.class)
public class AbCheckTest extends SpCleanup {
    @Test
    public void listWithoutTheCodeAnswersFalse() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[{\"code\":\"7\",\"configData\":\"{}\"}]}")) {
            List<Boolean> answers = new ArrayList<>();
            PiPiABManager.INSTANCE.verificationAB(PiPiABEnum.All, "1", ok -> { answers.add(ok); return kotlin.Unit.INSTANCE; });
            LocalServer.await(() -> !answers.isEmpty());
            assertEquals(Collections.singletonList(false), answers);
        }
    }
}
