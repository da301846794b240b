package unnamed;

/** The account document a login returns (same fields as Document: attributes with name / avatar, count...). */
public class LoginResult extends Document {
}
