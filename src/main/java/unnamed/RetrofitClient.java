package unnamed;

/** The REST client that asks a {@link RetrofitCallAdapter.Factory} for the adapter of an interface method. */
public final class RetrofitClient {
}
