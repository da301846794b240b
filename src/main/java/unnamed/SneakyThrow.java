package unnamed;

public class SneakyThrow {

    // Rethrows any throwable without the compiler requiring it to be declared.
    public static <R> R sneakyThrow(Throwable t) {
        return throwAsUnchecked(t);
    }

    @SuppressWarnings("unchecked")
    private static <R, T extends Throwable> R throwAsUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
