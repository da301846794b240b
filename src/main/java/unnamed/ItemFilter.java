/*
 * Decides whether item i may be shown by passing that item's key to the checker.
 */
package unnamed;

public class ItemFilter implements ConditionChecker {
    public ItemChecker checker;
    public ItemList items;

    @Override
    public boolean canShow(int i) {
        Object value = items.get(i);
        // Throws ClassCastException if the stored value is not an ItemEntry; items and checker
        // must both be set before canShow is called.
        ItemEntry entry = (ItemEntry) value;
        return checker.check(entry.key);
    }
}
