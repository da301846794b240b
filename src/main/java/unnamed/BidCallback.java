/*
 * Callback interface reporting a bid's result code with message, and its winning price.
 */
package unnamed;

public interface BidCallback {

    /** 返回结果码与结果信息 */
    void onResult(int errorCode, String bidResultMsg);

    /** 返回价格 */
    void onPrice(double winnerPrice);

}
