package unnamed;

/** The ad core's executor ({@link TaskExecutor2}) under the name the chain uses. */
public class TaskRunner extends TaskExecutor2 {

    public static void runTask(Runnable task, boolean onMain) {
        execute(task, onMain);
    }

    public static void run(Runnable task, boolean onMain) {
        execute(task, onMain);
    }
}
