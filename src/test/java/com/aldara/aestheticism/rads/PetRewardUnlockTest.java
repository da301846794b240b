package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie;
import com.dalritro.pipi.wallpaper.pet.PetBean;
import com.dalritro.pipi.wallpaper.pet.PetDetailAct;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppFacade;
import unnamed.BitmapStore;
import unnamed.PetManager;
import unnamed.RemoteConfig;
import unnamed.StringCipher;

/**
 * Job 3 (reward video that unlocks a feature), pets: with the SDK started (RemoteConfig.start, as the launcher's session
 * step does), "open pet" on a downloaded pet shows the support-author dialog; "play ad" loads the reward slot AD_44020
 * through the ad core (AdManager2 -> position config request -> waterfall). No source can load here (the sources'
 * names are hidden strings, see report), so the core reports the failure, and the pet is unlocked all the same.
 */
@RunWith(RobolectricTestRunner.class)
public class PetRewardUnlockTest extends SpCleanup {
    @After
    public void tearDown() {
        AdManager.INSTANCE.enable();
    }

    @Test
    public void playAdInTheSupportDialogUnlocksThePet() throws Exception {
        RemoteConfig.INSTANCE.start();
        assertTrue(AppFacade.isInitialized());
        AdManager.INSTANCE.enable();
        PetBean pet = new PetBean();
        pet.setId(7);
        for (PetAnimLottie anim : PetAnimLottie.values()) {
            PetManager.INSTANCE.getPetFile(pet, anim).mkdirs(); // downloaded earlier
        }
        PetDetailAct.Launcher.saveBean(pet);
        PetDetailAct act = Robolectric.buildActivity(PetDetailAct.class).setup().get();
        AdTestEnv.idleFor(2);
        String unlockedKey = StringCipher.decode("") + pet.getId();
        assertFalse(BitmapStore.INSTANCE.getSpUtils().getBoolean(unlockedKey, false));

        act.findViewById(R.id.tvOpenPet).performClick();
        AdTestEnv.idleFor(2);
        View playAd = act.getWindow().getDecorView().findViewById(R.id.llPlayAd);
        playAd.performClick();
        for (int i = 0; i < 60 && !BitmapStore.INSTANCE.getSpUtils().getBoolean(unlockedKey, false); i++) {
            Thread.sleep(50);
            AdTestEnv.idleFor(1);
        }
        assertTrue(BitmapStore.INSTANCE.getSpUtils().getBoolean(unlockedKey, false));
    }

    /** The loading shown while the reward slot loads is taken off when the load fails. */
    @Test
    public void failedRewardSlotTakesTheLoadingOff() throws Exception {
        RemoteConfig.INSTANCE.start();
        AdManager.INSTANCE.enable();
        PetBean pet = new PetBean();
        pet.setId(8);
        for (PetAnimLottie anim : PetAnimLottie.values()) {
            PetManager.INSTANCE.getPetFile(pet, anim).mkdirs();
        }
        PetDetailAct.Launcher.saveBean(pet);
        PetDetailAct act = Robolectric.buildActivity(PetDetailAct.class).setup().get();
        AdTestEnv.idleFor(2);
        act.findViewById(R.id.tvOpenPet).performClick();
        AdTestEnv.idleFor(2);
        View decor = act.getWindow().getDecorView();
        decor.findViewById(R.id.llPlayAd).performClick();
        for (int i = 0; i < 60 && !BitmapStore.INSTANCE.getSpUtils().getBoolean(StringCipher.decode("") + 8, false); i++) {
            Thread.sleep(50);
            AdTestEnv.idleFor(1);
        }
        assertNull(decor.findViewById(R.id.clProgressRoot));
    }
}
