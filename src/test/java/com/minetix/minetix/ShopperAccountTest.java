/*
 * Drives the shopper's account screens through Robolectric the way a user would, tapping views and
 * checking which screen each action starts. Before each test the stub server is started and
 * Globals is set to English. Helpers open activities through their full start-up, type into
 * fields, wait for the next app screen started and read the app's default SharedPreferences.
 * registered() leaves an existing account on the server but signs the app out, so tests can act as
 * a guest who already has an account, while me keeps that account's login row. Assertions cover
 * the started screen, Globals' login list, the saved login fields and, in several tests, a fresh
 * sign-in against the server.
 */
package com.minetix.minetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quickblox.core.QBSettings;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shopper's account, driven as a user does: join, sign up, log in, forgotten password, Sorry, profile, log out,
 * restart, and the settings (addresses, user name, password, language).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopperAccountTest {

    /**
     * The running Application cast to Globals; the screens under test share its login list and
     * language with the test.
     */
    private Globals globals;
    /**
     * Login row of the account registered() made; its "id" and "userobjectid" tag the cart rows
     * added for it.
     */
    private HashMap<String, String> me;

    @Before
    public void setUp() throws Exception {
        // The server comes up first, then Globals is set to English with chatchk at "0", so every
        // test begins from the English screens.
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        globals.set_Language("english");
        globals.setchatchk("0");
    }

    /**
     * Only the class name is compared, so extras are ignored; tests that need the intent itself
     * use nextIntent.
     */
    private static String next(Activity screen) throws InterruptedException {
        return nextIntent(screen).getComponent().getClassName();
    }

    /** The next screen of the app that the activity starts (outside ones, camera or crop, are passed over). */
    private static Intent nextIntent(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it read. Each getNextStartedActivity
        // call removes the intent it returns, so intents with no component, such as camera or crop
        // requests, are used up by the condition, and only one naming a class makes it true.
        final Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned; a null
     * intent gives it Robolectric's default launch intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The app's default SharedPreferences, where a login leaves the "login" flag, "username" and
     * "password".
     */
    private SharedPreferences saved() {
        return PreferenceManager.getDefaultSharedPreferences(globals);
    }

    /** A shopper signed up earlier (kept in me) and signed out now; the password is "secret123". */
    private String registered(String name) throws Exception {
        String email = Ui.signInShopper(globals, name);
        // The row is read into me before the login list is emptied and the saved fields cleared.
        // After that the app treats the user as a guest, while the account still exists for a
        // later login or sign-up.
        me = globals.getLoginList().get(0);
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        saved().edit().clear().commit();
        return email;
    }

    /**
     * Types both fields and taps login; the outcome comes later, so callers wait for a toast or a
     * started screen.
     */
    private static void logIn(UserLogin screen, String email, String password) {
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        Ui.tap(screen.findViewById(R.id.login));
    }

    private SIgnup signUp(String email, String name, String password) {
        // A fresh SIgnup opens on each call; it is returned so the caller can read field errors or
        // the screen it starts.
        SIgnup screen = open(SIgnup.class, null);
        type(screen, R.id.email, email);
        type(screen, R.id.username, name);
        type(screen, R.id.password, password);
        Ui.tap(screen.findViewById(R.id.signup));
        return screen;
    }

    /** The saved addresses UserSetting lists, once loaded. */
    private static ListAdapter addresses(UserSetting settings) throws InterruptedException {
        // The rows load after the screen opens, so the test waits for the adapter. The adapter is
        // a HeaderViewListAdapter, and the wrapped one is returned so header rows are not counted.
        ListView list = settings.findViewById(R.id.addresslist);
        Ui.waitFor(() -> list.getAdapter() != null);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static TextView address(UserSetting settings, int row) throws InterruptedException {
        // Builds the row view with no recycled view or parent and reads its address text.
        return addresses(settings).getView(row, null, null).findViewById(R.id.address_text);
    }

    @Test
    public void joinOpensTheAccountScreensAndBackReturnsHome() throws Exception {
        MinetixHome home = open(MinetixHome.class, null);
        Ui.tap(home.findViewById(R.id.join));
        assertEquals(SignUp.class.getName(), next(home));

        SignUp join = open(SignUp.class, null);
        // Buttons and screens pair by index: loginss and alraedy both lead to UserLogin, and back
        // leads to MinetixHome.
        int[] buttons = {R.id.loginss, R.id.signup, R.id.alraedy, R.id.loginn, R.id.back, R.id.shoperlogin};
        Class<?>[] screens = {UserLogin.class, SIgnup.class, UserLogin.class, ParseLogin.class, MinetixHome.class,
                ParseRegisterVendor.class};
        for (int i = 0; i < buttons.length; i++) {
            Ui.tap(join.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), next(join));
        }
        // In Arabic, a fresh SignUp's right button leads to the Arabic home instead.
        globals.set_Language("arabic");
        join = open(SignUp.class, null);
        Ui.tap(join.findViewById(R.id.right));
        assertEquals(MinetixHomeAr.class.getName(), next(join));
    }

    @Test
    public void signUpMakesTheShopperAndOpensTheHomeSignedInOnce() throws Exception {
        String email = Ui.unique("joiner") + "@mail.example";
        SIgnup screen = signUp(email, "New Shopper", "secret123");
        // The started intent is kept so the home can be opened below with it, as the app would
        // open it.
        Intent next = nextIntent(screen);
        assertEquals(MinetixHome.class.getName(), next.getComponent().getClassName());
        // A fresh sign-in confirms that the account holds the typed name, and that its id matches
        // the "userobjectid" kept in the login list.
        assertEquals("New Shopper", QBUsers.signIn(new QBUser(email, "secret123")).getFullName());
        assertEquals("New Shopper", globals.getLoginList().get(0).get("username"));
        assertEquals(QBUsers.signIn(new QBUser(email, "secret123")).getId().toString(),
                globals.getLoginList().get(0).get("userobjectid"));
        // These saved fields are what a later start through Splash signs in from.
        assertTrue(saved().getBoolean("login", false));
        assertEquals(email, saved().getString("username", ""));
        assertEquals("secret123", saved().getString("password", ""));

        MinetixHome home = open(MinetixHome.class, next);
        // Once signed in, the home hides join and shows the settings button.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.join).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.setting).getVisibility());
        // Waits about one second of wall time so background work can finish; a second start of the
        // home would then still be queued on the sign-up screen.
        long end = System.currentTimeMillis() + 1000;
        Ui.waitFor(() -> System.currentTimeMillis() > end);
        assertNull("the home opens once", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void signUpSaysWhatIsWrong() throws Exception {
        // Each bad field sets an error on its EditText: first a text with no email form, then a
        // five-character password under the eight-character rule.
        SIgnup screen = signUp("not-an-email", "Someone", "secret123");
        assertEquals("Invalid Email ID!", ((EditText) screen.findViewById(R.id.email)).getError().toString());
        screen = signUp(Ui.unique("short") + "@mail.example", "Someone", "short");
        assertEquals("password must be atleast of 8 character",
                ((EditText) screen.findViewById(R.id.password)).getError().toString());

        String taken = registered("Taken Already");
        // Signing up again with the registered email shows a dialog that names it; the dialog
        // closes by itself, and no toast follows.
        signUp(taken, "Someone Else", "another123");
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Username " + taken + " already exists",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.userall)).getText().toString());
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInOpensTheHomeWithTheCartCountAndARestartLandsSignedIn() throws Exception {
        String email = registered("Cart Keeper");
        // Adds one cart row for each of the statuses 0, 1 and 2 for this shopper, using me's id
        // and userobjectid; after login the badge is expected to show 2.
        for (String status : new String[] {"0", "1", "2"}) {
            WebServiceHandler.AddToCartService(globals, me.get("id"), "Cart Keeper", "", "1", "", "Shop", "", "2.500 KD",
                    "Tea", "", "7", "01-01-2024", "10:00:00 AM", me.get("userobjectid"), "99", "", status, "");
        }
        UserLogin screen = open(UserLogin.class, null);
        logIn(screen, email, "secret123");
        Intent next = nextIntent(screen);
        assertEquals(MinetixHome.class.getName(), next.getComponent().getClassName());
        TextView count = open(MinetixHome.class, next).findViewById(R.id.cartvalue);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        // Emptying the login list while keeping the saved fields imitates a restart: Splash must
        // sign in from them, refill the list and go to the home.
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        assertEquals(MinetixHome.class.getName(), next(open(Splash.class, null)));
        assertEquals(email, globals.getLoginList().get(0).get("email"));
        assertTrue(saved().getBoolean("login", false));
    }

    @Test
    public void wrongPasswordSaysSoAndTheFormWorksAgain() throws Exception {
        String email = registered("Forgets Often");
        UserLogin screen = open(UserLogin.class, null);
        logIn(screen, email, "wrongpass1");
        // The wrong password gives this toast, and the fields stay enabled so the same screen can
        // then log in with the right one.
        Ui.waitFor(() -> "No such user exist, please signup".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.email).isEnabled());
        assertTrue(screen.findViewById(R.id.login).isEnabled());
        logIn(screen, email, "secret123");
        assertEquals(MinetixHome.class.getName(), next(screen));
    }

    @Test
    public void forgotPasswordSendsTheTypedEmailAndTheLoginFormStillLogsIn() throws Exception {
        String email = registered("Lost Password");
        UserLogin screen = open(UserLogin.class, null);
        Ui.tap(screen.findViewById(R.id.forget));
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.email)).setText("old.address@mail.example");
        Ui.tap(forgot.findViewById(R.id.ok));
        // ok shows the second message; oksend then sends the request.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.message2).getVisibility());
        Ui.tap(forgot.findViewById(R.id.oksend));
        // Waits for a dialog other than the forgot one to appear and close; by then the screen
        // holds the typed address in str_email.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != forgot && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("old.address@mail.example", screen.str_email);

        // The login form still works for the real account after the forgot flow.
        logIn(screen, email, "secret123");
        assertEquals(MinetixHome.class.getName(), next(screen));
        assertEquals(email, globals.getLoginList().get(0).get("email"));
    }

    @Test
    public void aGuestsCartChatFavouritesAndAddToCartOpenSorryWhoseSignUpOpensJoin() throws Exception {
        MinetixHome home = open(MinetixHome.class, null);
        // With no one signed in, each of these bars opens Sorry.
        for (int bar : new int[] {R.id.cartbar, R.id.chatbar, R.id.favortiesbar}) {
            Ui.tap(home.findViewById(bar));
            assertEquals(Sorry.class.getName(), next(home));
        }
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("productname", "Tea");
        item.put("unitprice", "2.500 KD");
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        items.add(item);
        // VendorProducts gets one product through the "pictures_list" extra; the add-to-cart
        // button of its first row is clicked directly.
        VendorProducts shop = open(VendorProducts.class, new Intent(globals, VendorProducts.class)
                .putExtra("pictures_list", items).putExtra("vendorname", "Shop"));
        ListView list = shop.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.addtocart).performClick();
        assertEquals(Sorry.class.getName(), next(shop));

        // The Arabic home's cart bar behaves the same way.
        globals.set_Language("arabic");
        MinetixHomeAr arabic = open(MinetixHomeAr.class, null);
        Ui.tap(arabic.findViewById(R.id.cartbar));
        assertEquals(Sorry.class.getName(), next(arabic));

        Sorry sorry = open(Sorry.class, null);
        Ui.tap(sorry.findViewById(R.id.usersignup_btn));
        assertEquals(SignUp.class.getName(), next(sorry));
    }

    @Test
    public void profileUploadsANewPhotoAndShowsIt() throws Exception {
        // Signing up leaves the app signed in. The password holds & and +, which have special
        // meaning in URL queries, and the sign-in after the upload is checked to accept it.
        nextIntent(signUp(Ui.unique("photo") + "@mail.example", "Photo Taker", "pa&ss+word1"));
        ActivityController<Profile> screen = Robolectric.buildActivity(Profile.class).setup();
        Profile profile = screen.get();
        ShadowActivity shadow = shadowOf(profile);
        // a picture picked from a provider that gives no file path is cropped from its own address
        Uri picked = Uri.parse("content://photos.example/1");
        // The fake cursor answers for the picked URI: every column is index 0, and its value is
        // null.
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return null; }
            @Override public void close() { }
        });
        Ui.tap(profile.findViewById(R.id.userpic));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        // The gallery result carries the picked URI, and the crop started next must carry the same
        // URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        assertEquals(picked, shadow.getNextStartedActivityForResult().intent.getData());

        Ui.tap(profile.findViewById(R.id.userpic));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
        // The camera intent names the file to write under EXTRA_OUTPUT.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // the screen is recreated while the camera is in front
        profile = screen.recreate().get();
        shadow = shadowOf(profile);
        // Writes an 8 by 8 JPEG to the file the camera intent named, as a camera would, then
        // delivers the result with no data; the recreated screen must still know that file to
        // start the crop.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // The crop is an implicit intent with the CROP action; its result returns the bitmap under
        // "data".
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        // After the upload the profile starts itself again, the saved login flag is set and the
        // login row's photo is a web address; a newly opened profile then shows an image.
        assertEquals(Profile.class.getName(), next(profile));
        assertTrue("the sign-in after the upload takes the password", saved().getBoolean("login", false));
        String photo = globals.getLoginList().get(0).get("photo");
        assertTrue(photo, photo.startsWith("http"));
        ImageView shown = open(Profile.class, null).findViewById(R.id.userpic);
        Ui.waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void aRefusedChatSessionGivesTheFormsAndTheProfileBack() throws Exception {
        // A signed-in shopper is needed for the profile step at the end.
        Ui.signInShopper(globals, "Refused Session");
        // QBSettings is set up again as shown before any form is used. Each of the four forms is
        // then submitted, and each is expected to hide its loader and leave its email field
        // enabled.
        QBSettings.getInstance().init(globals, "", "", "");
        UserLogin login = open(UserLogin.class, null);
        logIn(login, "someone@mail.example", "secret123");
        SIgnup signup = signUp("someone@mail.example", "Someone", "secret123");
        Activity shopLogin = open(ParseLogin.class, null);
        type(shopLogin, R.id.email, "someone@mail.example");
        type(shopLogin, R.id.password, "secret123");
        Ui.tap(shopLogin.findViewById(R.id.login));
        Activity shopSignUp = open(ParseRegisterVendor.class, null);
        type(shopSignUp, R.id.email, "someone@mail.example");
        type(shopSignUp, R.id.username, "Some Shop");
        type(shopSignUp, R.id.password, "secret123");
        Ui.tap(shopSignUp.findViewById(R.id.signup));
        for (Activity form : new Activity[] {login, signup, shopLogin, shopSignUp}) {
            assertEquals(View.GONE, form.findViewById(R.id.loader).getVisibility());
            assertTrue(form.findViewById(R.id.email).isEnabled());
        }

        Profile profile = open(Profile.class, null);
        // A result carrying a bitmap under "data" is handed straight to the profile; the expected
        // answer is the error toast with no dialog left showing.
        shadowOf(profile).callOnActivityResult(14, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Ui.waitFor(() -> "Error, Please wait".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileLinksOpenTheirScreensAndBackReturnsHome() throws Exception {
        Ui.signInShopper(globals, "Link Follower");
        // Links and screens pair by index; a new Profile opens for each link, because every tap
        // leaves the screen.
        int[] links = {R.id.setting, R.id.friend, R.id.mentions, R.id.orderhistory, R.id.back};
        Class<?>[] screens = {UserSetting.class, Friendslist.class, MentionList.class, OrderHistoryUser.class,
                MinetixHome.class};
        for (int i = 0; i < links.length; i++) {
            Profile profile = open(Profile.class, null);
            Ui.tap(profile.findViewById(links[i]));
            assertEquals(screens[i].getName(), next(profile));
        }
    }

    @Test
    public void logOutFromProfileOrSettingsForgetsTheLoginAndTheNextStartIsAGuests() throws Exception {
        // Pass 0 logs out from Profile, which asks in a dialog and then opens Splash; pass 1 logs
        // out from UserSetting, which opens the home at once.
        for (int from = 0; from < 2; from++) {
            Ui.signInShopper(globals, "Leaves Soon");
            Activity screen;
            if (from == 0) {
                screen = open(Profile.class, null);
                Ui.tap(screen.findViewById(R.id.logout));
                Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.logout));
                assertEquals(Splash.class.getName(), next(screen));
            } else {
                screen = open(UserSetting.class, null);
                Ui.tap(screen.findViewById(R.id.logout));
                assertEquals(MinetixHome.class.getName(), next(screen));
            }
            // The default of true means this passes only when "login" is stored as false, not
            // merely missing.
            assertFalse(saved().getBoolean("login", true));
            assertEquals("", saved().getString("username", ""));
            // With the saved login gone, a restart through Splash lands on the home with an empty
            // login list.
            assertEquals(MinetixHome.class.getName(), next(open(Splash.class, null)));
            assertTrue(globals.getLoginList().isEmpty());
        }
    }

    @Test
    public void addressesAreAddedWithTheServersCitiesEditedInArabicAndDeleted() throws Exception {
        Ui.signInShopper(globals, "Home Maker");
        WebServiceHandler.CategoryList(globals); // loaded at the start (Splash); CityLists reads it
        UserSetting settings = open(UserSetting.class, null);
        // A fresh shopper starts with no saved address.
        assertEquals(0, addresses(settings).getCount());
        Ui.tap(settings.findViewById(R.id.newaddress));
        AddNewAddress form = open(AddNewAddress.class, nextIntent(settings));
        Spinner country = form.findViewById(R.id.country);
        Spinner city = form.findViewById(R.id.city);
        Ui.waitFor(() -> city.getAdapter() != null);
        // Choosing the second country reloads the city spinner, whose first city is expected to
        // become Riyadh.
        country.setSelection(1);
        Ui.waitFor(() -> "Riyadh".equals(city.getAdapter().getItem(0)));

        Ui.tap(form.findViewById(R.id.citys));
        CityLists cities = open(CityLists.class, nextIntent(form));
        ExpandableListView tree = cities.findViewById(R.id.alllist);
        ExpandableListAdapter countries = tree.getExpandableListAdapter();
        // The country's group is found by name rather than by position, and Jeddah is taken as its
        // first or second child.
        int group = 0;
        while (!countries.getGroup(group).equals("Saudi Arabia")) {
            group++;
        }
        tree.expandGroup(group);
        int child = countries.getChild(group, 0).equals("Jeddah") ? 0 : 1;
        // Clicks the child at the flat position worked out from its packed position once the group
        // is expanded; the click returns to AddNewAddress with the city and country filled in.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        form = open(AddNewAddress.class, nextIntent(cities));
        assertEquals("Jeddah,Saudi Arabia", ((TextView) form.findViewById(R.id.citys)).getText().toString());
        type(form, R.id.phone, "55501234");
        type(form, R.id.address, "12 Palm Street");
        Ui.tap(form.findViewById(R.id.confirm));
        settings = open(UserSetting.class, nextIntent(form));
        assertEquals(1, addresses(settings).getCount());
        // A saved address is shown as street, city and country joined by commas.
        assertEquals("12 Palm Street,Jeddah,Saudi Arabia", address(settings, 0).getText().toString());

        globals.set_Language("arabic");
        settings = open(UserSetting.class, null);
        // Tapping the row in Arabic opens the form to edit that address; prefilled becomes "yes"
        // once the fields are loaded.
        address(settings, 0).performClick();
        AddNewAddress edit = open(AddNewAddress.class, nextIntent(settings));
        Ui.waitFor(() -> "yes".equals(edit.prefilled));
        assertEquals("12 Palm Street", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        type(edit, R.id.address, "14 Palm Street");
        // The new phone holds a plus sign and spaces, and it is read back unchanged below.
        type(edit, R.id.phone, "+965 6000 7788");
        Ui.tap(edit.findViewById(R.id.confirm));
        settings = open(UserSetting.class, nextIntent(edit));
        assertEquals("14 Palm Street,Jeddah,Saudi Arabia", address(settings, 0).getText().toString());

        address(settings, 0).performClick();
        form = open(AddNewAddress.class, nextIntent(settings));
        // On reopening, the form shows the phone as typed and the same city line.
        assertEquals("+965 6000 7788", ((EditText) form.findViewById(R.id.phone)).getText().toString());
        assertEquals("Jeddah,Saudi Arabia", ((TextView) form.findViewById(R.id.citys)).getText().toString());
        Ui.tap(form.findViewById(R.id.left)); // the Arabic screen's delete
        // btn confirms the delete dialog, after which the list is empty.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn));
        assertEquals(0, addresses(open(UserSetting.class, nextIntent(form))).getCount());
    }

    @Test
    public void confirmSavesTheShownUserNameAndOpensTheHome() throws Exception {
        String email = Ui.signInShopper(globals, "Named Once");
        // The password is put in Globals before the settings screen opens, and the server check
        // below uses it too.
        globals.setPassword("secret123");
        UserSetting settings = open(UserSetting.class, null);
        assertEquals("Named Once", ((EditText) settings.findViewById(R.id.username)).getText().toString());
        Ui.tap(settings.findViewById(R.id.confirm));
        assertEquals(MinetixHome.class.getName(), next(settings));
        // UserLogin returns the string "true" for accepted credentials; after confirm, the same
        // name stays in the login row.
        assertEquals("true", WebServiceHandler.UserLogin(globals, Ui.loginUrl(email, "secret123")));
        assertEquals("Named Once", globals.getLoginList().get(0).get("username"));
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        String email = Ui.signInShopper(globals, "New Secret");
        UserSetting settings = open(UserSetting.class, null);
        Ui.tap(settings.findViewById(R.id.password));
        Changepassword change = open(Changepassword.class, nextIntent(settings));
        type(change, R.id.new_password, "fresh4567");
        type(change, R.id.confirm_password, "fresh4567");
        Ui.tap(change.findViewById(R.id.save_password));
        // The screen finishing and this toast show that the change went through.
        Ui.waitFor(change::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // Clearing the login list makes the next login go through the form: the new password works
        // and is saved, while the old one now gets "error".
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        UserLogin login = open(UserLogin.class, null);
        logIn(login, email, "fresh4567");
        assertEquals(MinetixHome.class.getName(), next(login));
        assertEquals("fresh4567", saved().getString("password", ""));
        assertEquals("error", WebServiceHandler.UserLogin(globals, Ui.loginUrl(email, "secret123")));
    }

    @Test
    public void switchingTheLanguageReopensTheHomeInItAndTheNextStartToo() throws Exception {
        Ui.signInShopper(globals, "Two Tongues");
        UserSetting settings = open(UserSetting.class, null);
        // setting_ar switches to Arabic and opens the Arabic home; Splash then also starts in
        // Arabic, so the choice outlasts the screen.
        Ui.tap(settings.findViewById(R.id.setting_ar));
        assertEquals(MinetixHomeAr.class.getName(), next(settings));
        assertEquals("arabic", globals.get_Language());
        assertEquals(MinetixHomeAr.class.getName(), next(open(Splash.class, null)));
        settings = open(UserSetting.class, null);
        // The setting button switches back to English in the same way, including for the next
        // start.
        Ui.tap(settings.findViewById(R.id.setting));
        assertEquals(MinetixHome.class.getName(), next(settings));
        assertEquals("english", globals.get_Language());
        assertEquals(MinetixHome.class.getName(), next(open(Splash.class, null)));
    }
}
