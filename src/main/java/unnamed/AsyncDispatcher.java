package unnamed;

/** The ad core's executor ({@link TaskExecutor2}) under another name. */
public class AsyncDispatcher extends TaskExecutor2 {
}
