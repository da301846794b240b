package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import kotlin.Unit;

/** Issue 12 rule: the text lock's pattern is drawn twice, saved encoded, and only the same pattern unlocks. */
@RunWith(RobolectricTestRunner.class)
public class PatternRuleTest extends SpCleanup {

    private static List<Integer> pts(Integer... p) {
        return new ArrayList<>(Arrays.asList(p));
    }

    @Test
    public void patternDrawnTwiceIsSavedAndOnlyItUnlocks() {
        List<LockViewState> seen = new ArrayList<>();
        PatternHelper setter = new PatternHelper();
        setter.validateForSetting(pts(0, 1, 2, 5), s -> { seen.add(s); return Unit.INSTANCE; });
        setter.validateForSetting(pts(0, 1, 2, 5), s -> { seen.add(s); return Unit.INSTANCE; });
        assertEquals(Arrays.asList(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.FINISH_DRAW_LINE_FOR_SECOND), seen);
        assertTrue(setter.isSecondMatched());

        seen.clear();
        PatternHelper checker = new PatternHelper();
        checker.validateForChecking(pts(0, 1, 2, 4), s -> { seen.add(s); return Unit.INSTANCE; });
        assertFalse(checker.isCheckPassed());
        checker.validateForChecking(pts(0, 1, 2, 5), s -> { seen.add(s); return Unit.INSTANCE; });
        assertTrue(checker.isCheckPassed());
        assertEquals(Arrays.asList(LockViewState.ERROR_UNLOCK, LockViewState.FINISH_UNLOCK), seen);
    }

    @Test
    public void secondDrawingThatDiffersIsRejectedAndNothingSaved() {
        List<LockViewState> seen = new ArrayList<>();
        PatternHelper setter = new PatternHelper();
        setter.validateForSetting(pts(3, 4, 5), s -> { seen.add(s); return Unit.INSTANCE; });
        setter.validateForSetting(pts(3, 4, 8), s -> { seen.add(s); return Unit.INSTANCE; });
        assertEquals(LockViewState.ERROR_DRAW_LINE_FOR_SECOND, seen.get(1));
        assertFalse(setter.isSecondMatched());
        PatternHelper checker = new PatternHelper();
        checker.validateForChecking(pts(3, 4, 5), s -> { seen.add(s); return Unit.INSTANCE; });
        assertFalse(checker.isCheckPassed());
    }

    @Test
    public void drawnAndSavedPatternsStayOutOfTheLog() {
        PatternHelper setter = new PatternHelper();
        setter.validateForSetting(pts(6, 7, 8), s -> Unit.INSTANCE);
        setter.validateForSetting(pts(6, 7, 8), s -> Unit.INSTANCE);
        new PatternHelper().validateForChecking(pts(6, 7, 8), s -> Unit.INSTANCE);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("[6, 7, 8]"));
    }
}
