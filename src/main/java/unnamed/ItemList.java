package unnamed;

import java.util.ArrayList;

/** The items an {@link ItemFilter} checks. */
public class ItemList extends ArrayList<Object> {
}
