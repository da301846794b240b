package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** issue 14 job 4: the nature VIP page, opened by its launch(), shows the no-VIP tip and the chosen product. */
@RunWith(RobolectricTestRunner.class)
public class NatureVipTest {

    @Test
    public void launchedPageShowsNoVipTipAndChosenProduct() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NatureGrantVipAct.Companion.launch(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(NatureGrantVipAct.class.getName(), started.getComponent().getClassName());

        NatureGrantVipAct act = Robolectric.buildActivity(NatureGrantVipAct.class, started).setup().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_no_vip_tip).getVisibility());

        VipProductBean p = new VipProductBean();
        p.setShowGoodsName("month");
        p.setShowAmount("9.9");
        p.setShowDayAmountStr("0.3/day");
        p.setGoodsExtDoc("month");
        p.setCommodityProperty("plain");
        VipProductBean.PayChannel wx = new VipProductBean.PayChannel();
        wx.setChannelCode(1);
        p.setPayChannel(Collections.singletonList(wx));
        ArrayList<VipProductBean> list = new ArrayList<>();
        list.add(p);
        act.performProductInfo(list);
        ShadowLooper.idleMainLooper();
        assertEquals("month", ((TextView) act.findViewById(R.id.tvProductInfo)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.tvVipRenew).getVisibility());
    }
}
