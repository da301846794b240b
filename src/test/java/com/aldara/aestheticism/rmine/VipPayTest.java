package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.Views;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;
import unnamed.AdListener4;
import unnamed.DialogHelper;
import unnamed.PayDialogListener;
import unnamed.RemoteConfig;
import unnamed.VipPayHelper;

/**
 * issue 13 job 3: a VIP-only wallpaper's gate opens the VIP purchase dialog; buying goes to the SDK's purchase
 * service (InnerBuyManager), which answers unpaid here: its order request never leaves (the app's server host is
 * hidden, MainApplication.kt:70-71; on a host of its own the body's key is, Convert.java:71, so ApiRequest.java:136 has
 * no body), so the pay channels it looks up (issue 23) and their stand-ins are not reached, the pay-failed dialog
 * shows and the content stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest extends SpCleanup {

    private final List<String> gate = new ArrayList<>();

    private static <T> T waitFor(Activity act, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T found = Views.find(act.getWindow().getDecorView(), type);
            if (found != null) return found;
            Thread.sleep(50);
        }
        return null;
    }

    private <T> T buyVipForVipWallpaper(Class<T> resultDialog) throws InterruptedException {
        RemoteConfig.INSTANCE.start();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        WallPaperBean wallpaper = new WallPaperBean(1);
        wallpaper.setVipFeatures(1);
        EventHelper helper = new EventHelper();
        helper.setBean(wallpaper);
        WallPaperModuleHelper.INSTANCE.checkVipAndCallback(act, helper, new AdListener4<Integer, Integer>() {
            @Override public void onSuccess(Integer result) { gate.add("unlocked"); }
            @Override public void onFailure(Integer result) { gate.add("locked"); }
            @Override public void onFailed(Integer result) { onFailure(result); }
            @Override public void onFail(Integer result) { onFailure(result); }
            @Override public void onError(Integer result) { onFailure(result); }
        });
        NewOpenVipDialog dialog = waitFor(act, NewOpenVipDialog.class);
        assertNotNull(dialog);
        VipProductBean month = new VipProductBean();
        month.setShowGoodsName("month");
        month.setShowGoodsId("g1");
        month.setCommodityProperty("plain");
        // Alipay's package name is hidden, so it counts as not installed: the user picks WeChat
        dialog.findViewById(R.id.llPayTypeWx).performClick();
        // the product the dialog's buy button hands on (its list comes from the same server)
        dialog.buyProduct(month);
        return waitFor(act, resultDialog);
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        PayFailedDialog failed = buyVipForVipWallpaper(PayFailedDialog.class);
        assertNotNull(failed);
        assertEquals(0, gate.size());
    }

    /** The detain dialog's countdown hides its label at zero, and the screen is laid out again. */
    @Test
    public void detainCountdownHidesItsLabelAtZero() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PayFailedDetainDialog dialog = new PayFailedDetainDialog(new VipPayHelper(act, new VipProductBean()), new PayDialogListener() {
            @Override public void onPay() { }
            @Override public void close() { }
        });
        dialog.setCount(2); // the second tick, a second after showing, reaches zero
        new DialogHelper.DialogBuilder(act).setDialog(dialog).show();
        View label = dialog.findViewById(R.id.tvCountInfo);
        for (int i = 0; i < 60 && label.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, label.getVisibility());
        assertFalse(act.getWindow().getDecorView().isLayoutRequested());
    }
}
