package unnamed;

/** The provider of {@link CoreService} registered with {@link ServiceLocator}. */
public abstract class CoreServiceImpl implements CoreService {
}
