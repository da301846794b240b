package unnamed;

/** Hears the answer of a {@link RetrofitCall}, or its failure. */
public interface RetrofitCallback<T> {
    void onResponse(RetrofitCall<T> call, RetrofitResponse<T> response);

    void onFailure(RetrofitCall<T> call, Throwable t);
}
