package unnamed;

/** The SDK's core service, as {@link AppFacade#getCoreService()} hands it out. */
public interface CoreService {
}
