package unnamed;

/** Base type of AdStatusListener and of the receivers PropertyDescriptor lists (both only name the type). */
public interface BaseListener {
}
