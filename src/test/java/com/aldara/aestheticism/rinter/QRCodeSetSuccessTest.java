package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeSetupWallpaperDialog;
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity;
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.WallpaperEvent;

/**
 * Job 7, the end: once the QR wallpaper is set, the detail page shows the success dialog, closed by its button.
 * The page is only attached, not created: BaseVBActivity finds the binding's inflate method by a hidden ("") name,
 * and the set itself (WallPaperModuleHelper.setStaticWallpaper) needs WallpaperManager, which Robolectric 4.18.1
 * can't load on SDK 35; so the set event is handed to the page's subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeSetSuccessTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void setWallpaperShowsTheSuccessDialog() {
        QRCodeWpDetailActivity detail = Robolectric.buildActivity(QRCodeWpDetailActivity.class).get();
        detail.onMessageEvent(new WallpaperEvent(true));
        AppSettle.idle();
        View confirm = detail.getWindow().getDecorView().findViewById(R.id.btn_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        AppSettle.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(detail.getWindow().getDecorView().findViewById(R.id.btn_confirm));
    }

    /** issue 30 find 33: opening the set dialog, or closing it without setting, tells of no failure. */
    @Test
    public void openingAndClosingTheSetDialogTellsOfNoFailure() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeSetupWallpaperDialog.Companion.show(detail, new QRCodeWpBean(), "");
        AppSettle.idle();
        detail.getWindow().getDecorView().findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
