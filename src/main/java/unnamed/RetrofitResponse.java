package unnamed;

/** The answer of a {@link RetrofitCall}: its HTTP status and its converted body. */
public interface RetrofitResponse<T> {
    int code();

    boolean isSuccessful();

    T body();
}
