package unnamed;

/** An item of a list whose display a checker decides by its key. */
public class ItemEntry {
    public String key;
}
