package com.aldara.aestheticism.rinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity;
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: a QR-code template opens its detail page; "set" before a QR image is chosen shows the upload hint. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeDetailTest {

    @Before
    public void settle() {
        AppSettle.idle();
    }


    @Test
    public void templateOpensDetailAndSetAsksForTheQrImageFirst() {
        Application app = RuntimeEnvironment.getApplication();
        QRCodeWpBean bean = new QRCodeWpBean();
        bean.setId(11);
        bean.setWallpaperName("Card");
        QRCodeWpDetailActivity.Launcher.start(app, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        QRCodeWpDetailActivity a = Robolectric.buildActivity(QRCodeWpDetailActivity.class, started).setup().get();
        assertEquals("Card", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        a.findViewById(R.id.btn_set).performClick();
        assertNotNull(a.getWindow().getDecorView().findViewById(R.id.upload_button));
    }
}
