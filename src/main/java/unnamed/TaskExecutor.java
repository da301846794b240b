package unnamed;

/** The ad core's executor ({@link TaskExecutor2}), also reached through an instance. */
public class TaskExecutor extends TaskExecutor2 {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }
}
