package unnamed;

/**
 * A waterfall node that links other nodes into a chain (the queue of AdQueueController): its first node is where
 * the chain's loading state is read (AdCache, AdManager2.getChainLength).
 */
public interface AdChainLinkedNode {

    AdLoaderHolder getHeadNode();
}
