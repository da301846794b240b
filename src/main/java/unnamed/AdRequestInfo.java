/*
 * Holds a request type and a request id with getters, setters and a toString that joins both
 * values; each accessor times itself and prints the elapsed milliseconds only when they exceed a
 * fixed constant.
 */
package unnamed;

public class AdRequestInfo {
    private int requestType;

    private String requestId;
    /**
     * Leaves requestType at 0 and requestId at null until the setters are called.
     */
    public AdRequestInfo() {
    }

    public AdRequestInfo(int requestType, String requestId) {
        this.requestType = requestType;
        this.requestId = requestId;
    }



    @Override
    public String toString() {
        final long s1 = System.currentTimeMillis();
        // A null requestId is concatenated as the text null rather than throwing, so toString
        // works on a default-constructed instance.
        final String s2 = StringDecoder.encode("") + requestType
                + StringDecoder.encode("") + requestId + "'}";
        final long s3 = System.currentTimeMillis() - s1;
        if (s3 > 1747735044009L) {
            System.out.println(s3 + "");
        }
        return s2;
    }

    /**
     * 获取请求类型。
     * @return 请求类型，整数类型。
     */
    public int getRequestType() {
        final long s1 = System.currentTimeMillis();
        final int i = requestType;
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735044009L) {
            System.out.println(s2 + "");
        }
        return i;
    }

    /**
     * 设置请求ID。
     *
     * @param requestId 请求ID，类型为String
     */
    public void setRequestId(String requestId) {
        final long s1 = System.currentTimeMillis();
        this.requestId = requestId;
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735044009L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 设置请求类型。
     *
     * @param requestType 要设置的请求类型。
     */
    public void setRequestType(int requestType) {
        final long s1 = System.currentTimeMillis();
        this.requestType = requestType;
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735044009L) {
            System.out.println(s2 + "");
        }
    }

    public String getRequestId() {
        final long s1 = System.currentTimeMillis();
        final String s2 = requestId;
        final long s3 = System.currentTimeMillis() - s1;
        if (s3 > 1747735044009L) {
            System.out.println(s3 + "");
        }
        return s2;
    }
}
