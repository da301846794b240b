package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.ErrorCallback;
import unnamed.ErrorDetail;
import unnamed.SuccessCallback;
import unnamed.VipInfo;

/**
 * In-app purchase service (VIP products, orders, payment): implemented by InnerBuyManager and reached
 * through AppFacade.getInnerBuyService().
 */
public interface FunctionInnerBuy {

    String getUserId();

    void setUserId(String userId);

    void pay(Activity activity, int couponType, PayParams params, SuccessCallback<PayResult> success, ErrorCallback error);

    void payByApp(PayParams params, SuccessCallback<PayResult> success, ErrorCallback error);

    void verifyUserToken(String userToken, SuccessCallback<String> success, ErrorCallback error);

    void getProductList(String type, SuccessCallback<JSONArray> success, ErrorCallback error);

    void getPurchaseRecords(SuccessCallback<JSONArray> success, ErrorCallback error);

    void getDefaultProductList(SuccessCallback<JSONArray> success, ErrorCallback error);

    void payDefault(PayParams params, SuccessCallback<PayResult> success, ErrorCallback error);

    void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> success, ErrorCallback error);

    void getVipInfo(SuccessCallback<VipInfo> success);

    /** Creates the order and pays it with the given pay type; the created order or the error comes back. */
    default void payWithType(Activity activity, int payType, PayParam params,
                             Function1<JsonCallback, Unit> onOrder, Function1<ErrorDetail, Unit> onError) {
        pay(activity, payType, params, result -> onOrder.invoke(JsonCallback.of(result)),
                error -> onError.invoke(new ErrorDetail(error != null ? error.getMessage() : null)));
    }

    /** Creates the order for the default pay way. */
    default void orderCreate(PayParam params, Function1<JsonCallback, Unit> onOrder, Function1<ErrorDetail, Unit> onError) {
        payDefault(params, result -> onOrder.invoke(JsonCallback.of(result)),
                error -> onError.invoke(new ErrorDetail(error != null ? error.getMessage() : null)));
    }

    /** What to buy. */
    class PayParams {
        private String productId;
        private int amount;
        private String extra;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

    /** What to buy, as the pay screens fill it: the goods (product) id and the order type. */
    class PayParam extends PayParams {
        private int type;

        public void setGoodsId(String goodsId) {
            setProductId(goodsId);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The created order. */
    class PayResult {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /** The created order as the pay screens receive it. */
    class JsonCallback extends PayResult {
        static JsonCallback of(PayResult result) {
            JsonCallback order = new JsonCallback();
            if (result != null) {
                order.setOrderId(result.getOrderId());
            }
            return order;
        }
    }

    /** State of an order. */
    class OrderStatus {
        private String orderId;
        private int status;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
