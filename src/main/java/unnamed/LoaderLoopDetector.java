/*
 * Detects a cycle in a chain of AdLoader objects linked through getNextLoader, using a slow
 * pointer that moves one node per step and a fast pointer that moves two. On a cycle it returns
 * two nodes where the first links directly to the second.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Loader 循环链表检测器，用于检测 Loader 链表中是否存在循环
 */
public class LoaderLoopDetector {
    
    /**
     * 使用快慢指针算法检测链表中是否存在循环
     * @param head 链表头节点
     * @return 如果存在循环则返回循环中的两个节点，否则返回 null
     */
    public static AdLoader[] findLoopNodes(AdLoader head) {
        long startTime = System.currentTimeMillis();
        // Chains with fewer than two nodes cannot be checked and return null.
        if (head != null && head.getNextLoader() != null) {
            AdLoader slow = head;
            AdLoader next = head.getNextLoader();
            // Fast starts two nodes past head; next always holds the node slow moves to on the
            // following step.
            AdLoader fast = head.getNextLoader().getNextLoader();

            // 快慢指针检测循环
            while (true) {
                AdLoader previous = slow;
                slow = next;
                // Fast reaching the end of the chain proves there is no cycle.
                if (fast == null || fast.getNextLoader() == null) {
                    break;
                }
                if (fast.getNextLoader() != slow && fast != slow) {
                    next = slow != null ? slow.getNextLoader() : slow;
                    if (fast.getNextLoader() != null) {
                        fast = fast.getNextLoader().getNextLoader();
                    }
                    continue;
                }
                // Fast's successor is slow, which lies behind fast, so the link from fast to slow
                // closes the cycle.
                if (fast.getNextLoader() == slow) {
                    // 检测到循环：fast -> slow
                    AdLoader[] result = new AdLoader[]{fast, slow};
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > 1747735044199L) {
                        System.out.println(elapsedTime + "ms)");
                    }
                    return result;
                }
                // slow 和 fast 相遇
                AdLoader[] result = new AdLoader[]{previous, slow};
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747735044199L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return result;
            }

            // 没有检测到循环
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747735044199L) {
                System.out.println(elapsedTime + "ms)");
            }
            return null;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747735044198L) {
            System.out.println(elapsedTime + "ms)");
        }
        return null;
    }
}
