package unnamed;

/** The ad core's executor ({@link TaskExecutor2}) under the name the loaders use. */
public class ThreadUtils2 extends TaskExecutor2 {
}
