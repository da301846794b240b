package com.aldara.aestheticism.rstart;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import com.dalritro.pipi.wallpaper.pet.PetService;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

/** What the platform does for the app and Robolectric leaves out. */
final class Platform {
    private Platform() {
    }

    /**
     * MainApplication binds the declared PetService while it starts; Robolectric answers that bind (already queued on
     * the main looper) with a null name and binder, which no device does. Give the queued answer the service's real
     * binder, as the platform would.
     */
    static void bindPetService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PetService.class);
        IBinder binder = Robolectric.buildService(PetService.class, intent).get().onBind(intent); // create() would idle the looper first
        ShadowInstrumentation shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Field data = ShadowInstrumentation.class.getDeclaredField("defaultServiceConnectionData");
        data.setAccessible(true);
        Object wrapper = data.get(shadow);
        set(wrapper, "componentNameForBindService", new ComponentName(app, PetService.class));
        set(wrapper, "binderForBindService", binder);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
