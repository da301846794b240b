package unnamed;

/** Data source of an ad manager's items, set through {@link AdManager2#setDataSource}. */
public interface AdItemHolder {
}
