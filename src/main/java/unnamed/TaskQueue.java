package unnamed;

/**
 * 任务队列接口
 */
public interface TaskQueue {

    /**
     * @return 是否可以执行
     */
    boolean isReady();

    /**
     * 创建一个新的任务
     *
     * @return 可执行的任务对象
     */
    Runnable createTask();

    void clear();

    void flush();

    void onError();

    void onComplete();

}
