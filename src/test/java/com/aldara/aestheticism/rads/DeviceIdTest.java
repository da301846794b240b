package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.AdConfig2;
import unnamed.DeviceInfo2;
import unnamed.ServiceLocator;

/**
 * The device id the ad core sends (DeviceInfo2.getUniqueId) in a process where the app's start has not registered
 * its host services (MainApplication registers them on the main process only): with no AdConfig2 in ServiceLocator
 * it answers the device's android id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdTest {

    @Test
    public void deviceIdWithoutHostServicesIsTheAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(ServiceLocator.get(AdConfig2.class));

        String id = DeviceInfo2.getUniqueId(app);

        assertEquals(DeviceInfo2.getAndroidId(app), id);
    }
}
