/*
 * Contract for code that is handed the Application instance to initialize against.
 */
package unnamed;

import android.app.Application;

public interface AppInitializer {
  void init(Application app);
}
