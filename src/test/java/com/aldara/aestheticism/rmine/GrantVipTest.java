package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** issue 13 job 3: the VIP page shows the products the server list gives and stays unpaid on pay. */
@RunWith(RobolectricTestRunner.class)
public class GrantVipTest {

    private static VipProductBean product(String doc, String property, int channelCode) {
        VipProductBean p = new VipProductBean();
        p.setShowGoodsName(doc);
        p.setGoodsExtDoc(doc);
        p.setCommodityProperty(property);
        VipProductBean.PayChannel channel = new VipProductBean.PayChannel();
        channel.setChannelCode(channelCode);
        p.setPayChannel(Collections.singletonList(channel));
        return p;
    }

    @Test
    public void withoutAlipayTheWeChatProductIsChosenAndPayStaysUnpaid() {
        // not made visible: binding the product items needs the app's (hidden, "") colour strings,
        // which Color.parseColor refuses; the list itself is not laid out here
        GrantVipAct act = Robolectric.buildActivity(GrantVipAct.class).create().start().postCreate(null).resume().get();
        ArrayList<VipProductBean> list = new ArrayList<>();
        list.add(product("ali-year", "plain", 0));
        list.add(product("wx-month", "plain", 1));
        // as PayManager.loadProducts hands the server's list to the page
        act.performProductInfo(list);

        assertEquals(1, act.getAdapter().getSelectedIndex());
        assertEquals("wx-month", ((TextView) act.findViewById(R.id.tvProductInfo)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.tvVipRenew).getVisibility());

        act.findViewById(R.id.tvVipGrant).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(act.isFinishing());
    }

    @Test
    public void autoRenewProductShowsRenewTerms() {
        GrantVipAct act = Robolectric.buildActivity(GrantVipAct.class).create().start().postCreate(null).resume().get();
        ArrayList<VipProductBean> list = new ArrayList<>();
        // PayManager.isAutoRenewProduct compares commodityProperty with the app's (hidden, "") marker
        list.add(product("renew-month", "", 1));
        act.performProductInfo(list);
        assertEquals(View.VISIBLE, act.findViewById(R.id.tvVipRenew).getVisibility());
    }

    @Test
    public void buyersFromServerFillTheBanner() throws Exception {
        // the banner list stands under the app's (hidden, "") key of the server's answer
        try (LocalServer server = new LocalServer("{\"\":{\"lamps\":[{\"userName\":\"ann\"},{\"userName\":\"bo\"}]}}")) {
            GrantVipAct act = Robolectric.buildActivity(GrantVipAct.class).setup().get();
            Banner<?, ?> banner = act.findViewById(R.id.openVipBanner);
            LocalServer.await(() -> banner.getRealCount() == 2);
            assertEquals(2, banner.getRealCount());
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }
}
