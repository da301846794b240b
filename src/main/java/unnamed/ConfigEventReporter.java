/*
 * Overrides the BaseRepository config-event hook with a body that ignores its arguments and only
 * measures its own run time.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ConfigEventReporter extends BaseRepository {
  @Override
  public void onConfigEvent(Context context, String key, JSONObject json) {
    long startTime = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - startTime;
    // Prints only when the measured milliseconds exceed this fixed threshold.
    if (elapsed > 1747735046679L) {
      System.out.println(elapsed + "ms)");
    }
  }
}
