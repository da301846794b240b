/*
 * Callback contract for an OpenSDK response flow: implementers must handle the user info and the
 * auth result document. onResp has a default body that never reads baseResp.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public interface WechatCallback {

    default void onResp(BaseResp baseResp) {
        long startTime = System.currentTimeMillis();
        long period = System.currentTimeMillis() - startTime;
        if (period > 1747735043408L) {
            System.out.println(period + "ms)");
        }
    }

    void onUserInfo(UserInfo userInfo);

    void onAuthResult(Document doc);
}
