package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpUploadDialog;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout;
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

    /** issue 30 find 34: the QR overlay scaled a second time sizes its children for the new factor alone. */
    @Test
    public void overlayChildrenFollowTheLatestScale() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ScalableConstraintLayout overlay = new ScalableConstraintLayout(detail);
        TextView label = new TextView(detail);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f);
        overlay.addView(label, new ConstraintLayout.LayoutParams(100, 50));
        int size = View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY);
        overlay.measure(size, size);
        overlay.layout(0, 0, 160, 160); // the overlay's base size
        for (float factor : new float[] {2f, 3f}) {
            overlay.setScaleFactor(factor);
            overlay.measure(size, size);
        }
        assertEquals(300, label.getLayoutParams().width);
        assertEquals(30f, label.getTextSize(), 0.01f);
    }
}
