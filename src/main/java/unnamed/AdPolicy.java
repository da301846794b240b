package unnamed;

/**
 * Optional service the host hands over through {@link AdConfig#setOptionalService}: given the config the server
 * answered ({@link DetailInfo}, also the cached {@link ErrorInfo}), it tells whether the variant applies.
 */
public interface AdPolicy {

    void refreshWith(DetailInfo info, ErrorCallback callback);

    /** Answer of {@link #refreshWith}. */
    interface ErrorCallback {
        void onResult(boolean hasVariantAccess);
    }
}
