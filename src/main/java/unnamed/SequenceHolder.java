/*
 * Wraps one long in a volatile field, so writes are visible across threads.
 */
package unnamed;

/**
 * 序列持有者
 */
public class SequenceHolder
{
    // 使用volatile确保可见性
    public volatile long sequenceNumber;
    
    public SequenceHolder(long sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }
}
