package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The day the app was installed, in the statistics' date format; empty when the system does not tell. */
public class IdProvider2 {

    public String getRecordedDate() {
        Context context = AppFacade.getApplication();
        if (context == null) return "";
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return new SimpleDateFormat(StringCipher.encode(""), Locale.getDefault()).format(installed);
        } catch (Exception e) {
            return "";
        }
    }
}
