package unnamed;

/**
 * 包含操作结果信息的回调
 */
public interface ResultCallback3 {

    /**
     * 操作已完成
     *
     * @param result 操作结果
     */
    void onResult(Result2 result);

}
