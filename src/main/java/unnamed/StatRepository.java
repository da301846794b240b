package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** Hands the cached statistics events read in one transaction to their sender; nothing is sent for none. */
public class StatRepository {
    private final StatDatabase2 sender;

    public StatRepository(StatDatabase2 sender) {
        this.sender = sender;
    }

    @SuppressWarnings("unchecked")
    public void upload(List stats) {
        if (stats == null || stats.isEmpty() || sender == null) return;
        sender.upload((List<Stat>) stats);
    }
}
