package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpUploadDialog;
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 7, the upload hint: "set" on a QR-code template without a QR image shows QRCodeWpUploadDialog, whose upload
 * button closes it and opens the gallery (the callback). The detail page itself can't open here: BaseVBActivity finds
 * the binding's inflate method by a hidden ("") name.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeDetailTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void uploadHintLeadsToTheGallery() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeWpBean bean = new QRCodeWpBean();
        bean.setId(11);
        AtomicBoolean gallery = new AtomicBoolean();
        QRCodeWpUploadDialog.Companion.show(detail, bean, () -> {
            gallery.set(true);
            return kotlin.Unit.INSTANCE;
        });
        View upload = detail.getWindow().getDecorView().findViewById(R.id.upload_button);
        assertNotNull(upload);
        upload.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.get());
    }
}
