package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.Views;
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** issue 13 job 1 (sign-in): without the agreement ticked, the login button asks for the agreement first. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void loginWithoutAgreementShowsAgreementDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as MineFragment shows it on a tap on the header
        LoginDialog login = new LoginDialog(host, null);
        login.show();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.vLogin).performClick();
        ShadowLooper.idleMainLooper();
        ConfirmAgreementDialog confirm = Views.find(host.getWindow().getDecorView(), ConfirmAgreementDialog.class);
        assertNotNull(confirm);
        assertTrue(login.isShow());
    }
}
