package com.dalritro.pipi.wallpaper.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import java.util.List;

/**
 * The Alipay / WeChat Pay chooser of the VIP pages and dialogs, built inside their rlPayRoot container.
 * Only the channels the selected product offers are shown; the first shown one is preselected.
 */
public class PayTypeViewHelper {

    public enum Style { DEFAULT, OPEN_VIP_DIALOG, NATURE }

    private final View root;
    private Style style = Style.DEFAULT;
    private PayType payType = PayType.ALI;
    private View aliRow;
    private View wxRow;
    private ImageView aliCheck;
    private ImageView wxCheck;

    public PayTypeViewHelper(View root) {
        this.root = root;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /** Builds the chooser into the root container. */
    public void execute() {
        if (!(root instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) root;
        group.removeAllViews();
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_pay_type_chooser, group, false);
        group.addView(view);
        aliRow = view.findViewById(R.id.llPayTypeAli);
        wxRow = view.findViewById(R.id.llPayTypeWx);
        aliCheck = view.findViewById(R.id.ivPayTypeAliCheck);
        wxCheck = view.findViewById(R.id.ivPayTypeWxCheck);
        aliRow.setOnClickListener(v -> select(PayType.ALI));
        wxRow.setOnClickListener(v -> select(PayType.WX));
        select(payType);
    }

    public PayType getPayType() {
        return payType;
    }

    public PayType payType() {
        return payType;
    }

    /** Shows only the pay channels the product offers (all when it lists none). */
    public void setProduct(VipProductBean product) {
        if (product == null || aliRow == null) return;
        List<VipProductBean.PayChannel> channels = product.getPayChannel();
        boolean ali = channels == null || channels.isEmpty();
        boolean wx = ali;
        if (channels != null) {
            for (VipProductBean.PayChannel channel : channels) {
                if (channel.getChannelCode() == PayType.ALI.getCode()) ali = true;
                if (channel.getChannelCode() == PayType.WX.getCode()) wx = true;
            }
        }
        aliRow.setVisibility(ali ? View.VISIBLE : View.GONE);
        wxRow.setVisibility(wx ? View.VISIBLE : View.GONE);
        if (payType == PayType.ALI && !ali && wx) select(PayType.WX);
        else if (payType == PayType.WX && !wx && ali) select(PayType.ALI);
    }

    public void setProductInfo(VipProductBean product) {
        setProduct(product);
    }

    public void updateGoodsDoc(VipProductBean product) {
        setProduct(product);
    }

    private void select(PayType type) {
        payType = type;
        if (aliCheck == null) return;
        int checked = style == Style.NATURE ? R.drawable.interactive_pay_type_checked_nature : R.drawable.interactive_pay_type_checked;
        aliCheck.setImageResource(type == PayType.ALI ? checked : R.drawable.interactive_pay_type_unchecked);
        wxCheck.setImageResource(type == PayType.WX ? checked : R.drawable.interactive_pay_type_unchecked);
    }
}
