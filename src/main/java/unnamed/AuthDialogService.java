package unnamed;

import android.app.Activity;

/** Shows the SDK's sign-in dialog. */
public interface AuthDialogService {
    void showDialog(Activity activity, boolean visible, AuthCallback listener);
}
