package unnamed;

/** The result of a sign-in: the account or token it produced. */
public class AuthResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
