package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a toast from any thread. */
public final class ToastMaker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastMaker() {
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        MAIN.post(() -> Toast.makeText(app, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
