package unnamed;

/** A result passed on by AppFacade.postEvent: its code and data. */
public class ResultEvent {
    public final int code;
    public final ResultData data;

    public ResultEvent(int code, ResultData data) {
        this.code = code;
        this.data = data;
    }
}
