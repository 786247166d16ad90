package com.minetix.minetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits as a user does: the screens' worker threads run while the main looper is idled. */
final class Ui {

    private Ui() {
    }

    static String unique(String name) {
        return name + System.nanoTime();
    }

    static List<String> column(ArrayList<HashMap<String, String>> rows, String key) {
        List<String> values = new ArrayList<String>();
        for (HashMap<String, String> row : rows) {
            values.add(row.get(key));
        }
        return values;
    }

    static String loginUrl(String email, String password) {
        return "https://app.example/minetix2/userloginandroid.php?email=" + email + "&password=" + password;
    }

    /**
     * Runs the main looper, its clock moving on so that the screens' delayed steps come due, until the condition
     * holds (worker threads finish on their own), at most 20 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The next screen the activity starts, waiting for it. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves the app as a shopper's login does: a QuickBlox user, a web-service shopper signed in (globals'
     * login list) and the saved login. Returns the shopper's e-mail; the password is "secret123".
     */
    static String signInShopper(Globals globals, String name) throws Exception {
        StubServer.start();
        String email = unique(name.replace(" ", "")) + "@mail.example";
        QBUser user = new QBUser(email, "secret123");
        QBUsers.signUp(user);
        WebServiceHandler.UserSignUP(globals, name, "secret123", email, user.getId().toString());
        WebServiceHandler.UserLogin(globals, loginUrl(email, "secret123"));
        PreferenceManager.getDefaultSharedPreferences(globals).edit().putBoolean("login", true)
                .putString("username", email).putString("password", "secret123").putString("logintype", "")
                .putString("language", "english").commit();
        globals.set_Language("english");
        globals.setchatchk("0");
        return email;
    }

    /** Leaves the app as a shop's login does for a seeded Instagram account: registered and signed in (globals). */
    static void signInShop(Globals globals, String instagramId, String username, String shopName) throws Exception {
        StubServer.start();
        WebServiceHandler.VendorRegister(globals, shopName, username, instagramId, "", "99");
        WebServiceHandler.LoginInstagram(globals, "https://minetix.example/minetix2/vendorlogin2android.php?instagramid="
                + instagramId + "&logintype=instagram");
        globals.setInstagram_id(instagramId);
        globals.set_Language("english");
        globals.setchatchk("0");
    }
}
