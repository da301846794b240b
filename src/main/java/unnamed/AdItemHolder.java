package unnamed;

/** Data source of an ad manager's items, set through {@link AdManager2#setDataSource}. */
public interface AdItemHolder {

    /** The pool item the manager loads (its position config, or the error it answers with). */
    com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.HighEcpmPositionConfigItem getItem();
}
