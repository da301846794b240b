package unnamed;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** What a reward video grants when watched to its end. */
public class RewardBundle {

    private String tradeId;
    private String rewardAmount;
    private int code;
    private String message;
    private int rewardType;

    public RewardBundle() {
    }

    /** The reward a CSJ reward video reports on arrival (its extra info). */
    public RewardBundle(Bundle bundle) {
        if (bundle != null) {
            Object amount = bundle.get(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
            rewardAmount = amount == null ? null : String.valueOf(amount);
            code = bundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
            message = bundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
        }
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRewardType() {
        return rewardType;
    }

}
