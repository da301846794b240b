package unnamed;

/** What a reward video grants when watched to its end. */
public class RewardBundle {

    private String tradeId;
    private String rewardAmount;
    private int code;
    private String message;
    private int rewardType;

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
