package com.minetix.minetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop's Instagram sign-in: the account is found, the shop registered or signed in, the vendor home opens. */
@RunWith(RobolectricTestRunner.class)
public class VendorLoginTest {

    private Globals globals;
    private VendorLogin screen;

    @Before
    public void open() throws Exception {
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        globals.set_Language("english");
        screen = Robolectric.buildActivity(VendorLogin.class).setup().get();
    }

    private void logIn(String instagramName) {
        ((EditText) screen.findViewById(R.id.username)).setText(instagramName);
        Ui.tap(screen.findViewById(R.id.login));
    }

    @Test
    public void knownInstagramAccountLandsOnTheVendorHome() throws Exception {
        logIn("kuwait.sweets");
        assertEquals(VendorHome.class.getName(), Ui.nextScreen(screen).getComponent().getClassName());
        assertEquals("1002", globals.getInstagram_id());
        assertEquals("kuwait.sweets", globals.getVendorLoginList().get(0).get("username_instagramacnt"));
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(globals);
        assertEquals("instagram", saved.getString("logintype", ""));
        assertEquals("1002", saved.getString("instagramid", ""));
    }

    @Test
    public void unknownInstagramNameSaysSoAndStays() throws Exception {
        logIn("nobody.here");
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Instagram account named nobody.here", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.login).isEnabled());
    }
}
