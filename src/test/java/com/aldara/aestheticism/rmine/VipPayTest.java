package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.Views;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog;
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog;
import com.talratra.guang.base.services.function.FunctionInnerBuy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import unnamed.AdListener4;
import unnamed.ErrorCallback;
import unnamed.InnerBuyManager;
import unnamed.RemoteConfig;
import unnamed.ServiceLocator;
import unnamed.SuccessCallback;

/**
 * issue 13 job 3: a VIP-only wallpaper's gate opens the VIP purchase dialog; buying goes to the SDK's purchase
 * service (InnerBuyManager), which answers unpaid here: its order request never leaves (the SDK's server path and
 * body key are hidden, ""), so the pay stand-ins are not reached, the pay-failed dialog shows and the content stays
 * locked. Only a purchase service of this test answers paid.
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

    @Test
    public void testPurchaseServiceAnsweringPaidUnlocks() throws Exception {
        // test-only purchase service: every pay is paid
        ServiceLocator.register(FunctionInnerBuy.class, new InnerBuyManager(RuntimeEnvironment.getApplication()) {
            @Override
            public void pay(Activity activity, int payType, FunctionInnerBuy.PayParams params,
                            SuccessCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
                FunctionInnerBuy.PayResult order = new FunctionInnerBuy.PayResult();
                order.setOrderId("o1");
                success.onSuccess(order);
            }
        });
        try {
            PaySuccessfulDialog paid = buyVipForVipWallpaper(PaySuccessfulDialog.class);
            assertNotNull(paid);
            paid.findViewById(R.id.tvFinish).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("unlocked", gate.get(0));
        } finally {
            // the registry outlives the test: give the next one the SDK's own service back
            ServiceLocator.register(FunctionInnerBuy.class, new InnerBuyManager(RuntimeEnvironment.getApplication()));
        }
    }
}
