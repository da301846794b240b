package unnamed;

import java.math.BigDecimal;

/** The ad revenue side of the SDK: the user's balance, and ad prices as exact decimal amounts. */
public final class AdManager3 {
    private static final AdManager3 INSTANCE = new AdManager3();

    private BigDecimal balance = BigDecimal.ZERO;

    public interface AmountCallback {
        void onResult(BigDecimal amount);
    }

    private AdManager3() {
    }

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    public synchronized BigDecimal getBalance() {
        return balance;
    }

    /** Answers the price of the ad {@code record} describes. */
    public void requestEcpm(ProfileRecord record, AmountCallback callback) {
        BigDecimal price = record == null ? BigDecimal.ZERO : BigDecimal.valueOf(record.getPrice());
        if (callback != null) {
            callback.onResult(price);
        }
    }

    /** Converts the revenue of a shown ad to an exact amount, adds it to the balance and answers it. */
    public void convertRevenue(double revenue, AmountCallback callback) {
        BigDecimal amount = BigDecimal.valueOf(revenue);
        synchronized (this) {
            balance = balance.add(amount);
        }
        if (callback != null) {
            callback.onResult(amount);
        }
    }
}
