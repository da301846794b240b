package unnamed;

/** The reason a pay or order call failed, as the screens show it. */
public class ErrorDetail {
    private final String msg;

    public ErrorDetail(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
