/*
 * Drives the vendor's side of the app under Robolectric: signing up and in, the category tree,
 * search, adding and editing items, the order list, declaring prices, confirming, delivering and
 * the shop settings. The data each screen needs is set up straight through WebServiceHandler calls
 * against the server StubServer starts, so each test opens a screen only once its shop, items,
 * shoppers and cart lines exist. Then it taps through the screen and checks both what is shown and
 * what the server now holds. All helpers share the Globals application object and the vendorid and
 * shopName fields, which only shop() fills, so shop() must run before any item, cart or order
 * helper. Screen transitions are read from the started intents and opened with open(), which runs
 * each activity up to resumed.
 */
package com.minetix.minetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vendor's jobs, driven through the screens against the stand-in server and the QuickBlox stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VendorJobsTest {

    /** Where the shoppers' orders go. */
    static final String ADDRESS = "Block 4, Street 12, Salmiya";

    /**
     * The application object every screen reads. Helpers write the login, catalogue, cart and
     * order lists into it, so each WebServiceHandler call replaces what the previous one left
     * there.
     */
    private Globals globals;
    /**
     * Set by shop() from the signed-in shop. item(), cartLine(), ordered(), confirmed() and
     * shopLines() all pass it to the server, so they need shop() to have run first.
     */
    private String vendorid;
    /**
     * The shop's name as the server returned it at sign-in, not the name passed to shop(). push()
     * builds expected notification texts from it and cartLine() stores it on each line.
     */
    private String shopName;

    /**
     * Runs before every test. It starts the server, takes the application Robolectric created, and
     * sets the language to English and the chat check to "0". Tests that need Arabic switch the
     * language themselves afterwards.
     */
    @Before
    public void start() throws Exception {
        // The server must be up before any WebServiceHandler call or screen load in the test.
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        globals.set_Language("english");
        globals.setchatchk("0");
    }

    /**
     * Captured once when the class loads, so it holds the JVM's locale from before any test ran.
     */
    private static final Locale LOCALE = Locale.getDefault();

    /** Gives the next test the device locale a test changed. */
    @After
    public void locale() {
        // Locale.setDefault is JVM-wide, and several tests set it to France or Arabic. Without
        // this reset, the next test would format and parse numbers with a decimal comma or Arabic
        // digits.
        Locale.setDefault(LOCALE);
    }

    /** Starts the screen the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is looked up by the intent's component name, so only explicit intents work
        // here. setup() runs create, start and resume, and the intent's extras reach the screen
        // through getIntent().
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // The same as above for a screen started with no extras.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Sets the text directly on the EditText with that id. It throws ClassCastException if that
     * view is not an EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        // Reads the current text of the view with that id, which must be a TextView or a subclass
        // such as EditText.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the sub-category shown under the category in the tree as a user does (the category opened first). */
    static void tapChild(ExpandableListView tree, String category, String subcategory) {
        // The group loop walks every category. Because the inner loop's condition also checks the
        // group's name, groups with another name run zero child iterations.
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Matching on the group name as well means a sub-category name that repeats under
            // another category, such as the second Coffee added by coffeeUnderHome(), is only
            // found under the category asked for.
            for (int c = 0; adapter.getGroup(g).equals(category) && c < adapter.getChildrenCount(g); c++) {
                if (adapter.getChild(g, c).equals(subcategory)) {
                    // The group is expanded before the flat position is looked up, because a child
                    // only has a flat position while its group is open. Collapsed, the lookup
                    // would not give a row.
                    tree.expandGroup(g);
                    // The click goes through the list's own item-click path with the child's flat
                    // position, so the screen's child-click listener receives the group and child
                    // indexes it would get from a real tap.
                    tree.performItemClick(null,
                            tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    // Runs whatever the click posted to the main looper, such as a started screen
                    // or a closed dialog, before the caller checks it.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Fails the test naming both names, so a catalogue that lost the category or sub-category
        // is reported directly rather than as a later missing screen.
        throw new AssertionError("no " + category + " / " + subcategory + " in the tree");
    }

    /** The row of the list (its adapter's view) showing the text in the view with that id. */
    static View row(ListView list, int id, String shown) {
        // Each getView(i, null, list) call builds a fresh row from the adapter, not the one on
        // screen. A tap on a view inside it still reaches the listeners the adapter set, but the
        // text is read as the adapter renders it now.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Compares with equals, so the first row whose text matches exactly is returned. With
            // duplicate texts, later rows are never found.
            if (((TextView) row.findViewById(id)).getText().toString().equals(shown)) {
                return row;
            }
        }
        // No row matched, including when the adapter is empty.
        throw new AssertionError("no row shows " + shown);
    }

    /** The texts the list's rows show in the view with that id. */
    static List<String> rows(ListView list, int id) {
        List<String> shown = new ArrayList<String>();
        // Lists the texts in adapter order, one per row, so tests can compare the whole order. For
        // example, a newly added item comes before an older one in the item list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return shown;
    }

    /** The state icon an order row shows. */
    static int icon(View row) {
        // Robolectric's shadow records the drawable resource a Drawable was inflated from. Tests
        // compare that against R.drawable ids such as order_icon or confirm_icon to learn a row's
        // order state.
        return shadowOf(((ImageView) row.findViewById(R.id.confirmed)).getDrawable()).getCreatedFromResId();
    }

    /** The push events the QuickBlox stand-in keeps, as "message -> [user ids]". */
    static List<String> pushes() throws Exception {
        List<String> shown = new ArrayList<String>();
        // Events are listed in the order QBPushNotifications.getEvents returns them. Tests only
        // check that a text is contained, so the order does not matter.
        for (QBEvent event : QBPushNotifications.getEvents()) {
            shown.add(event.getMessage() + " -> " + event.getUserIds());
        }
        return shown;
    }

    /** A push of the shop about the item to the shopper, as pushes() shows it. */
    private String push(String what, String item, HashMap<String, String> user) {
        // Builds the text pushes() would show. For a shop named "S" cancelling item "T" for a
        // shopper whose QuickBlox id is 42, it gives "S Cancel Order of T -> [42]".
        return shopName + " " + what + " " + item + " -> [" + user.get("userobjectid") + "]";
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only finds fields declared on the object's own class, not on its
        // superclasses, so the name must belong to the exact runtime class.
        Field f = owner.getClass().getDeclaredField(name); // private state of the support library
        // Needed because the field is private; without it, get() throws IllegalAccessException.
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A real small picture: one of the stand-in server's seed images. */
    static final String PICTURE = System.getProperty("stub.server.data") + "/images/ig1002_1.png";

    /** The gallery's stand-in: a picked picture's DATA column is the seed picture's file, empty for a cloud one. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true tells the system the provider is ready; it keeps no state to set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and the row added below
            // holds one value. A projection naming more or fewer than one column makes addRow
            // throw IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A pick whose path is exactly "/cloud" gives a null DATA value, as a picture with no
            // local file does. Any other path gives the seed picture's file path.
            cursor.addRow(new Object[] {uri.getPath().equals("/cloud") ? null : PICTURE});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri, including "/cloud", opens the same seed file read-only. A screen that
            // falls back to reading the stream still gets a picture when DATA was null.
            return ParcelFileDescriptor.open(new File(PICTURE), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Reports PNG for every uri, matching the seed picture.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Picks are read only, so inserting, deleting and updating do nothing and report no
            // row changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Answers the picture the screen asked for, as the camera or gallery app (its "picture", or the one picked)
     * and then the crop screen do.
     */
    static void answerPicture(Activity screen, String... picked) throws Exception {
        // Registers the gallery provider under the authority used in the uris built below. It is
        // done on each call, so any test can answer a picture without its own setup.
        Robolectric.setupContentProvider(Gallery.class, "vendorjobs.gallery");
        // Takes the intent the screen started to get a picture. The caller must have made the
        // screen ask first, otherwise this is null and the next line throws.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            // The camera writes into the file the screen named in EXTRA_OUTPUT, so the picture is
            // copied there. Files.copy with no options fails if that file already exists.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(Paths.get(PICTURE), Paths.get(output.getPath()));
            // The camera's result has no data intent, because the picture is already in the output
            // file.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            // A gallery pick answers with a content uri under the provider's authority. Its path
            // is the first picked name, or "picture" by default; "cloud" selects the null DATA
            // case.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://vendorjobs.gallery/"
                            + (picked.length > 0 ? picked[0] : "picture"))));
        }
        // A screen may start a crop after receiving the picture. If it does not, this returns null
        // and the crop step is skipped.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        if (crop != null) {
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // Crop answers with the decoded bitmap in the "data" extra rather than a uri.
            shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", BitmapFactory.decodeFile(PICTURE)));
        }
        // Lets the screen finish its posted work after the result, such as showing the picture or
        // starting an upload, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves the app as the vendor's sign-in does, for a new shop (a new Instagram id unless one is given): its
     * QuickBlox user, the shop registered and signed in, the saved login and the catalogue loaded.
     */
    private void shop(String name, String... instagramId) throws Exception {
        // With no id given, a fresh one is built from the clock, so each call registers a new
        // shop. For example, a nanoTime ending in 123456789 gives "8123456789".
        String id = instagramId.length > 0 ? instagramId[0] : "8" + System.nanoTime() % 1000000000;
        // A new email each call, so the QuickBlox sign-up below never meets an existing user.
        String email = Ui.unique("vendor") + "@mail.example";
        QBUser user = new QBUser(email, "secret123");
        // The sign-up must come first because it gives the user the id that VendorRegister stores
        // as the shop's QuickBlox link.
        QBUsers.signUp(user);
        // The user name is the shop name in lower case with spaces turned into dots: "Home Decor
        // KW" gives "home.decor.kw".
        WebServiceHandler.VendorRegister(globals, name, name.toLowerCase().replace(' ', '.'), id, "",
                user.getId().toString());
        // Signs in by Instagram id, which fills the vendor login list. The vendor id and shop name
        // below are read from its first row, so this must follow the registration.
        WebServiceHandler.LoginInstagram(globals,
                "https://minetix.example/minetix2/vendorlogin2android.php?instagramid=" + id + "&logintype=instagram");
        vendorid = globals.getvendorid();
        shopName = globals.getVendorLoginList().get(0).get("fullname_shopname");
        // These globals are set by hand because the screens read them and the service call above
        // does not set them.
        globals.setInstagram_id(id);
        globals.setobjectid(user.getId().toString());
        // Loads the categories and every sub-category into the globals. The category trees and
        // coffeeUnderHome() read these lists, so both calls are needed before either is used.
        WebServiceHandler.CategoryList(globals);
        WebServiceHandler.AllSubCategoryListService(globals);
        // Saves the login as the sign-in screen would, so a later Splash start restores this shop
        // from preferences. commit() writes synchronously, so the next screen sees it.
        PreferenceManager.getDefaultSharedPreferences(globals).edit().putBoolean("login", true)
                .putString("username", email).putString("password", "secret123").putString("logintype", "instagram")
                .putString("instagramid", id).putString("language", globals.get_Language()).commit();
    }

    /** Puts the shop under a sub-category, as its settings do. */
    private void inSubCategory(String catid, String catname, String subcatid, String subcatname) {
        // Only the shop name, vendor id and the category and sub-category ids and names are
        // filled; every other field is sent as an empty string.
        WebServiceHandler.VendorEditvendor(globals, "", "", "", "", "", shopName, vendorid, catid, subcatid, catname,
                subcatname);
    }

    /** A second "Coffee" (id 99) under Home in the loaded catalogue, as a server may name two sub-categories alike. */
    private void coffeeUnderHome() {
        // Copies the loaded sub-category whose id is "4", so changing the copy leaves the original
        // row intact. If the catalogue is not loaded or has no id "4", indexOf gives -1 and get
        // throws.
        HashMap<String, String> coffee = new HashMap<>(globals.getAllSubCategoryList().get(
                Ui.column(globals.getAllSubCategoryList(), "id").indexOf("4")));
        // The copy keeps the original's names but takes a new id and the Home category. The tree
        // then shows a Coffee under Food and another under Home, and a tap tells them apart only
        // by id: "4" or "99".
        coffee.put("id", "99");
        coffee.put("catid", "3");
        coffee.put("category", "Home");
        coffee.put("a_category", "المنزل");
        // The copy is added to the live list in the globals, so it only affects screens that read
        // the list after this call.
        globals.getAllSubCategoryList().add(coffee);
    }

    /** Adds an item to the signed-in shop (Food / Sweets); returns its name. */
    private String item(String name, String price, String negotiable, String soldout) {
        // The product is tied to the signed-in shop through the objectid stored in its login row.
        String objectid = globals.getVendorLoginList().get(0).get("objectid");
        // Every item is filed under category "2", Food, and sub-category "3", Sweets, whatever the
        // test uses it for. An empty price with "Ask for Price" as the negotiable value makes an
        // asked-price item, and a non-empty sold-out value makes it sold out.
        WebServiceHandler.AddNewProductservice(globals, shopName, name, name, "fresh", price, "fresh", "", vendorid,
                "2", "3", negotiable, "", "", "Food", "Sweets", soldout, "no", objectid);
        return name;
    }

    /** The shop's items as the server holds them (also left in the globals' vendor product list). */
    private ArrayList<HashMap<String, String>> items() {
        // Fetches the shop's items again each call, so the result reflects the server's current
        // state rather than an earlier load.
        WebServiceHandler.VendorProductList(globals, vendorid);
        return globals.getVendorProductList();
    }

    private HashMap<String, String> itemNamed(String name) {
        // Each call goes back to the server through items(). The first row with exactly that
        // product name is returned.
        for (HashMap<String, String> row : items()) {
            if (row.get("productname").equals(name)) {
                return row;
            }
        }
        // No item has that name, for example after it was deleted or renamed.
        return null;
    }

    /** A new shopper, signed up with the web service and QuickBlox; returns its login row. */
    private HashMap<String, String> shopper(String name) throws Exception {
        // Spaces are removed from the name for the email, and Ui.unique keeps repeated names from
        // meeting an existing account.
        String mail = Ui.unique(name.replace(" ", "")) + "@mail.example";
        QBUser user = new QBUser(mail, "secret123");
        QBUsers.signUp(user);
        // The QuickBlox id from the sign-up above is stored with the web-service user, so pushes
        // and chats can reach this shopper.
        WebServiceHandler.UserSignUP(globals, Ui.unique(name), "secret123", mail, user.getId().toString());
        WebServiceHandler.UserLogin(globals, Ui.loginUrl(mail, "secret123"));
        // Login replaces the globals' login list, so only the returned row is used afterwards.
        // Tests keep their own copy of it for each shopper.
        return globals.getLoginList().get(0);
    }

    /** Puts the item in the shopper's cart in the given state, as the shopper's screens do. */
    private void cartLine(HashMap<String, String> user, HashMap<String, String> item, String status) {
        // The price and negotiable value are copied from the item row, and the line carries both
        // QuickBlox ids and the delivery address. The tests pass status "0" for a line that can be
        // ordered and "1" for a line whose price was asked.
        WebServiceHandler.AddToCartService(globals, user.get("id"), user.get("username"), "", vendorid, "", shopName,
                item.get("prodimage"), item.get("unitprice"), item.get("productname"), item.get("productname"),
                item.get("id"), "17-12-2026", "10:00", user.get("userobjectid"), globals.getobjectid(), ADDRESS, status,
                item.get("negotiable_price"));
    }

    /** Puts the items in the shopper's cart and orders them, as the shopper's cart does; returns the order id. */
    private String ordered(HashMap<String, String> user, String... names) {
        for (String name : names) {
            // Each name is looked up again on the server, so the item must exist; a missing name
            // makes itemNamed return null and this line throws.
            cartLine(user, itemNamed(name), "0");
        }
        String orderid = Ui.unique("order");
        // Orders the cart lines already placed for this shop under a new order id.
        WebServiceHandler.Addorderservice(globals, orderid, vendorid, user.get("id"), "17-12-2026", "10:05", ADDRESS);
        return orderid;
    }

    /** An order of the shopper for the items, confirmed by the shop with a 0.500 KD delivery charge. */
    private String confirmed(HashMap<String, String> user, String... names) {
        String orderid = ordered(user, names);
        // Confirms with a fixed delivery charge of "0.500" and a fixed total of "4.750 KD",
        // whatever the items are. For cake (3.000) and tart (1.250), 4.250 + 0.500 = 4.750. Other
        // tests expect this same stored total even for a single item.
        WebServiceHandler.orderservice(globals, "0.500", "4.750 KD", vendorid, user.get("id"), orderid);
        return orderid;
    }

    /** The shopper sets the quantity of the item's cart line, as the cart does. */
    private void quantity(HashMap<String, String> user, String name, String quantity) {
        // Loads the shopper's cart into the globals before scanning it.
        WebServiceHandler.cartListVendor(globals, user.get("id"));
        for (HashMap<String, String> line : globals.getCartListUser()) {
            if (line.get("productname").equals(name)) {
                // Every cart line with that name gets the quantity, so an item carted twice is
                // changed on both lines.
                WebServiceHandler.QuantityProductCartservice(globals, line.get("id"), quantity);
            }
        }
    }

    /** The shop's cart lines on the server: "name status deliveryprice amountpay". */
    private List<String> shopLines() {
        // Reads the shop's lines on the server each call. Tests compare the status column to
        // follow an order through its states: "3" after confirming and "4" once delivery starts in
        // the cases shown. A line no longer returned disappears from the result.
        WebServiceHandler.VendorOrderList(globals, vendorid);
        List<String> lines = new ArrayList<String>();
        for (HashMap<String, String> line : globals.getVendorOrderList()) {
            lines.add(line.get("productname") + " " + line.get("statusid") + " " + line.get("deliveryprice") + " "
                    + line.get("amountpay"));
        }
        return lines;
    }

    /** The shopper's cart lines as the cart screen loads them: "name price status". */
    private List<String> cart(HashMap<String, String> user) {
        // Reads the cart the same way the cart screen loads it. The price is the stored unit
        // price, so a declared price shows here once saved.
        WebServiceHandler.cartListVendor(globals, user.get("id"));
        List<String> lines = new ArrayList<String>();
        for (HashMap<String, String> line : globals.getCartListUser()) {
            lines.add(line.get("productname") + " " + line.get("unitprice") + " " + line.get("statusid"));
        }
        return lines;
    }

    /** Signs in on VendorLogin with the Instagram name; returns the vendor home it opens. */
    private Activity instagramSignIn(Intent vendorLogin, String instagramName) throws Exception {
        // Fails early if the previous screen led anywhere but the Instagram sign-in.
        assertEquals(VendorLogin.class.getName(), vendorLogin.getComponent().getClassName());
        Activity login = open(vendorLogin);
        type(login, R.id.username, instagramName);
        // Tapping sign-in makes the screen start the next one, whose intent Ui.nextScreen reads
        // from the sign-in screen.
        Ui.tap(login.findViewById(R.id.login));
        return open(Ui.nextScreen(login));
    }

    /** Fills AddNewProduct / EditProduct's form: name, description, the sub-category, and the price mode tapped. */
    static void fillItem(Activity form, String name, String category, String subcategory, int mode, String amount) {
        // Works for both the add and the edit forms, because they share these view ids.
        type(form, R.id.productname, name);
        type(form, R.id.productdescription, "made today");
        // Opens the category dialog; the latest dialog is assumed to be that one when its tree is
        // searched.
        Ui.tap(form.findViewById(R.id.selectcateories));
        tapChild(ShadowDialog.getLatestDialog().findViewById(R.id.alllist), category, subcategory);
        // The mode id is one of the price, ask-for-price or sold-out views. The amount is typed
        // only when given, because the ask-for-price and sold-out modes take none.
        Ui.tap(form.findViewById(mode));
        if (amount != null) {
            type(form, R.id.amount, amount);
        }
    }

    /** Confirms the form and opens the item list it leads to, once that list is loaded. */
    static ListView confirmToItems(Activity form) throws Exception {
        // Confirming saves the item and leads to the item list, so the saved state can be checked
        // through that list.
        Ui.tap(form.findViewById(R.id.confirm));
        Intent items = Ui.nextScreen(form);
        assertEquals(VendorItems.class.getName(), items.getComponent().getClassName());
        ListView list = open(items).findViewById(R.id.list);
        // The list gets its adapter only after its items load, so the wait keeps callers from
        // reading an empty list.
        Ui.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens the shop's item list, then the item's edit form from its row. */
    private EditProduct edit(String name) throws Exception {
        // Goes through the item list as the vendor does, so the edit form receives its item from
        // the row rather than from test setup.
        VendorItems items = open(VendorItems.class);
        ListView list = items.findViewById(R.id.list);
        Ui.waitFor(() -> list.getAdapter() != null);
        // The row is found by its product name, and its select view is tapped to open the form.
        Ui.tap(row(list, R.id.productname, name).findViewById(R.id.select));
        return open(Ui.nextScreen(items));
    }

    /** Opens the shop's orders once loaded. */
    private Order orders() throws Exception {
        // The order list loads after start, so it is only returned once its adapter is set.
        Order orders = open(Order.class);
        ListView list = orders.findViewById(R.id.list);
        Ui.waitFor(() -> list.getAdapter() != null);
        return orders;
    }

    /** Pulls the order list down, as the vendor does to refresh it. */
    private static void refresh(Order orders) throws Exception {
        // A pull gesture cannot be played in Robolectric, so the listener the layout holds is
        // called directly, which runs the screen's own refresh.
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipeContainer);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
    }

    /** Opens the chat with the shopper from the shop's orders, as the vendor does. */
    private ChatVendor chat(HashMap<String, String> user) throws Exception {
        // Opens the order list and taps the shopper's row by user name. The started intent must
        // carry that shopper's QuickBlox id, which checks the row led to the right chat.
        Order orders = orders();
        Ui.tap(row(orders.findViewById(R.id.list), R.id.vendorname, user.get("username")).findViewById(R.id.selected));
        Intent chat = Ui.nextScreen(orders);
        assertEquals(user.get("userobjectid"), chat.getStringExtra("userobjectid"));
        return open(chat);
    }

    /** Declares the prices of asked lines (item, price, item, price...) in one pass of the chat; back on Order. */
    private void declare(HashMap<String, String> user, String... itemPrices) throws Exception {
        // The declare button is expected to be visible, which only happens while the shopper has a
        // line whose price was asked.
        ChatVendor chat = chat(user);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.declareprice).getVisibility());
        Ui.tap(chat.findViewById(R.id.declareprice));
        Dialog prices = ShadowDialog.getLatestDialog();
        // Walks the arguments in pairs: position i is an item name and i + 1 its price. An odd
        // number of arguments makes the last pair's price index fall outside the array.
        for (int i = 0; i < itemPrices.length; i += 2) {
            ((EditText) row(prices.findViewById(R.id.productlist), R.id.productname, itemPrices[i])
                    .findViewById(R.id.amount)).setText(itemPrices[i + 1]);
        }
        // One confirm sends every typed price, and the chat then returns to the order list.
        Ui.tap(prices.findViewById(R.id.declarepriceconfirm));
        assertEquals(Order.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
    }

    /** Shares the order with a driver from the chat (map, share, then SMS or WhatsApp); returns that app's intent. */
    private Intent shareWithDriver(HashMap<String, String> user, int app) throws Exception {
        ChatVendor chat = chat(user);
        Ui.tap(chat.findViewById(R.id.map));
        // The location dialog's title must contain the order's delivery address before it can be
        // shared.
        Dialog location = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) location.findViewById(R.id.title)).getText().toString().contains(ADDRESS));
        // In the map dialog, the second button is the one that shares the order, and the dialog
        // that follows offers the apps by view id.
        Ui.tap(location.findViewById(R.id.btn_two));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(app));
        // The screen starts two intents in turn: first the chosen app's, then the return to the
        // order list. They are read in that order.
        Intent shared = Ui.nextScreen(chat);
        assertEquals(Order.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
        return shared;
    }

    /** Opens the Arabic chat with the shopper, its globals set as VendorHomes' order rows set them. */
    private ChatVendors arabicChat(HashMap<String, String> user) throws Exception {
        // Loads the shop's order lists into the globals first, so the chat finds the shopper's
        // lines the way a row of the Arabic home would leave them.
        WebServiceHandler.VendorOrderList(globals, vendorid);
        globals.setChatTOID(user.get("id"));
        globals.setFromId(vendorid);
        globals.setFrom_Pic(globals.getVendorLoginList().get(0).get("photo"));
        // The shopper's picture is left empty.
        globals.setTo_Pic("");
        globals.setFromName(shopName);
        globals.setToName(user.get("username"));
        return open(ChatVendors.class);
    }

    @Test
    public void signUpMakesTheQuickBloxUserAndTheInstagramShopOpensItsHome() throws Exception {
        // A new email each run, so the first sign-up always creates its QuickBlox user.
        String email = Ui.unique("shop") + "@mail.example";
        Activity signup = open(ParseRegisterVendor.class);
        type(signup, R.id.username, "Decor Shop");
        type(signup, R.id.email, email);
        type(signup, R.id.password, "secret123");
        Ui.tap(signup.findViewById(R.id.signup));

        // The Instagram name given matches the server's record for the id checked below.
        Activity home = instagramSignIn(Ui.nextScreen(signup), "home.decor.kw");
        assertEquals(VendorHome.class, home.getClass());
        // Signing in with the same email and password must give the QuickBlox user that sign-up
        // created, and that user's id is the one stored as the shop's object id.
        QBUser user = QBUsers.signIn(new QBUser(email, "secret123"));
        assertEquals(user.getId().toString(), globals.getobjectid());
        assertEquals("1003", globals.getVendorLoginList().get(0).get("instagramid"));
        String name = globals.getVendorLoginList().get(0).get("fullname_shopname");
        assertTrue(name.length() > 0);
        assertEquals(name, text(home, R.id.vendorname));
        // The settings icon loads its picture after the home opens, so the wait keeps later taps
        // from meeting a half-built screen.
        Ui.waitFor(() -> ((ImageView) home.findViewById(R.id.setting)).getDrawable() != null);
        assertEquals(email, PreferenceManager.getDefaultSharedPreferences(globals).getString("username", ""));
        Ui.tap(home.findViewById(R.id.order));
        assertEquals(Order.class.getName(), Ui.nextScreen(home).getComponent().getClassName());
        Ui.tap(home.findViewById(R.id.items));
        VendorItems items = open(Ui.nextScreen(home));
        // Tapping items while already on the item list must start nothing.
        Ui.tap(items.findViewById(R.id.items));
        assertEquals(null, shadowOf(items).getNextStartedActivity());

        // A second sign-up with the same email must fail. The toast names the email, and the email
        // field stays enabled so it can be changed.
        Activity again = open(ParseRegisterVendor.class);
        type(again, R.id.username, "Other Shop");
        type(again, R.id.email, email);
        type(again, R.id.password, "secret123");
        Ui.tap(again.findViewById(R.id.signup));
        Ui.waitFor(() -> ("Username " + email + " already exists").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.email).isEnabled());
    }

    @Test
    public void logInLandsOnTheVendorHomeAndARestartKeepsIt() throws Exception {
        String email = Ui.unique("seller") + "@mail.example";
        // The QuickBlox user exists before the login screen is used, so the login succeeds.
        QBUsers.signUp(new QBUser(email, "secret123"));
        Activity login = open(ParseLogin.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "secret123");
        Ui.tap(login.findViewById(R.id.login));
        assertEquals(VendorHome.class, instagramSignIn(Ui.nextScreen(login), "sara.boutique").getClass());
        assertEquals("1001", globals.getInstagram_id());

        // The in-memory login is cleared, so only the saved preferences can send Splash to the
        // vendor home and reload the login row.
        globals.setVendorLoginList(new ArrayList<>());
        Intent restart = Ui.nextScreen(open(Splash.class));
        assertEquals(VendorHome.class.getName(), restart.getComponent().getClassName());
        assertEquals("1001", globals.getVendorLoginList().get(0).get("instagramid"));
        // The restored home must also open without throwing.
        assertNotNull(open(restart));
    }

    @Test
    public void unknownInstagramNameSaysSoAndStays() throws Exception {
        Activity login = open(VendorLogin.class);
        type(login, R.id.username, "nobody.here");
        Ui.tap(login.findViewById(R.id.login));
        // Waits for the toast, because the sign-in lookup finishes after the tap.
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Instagram account named nobody.here", ShadowToast.getTextOfLatestToast());
        // The screen must neither close nor disable its sign-in button after the failure.
        assertTrue(!login.isFinishing() && login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void homeTreeLeadsToTheShopsOfASubCategoryAndOnToTheirItemsOrPictures() throws Exception {
        // The first shop is put under Food / Coffee with no items, and its name is kept before the
        // second shop() call overwrites shopName.
        shop(Ui.unique("Bare Beans"));
        String bare = shopName;
        inSubCategory("2", "Food", "4", "Coffee");
        shop(Ui.unique("Coffee Corner"));
        inSubCategory("2", "Food", "4", "Coffee");
        // Only the second shop gets items, so the two shops lead to different screens.
        item(Ui.unique("Latte"), "1.500 KD", "", "");
        item(Ui.unique("Mocha"), "1.750 KD", "", "");
        // Adds the second Coffee, the one under Home, so the tap below must pick id 4 under Food
        // rather than id 99.
        coffeeUnderHome();

        VendorHome home = open(VendorHome.class);
        ExpandableListView tree = home.findViewById(R.id.alllist);
        // The catalogue loaded by shop() has three categories.
        assertEquals(3, tree.getExpandableListAdapter().getGroupCount());
        tapChild(tree, "Food", "Coffee");
        Intent subcat = Ui.nextScreen(home);
        assertEquals("4", subcat.getStringExtra("subcatid"));
        // The tap must start exactly one screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        VendorListSubCats shops = open(subcat);
        ListView list = shops.findViewById(R.id.list);
        Ui.waitFor(() -> list.getAdapter() != null);
        Ui.tap(row(list, R.id.srcname, shopName));
        Intent products = Ui.nextScreen(shops);
        assertEquals(VendorProducts.class.getName(), products.getComponent().getClassName());
        // The second shop's two items travel to its products screen in the extra.
        assertEquals(2, ((ArrayList<?>) products.getSerializableExtra("pictures_list")).size());
        // The first shop has no items, so its row leads to its Instagram pictures instead.
        Ui.tap(row(list, R.id.srcname, bare));
        assertEquals(InstagramProducts.class.getName(), Ui.nextScreen(shops).getComponent().getClassName());
    }

    @Test
    public void arabicHomeTreeOpensTheShopsOfASubCategory() throws Exception {
        // The language is set before shop(), so the saved preferences record Arabic too.
        globals.set_Language("arabic");
        shop(Ui.unique("Arabic Shop"));
        coffeeUnderHome();
        VendorHomes home = open(VendorHomes.class);
        // The Arabic category and sub-category names of the Coffee copied under Home. Finding them
        // proves the Arabic tree labels its rows from the a_category column, not category.
        tapChild(home.findViewById(R.id.alllist), "المنزل", "قهوة");
        Intent subcat = Ui.nextScreen(home);
        // The id of the copy under Home, not of the original under Food.
        assertEquals("99", subcat.getStringExtra("subcatid"));
        assertEquals("قهوة", subcat.getStringExtra("subcatname"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        Ui.tap(home.findViewById(R.id.order));
        assertEquals(Order.class.getName(), Ui.nextScreen(home).getComponent().getClassName());
        Ui.tap(home.findViewById(R.id.items));
        assertEquals(VendorItems.class.getName(), Ui.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void searchIconFindsShopsAndItems() throws Exception {
        shop(Ui.unique("Search Sweets"));
        // Two items: one with a fixed price, and one whose price must be asked.
        String kunafa = item(Ui.unique("Kunafa"), "2.000 KD", "", "");
        String basbousa = item(Ui.unique("Basbousa"), "", "Ask for Price", "");

        VendorHome home = open(VendorHome.class);
        Ui.tap(home.findViewById(R.id.search));
        VendorSearching search = open(Ui.nextScreen(home));
        ListView list = search.findViewById(R.id.list);
        type(search, R.id.search, shopName);
        // The search runs only when done is tapped; the list's adapter appears once results
        // arrive.
        Ui.tap(search.findViewById(R.id.donesss));
        Ui.waitFor(() -> list.getAdapter() != null);
        View shopRow = row(list, R.id.srcname, shopName);
        Ui.tap(shopRow.findViewById(R.id.srcname));
        Intent products = Ui.nextScreen(search);
        assertEquals(VendorProducts.class.getName(), products.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) products.getSerializableExtra("pictures_list")).size());
        // Tapping a shop result must leave the row usable for further taps.
        assertTrue(shopRow.findViewById(R.id.srcname).isEnabled());

        // Switches the search to items, so the same field now searches product names.
        Ui.tap(search.findViewById(R.id.itemsl));
        type(search, R.id.search, kunafa);
        Ui.tap(search.findViewById(R.id.donesss));
        Ui.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(kunafa, ((TextView) row.findViewById(R.id.productname)).getText().toString());
        assertEquals("2.000 KD", ((TextView) row.findViewById(R.id.productamount)).getText().toString());

        // a shopper signed in too adds the found items: into an empty cart, next to two lines of the shop,
        // and (after that) into a cart of another shop only
        HashMap<String, String> buyer = shopper("Search Buyer");
        // Added from the search row; the line takes the item's shown price and status "0".
        addFound(row);
        assertEquals(Arrays.asList(kunafa + " 2.000 KD 0"), cart(buyer));
        // A second line of the same shop's item is added through the service, so the next add goes
        // into a cart that already holds two lines of this shop.
        cartLine(buyer, itemNamed(kunafa), "0");
        type(search, R.id.search, basbousa);
        Ui.tap(search.findViewById(R.id.donesss));
        // Waits until the first row shows the asked-price item, so the add below does not use the
        // earlier result.
        Ui.waitFor(() -> basbousa.equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.productname)).getText().toString()));
        addFound(list.getAdapter().getView(0, null, list));
        assertEquals(3, cart(buyer).size());
        // Three lines: the two of the fixed-price item and the new one.
        assertEquals(2, Collections.frequency(cart(buyer), kunafa + " 2.000 KD 0"));
        HashMap<String, String> other = shopper("Other Buyer");
        // The other shopper's cart gets a line from vendor "0", another shop. The add below must
        // then leave that cart at two lines.
        Shopping.post("addtocart.php", "userid", other.get("id"), "vendorid", "0", "productname", "Tea");
        addFound(list.getAdapter().getView(0, null, list));
        assertEquals(2, cart(other).size());
    }

    private static void addFound(View row) throws Exception {
        // Each add from the search shows a notice dialog with that exact text, and its button must
        // be tapped for the add to finish.
        Ui.tap(row.findViewById(R.id.addtocart));
        Ui.tap(Shopping.dialogSaying("You can cancel your order \nany time before that.").findViewById(R.id.btn));
    }

    @Test
    public void itemsAddedFromGalleryAndCameraShowInTheListAndInTheShoppersSearch() throws Exception {
        // The French default locale writes "2,5" for 2.5, so the "2.500 KD" shown below checks
        // that prices keep a dot.
        Locale.setDefault(Locale.FRANCE); // prices are stored and shown with a dot whatever the device's numbers
        shop(Ui.unique("Gallery Sweets"));
        coffeeUnderHome();
        String kunafa = Ui.unique("Kunafa");
        AddNewProduct add = open(AddNewProduct.class);
        // The add form opens with a picture chooser dialog; item 1 starts the request that
        // answerPicture fulfils.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerPicture(add);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        Ui.tap(add.findViewById(R.id.photoa));
        // Tapping the photo opens a new chooser rather than reusing the first one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != chooser);
        // Item 3 starts nothing answered, and the next tap must open the chooser again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Ui.tap(add.findViewById(R.id.photoa));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A gallery pick whose DATA is null, so the screen must still get the picture through the
        // provider's stream.
        answerPicture(add, "cloud");
        fillItem(add, kunafa, "Food", "Sweets", R.id.fixedprice, "2.5");
        confirmToItems(add);

        String tea = Ui.unique("Karak Tea");
        // The chooser's item 0 is clicked, then the screen is recreated before the picture comes
        // back. The answer goes to the new instance, so the request must survive recreation.
        ActivityController<AddNewProduct> adding = Robolectric.buildActivity(AddNewProduct.class).setup();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        add = adding.recreate().get();
        answerPicture(add);
        fillItem(add, tea, "Food", "Coffee", R.id.askforprice, null);
        ListView list = confirmToItems(add);
        // The list shows the newest item first.
        assertEquals(Arrays.asList(tea, kunafa), rows(list, R.id.productname));
        assertEquals(Arrays.asList("Ask for Price", "2.500 KD"), rows(list, R.id.amount));

        HashMap<String, String> saved = itemNamed(kunafa);
        assertEquals("Sweets", saved.get("subcatname"));
        assertEquals("made today", saved.get("prod_desc"));
        // The picture was uploaded, so the saved image points to an uploaded file.
        assertTrue(saved.get("prodimage").startsWith("http://shop.example/images/upload"));
        // The search goes through the service the shopper's search uses, and the first result is
        // the asked-price item with its category and sub-category.
        WebServiceHandler.searchitem(globals, tea);
        assertEquals("Ask for Price", globals.getVendorProductList().get(0).get("negotiable_price"));
        assertEquals("Coffee", globals.getVendorProductList().get(0).get("subcatname"));
        assertEquals("Food", globals.getVendorProductList().get(0).get("catname"));
    }

    @Test
    public void arabicItemTakesOneOfTheShopsInstagramPicturesAndIsSavedSoldOut() throws Exception {
        globals.set_Language("arabic");
        // Instagram id "1003" is the shop whose pictures the server keeps, and the chooser extra
        // below holds three of them.
        shop("Home Decor KW", "1003");
        String lamp = Ui.unique("Lamp");
        AddNewProduct add = open(AddNewProduct.class);
        // Chooser item 2 opens the shop's Instagram pictures instead of the camera or gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent pictures = Ui.nextScreen(add);
        assertEquals(3, ((ArrayList<?>) pictures.getSerializableExtra("pictures_list")).size());
        InstagramImages choose = open(pictures);
        GridView grid = choose.findViewById(R.id.grid);
        // Picking position 1, the second picture, must finish the picker. Its result intent is
        // then handed back to the form by hand.
        grid.performItemClick(null, 1, 1);
        assertTrue(choose.isFinishing());
        shadowOf(add).receiveResult(pictures, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        ImageView photo = add.findViewById(R.id.photoa);
        Ui.waitFor(() -> photo.getDrawable() != null);
        // Lets the form's delayed work after loading the picture run before the form is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The Arabic names of the Home category and one of its sub-categories. The item is saved
        // in sold-out mode with no amount.
        fillItem(add, lamp, "المنزل", "ديكور", R.id.soldout, null);
        ListView list = confirmToItems(add);
        assertTrue(rows(list, R.id.productname).contains(lamp));

        HashMap<String, String> saved = itemNamed(lamp);
        assertEquals("SOLD OUT", saved.get("soldout"));
        // With the language set to Arabic, the typed name is also stored as the Arabic name.
        assertEquals(lamp, saved.get("prodname_ar"));
        assertEquals("ديكور", saved.get("subcatname"));
        assertEquals("http://shop.example/images/ig1003_2.png", saved.get("instagramimageurl"));

        EditProduct form = edit(lamp);
        Ui.tap(form.findViewById(R.id.photoa));
        // On the edit form, the same chooser item 2 replaces the item's picture with an Instagram
        // one. The form uploads it, and the saved image becomes an uploaded file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        pictures = Ui.nextScreen(form);
        choose = open(pictures);
        ((GridView) choose.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(pictures, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        Ui.waitFor(() -> itemNamed(lamp).get("prodimage").contains("upload"));
        // The uploaded picture is read back from its URL to check its stored width in pixels.
        assertEquals(48, ImageIO.read(new URL(itemNamed(lamp).get("prodimage"))).getWidth());
    }

    @Test
    public void editedItemsAreSavedWithTheirNewFieldsPriceAndMode() throws Exception {
        Locale.setDefault(Locale.FRANCE); // prices are stored and shown with a dot whatever the device's numbers
        shop(Ui.unique("Edit Sweets"));
        coffeeUnderHome();
        String maamoul = item(Ui.unique("Maamoul"), "2.500 KD", "", "");
        String halwa = item(Ui.unique("Halwa"), "1.000 KD", "", "");

        EditProduct form = edit(maamoul);
        assertEquals(maamoul, text(form, R.id.productname));
        // The amount field shows the number alone, without the currency.
        assertEquals("2.500", text(form, R.id.amount));
        Ui.tap(form.findViewById(R.id.photto));
        // The photo view hides the form's scroll view until done is tapped, which shows it again.
        assertEquals(View.GONE, form.findViewById(R.id.scrollView1).getVisibility());
        Ui.tap(form.findViewById(R.id.done));
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView1).getVisibility());
        String renamed = maamoul + " Box";
        // Typed as "3" and saved as "3.000 KD", so the price is normalised to three decimals with
        // the currency added.
        fillItem(form, renamed, "Food", "Coffee", R.id.price, "3");
        assertTrue(rows(confirmToItems(form), R.id.productname).contains(renamed));
        HashMap<String, String> saved = itemNamed(renamed);
        assertEquals("3.000 KD", saved.get("unitprice"));
        assertEquals(renamed, saved.get("prodname_ar"));
        // With no Arabic description typed, the Arabic one is saved equal to the description.
        assertEquals(saved.get("prod_desc"), saved.get("a_prod_desc"));
        assertEquals("Coffee", saved.get("subcatname"));
        assertEquals("Food", saved.get("catname"));

        form = edit(halwa);
        Ui.tap(form.findViewById(R.id.soldout));
        ListView list = confirmToItems(form);
        assertEquals("SOLD OUT", rows(list, R.id.amount).get(rows(list, R.id.productname).indexOf(halwa)));
        assertEquals("SOLD OUT", itemNamed(halwa).get("soldout"));

        String dates = item(Ui.unique("Dates"), "", "Ask for Price", "");
        // Editing only the description of an asked-price item and of a sold-out item must keep
        // each one's mode.
        for (String kept : Arrays.asList(dates, halwa)) {
            form = edit(kept);
            type(form, R.id.productdescription, "kept its mode");
            confirmToItems(form);
            assertEquals("kept its mode", itemNamed(kept).get("prod_desc"));
        }
        assertEquals("Ask for Price", itemNamed(dates).get("negotiable_price"));
        assertEquals("SOLD OUT", itemNamed(halwa).get("soldout"));
    }

    @Test
    public void newPictureGoesToTheItemItWasTakenFor() throws Exception {
        shop(Ui.unique("Picture Sweets"));
        String first = item(Ui.unique("Ghraybeh"), "1.000 KD", "", "");
        String second = item(Ui.unique("Luqaimat"), "1.000 KD", "", "");
        EditProduct form = edit(first);
        Ui.tap(form.findViewById(R.id.photoa));
        // Chooser item 1 on the edit form takes a picture for this item; the other item's empty
        // image proves the upload went to the item being edited.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerPicture(form);
        Ui.waitFor(() -> itemNamed(first).get("prodimage").contains("upload"));
        assertEquals("", itemNamed(second).get("prodimage"));

        // A second form for the same item, built from the first form's intent.
        ActivityController<EditProduct> editing = Robolectric.buildActivity(EditProduct.class, form.getIntent()).setup();
        String before = itemNamed(first).get("prodimage");
        Ui.tap(editing.get().findViewById(R.id.photoa));
        // Chooser item 0, then the screen is recreated before answering. The picture must still
        // reach the same item, so its image changes from what it was.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answerPicture(editing.recreate().get());
        Ui.waitFor(() -> !itemNamed(first).get("prodimage").equals(before));
    }

    @Test
    public void deletedItemLeavesTheListAndTheShoppersCarts() throws Exception {
        shop(Ui.unique("Delete Sweets"));
        String gone = item(Ui.unique("Qatayef"), "1.000 KD", "", "");
        String kept = item(Ui.unique("Zalabia"), "1.000 KD", "", "");
        HashMap<String, String> buyer = shopper("Cart Keeper");
        // The shopper has a line of the item about to be deleted.
        cartLine(buyer, itemNamed(gone), "0");

        EditProduct form = edit(gone);
        Ui.tap(form.findViewById(R.id.close));
        // Deleting asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = Ui.nextScreen(form);
        ListView list = open(back).findViewById(R.id.list);
        Ui.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList(kept), rows(list, R.id.productname));
        WebServiceHandler.cartListVendor(globals, buyer.get("id"));
        // Deleting the item also removes the shopper's line of it, leaving the cart empty.
        assertEquals(0, globals.getCartListUser().size());
    }

    @Test
    public void ordersAreGroupedByShopperWithTheirStateEditModeDeletesOneAndAPullRefreshes() throws Exception {
        shop(Ui.unique("Order Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        String tart = item(Ui.unique("Tart"), "1.250 KD", "", "");
        HashMap<String, String> amal = shopper("Amal");
        HashMap<String, String> badr = shopper("Badr");
        // Opened before any order exists, so the list is hidden. The pull below must then load
        // orders placed afterwards.
        Order orders = open(Order.class);
        ListView list = orders.findViewById(R.id.list);
        Ui.waitFor(() -> list.getVisibility() == View.GONE);
        ordered(amal, cake, tart);
        String badrs = ordered(badr, tart);
        // Only the second shopper's order is confirmed; the first shopper's stays only ordered.
        WebServiceHandler.orderservice(globals, "0.500", "1.750 KD", vendorid, badr.get("id"), badrs);

        refresh(orders);
        Ui.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One row per shopper in order of ordering, and the chat-message column shows each
        // shopper's line count, 2 and 1.
        assertEquals(Arrays.asList(amal.get("username"), badr.get("username")), rows(list, R.id.vendorname));
        assertEquals(Arrays.asList("2", "1"), rows(list, R.id.chatmsg));
        // Icons by state: the order icon for the unconfirmed row, the confirm icon for the
        // confirmed one.
        assertEquals(R.drawable.order_icon, icon(list.getAdapter().getView(0, null, list)));
        assertEquals(R.drawable.confirm_icon, icon(list.getAdapter().getView(1, null, list)));

        Ui.tap(orders.findViewById(R.id.edit));
        // In edit mode the list has three rows, matching the three lines ordered.
        assertEquals(3, list.getAdapter().getCount());
        // Deletes row 2, the second shopper's single line. This cancels that shopper's order, and
        // the cancel push goes to that shopper.
        Ui.tap(list.getAdapter().getView(2, null, list).findViewById(R.id.delete));
        Ui.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(amal.get("username")), rows(list, R.id.vendorname));
        assertTrue(pushes().contains(push("Cancel Order of", tart, badr)));

        HashMap<String, String> carla = shopper("Carla");
        // A line in status "1", a price asked, adds a row for this third shopper with the query
        // icon after the pull.
        cartLine(carla, itemNamed(cake), "1");
        refresh(orders);
        Ui.waitFor(() -> list.getAdapter().getCount() == 2);
        View amals = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.query_ic, icon(list.getAdapter().getView(1, null, list)));
        Ui.tap(amals.findViewById(R.id.selected));
        // Tapping a shopper's row opens the chat with that shopper's QuickBlox id.
        assertEquals(amal.get("userobjectid"), Ui.nextScreen(orders).getStringExtra("userobjectid"));
    }

    @Test
    public void askedPricesAreDeclaredAndTheShoppersCartShowsThem() throws Exception {
        shop(Ui.unique("Price Sweets"));
        String dates = item(Ui.unique("Dates"), "", "Ask for Price", "");
        String figs = item(Ui.unique("Figs"), "", "Ask for Price", "");
        HashMap<String, String> dana = shopper("Dana");
        // Both lines are in status "1", so the chat offers to declare their prices.
        cartLine(dana, itemNamed(dates), "1");
        cartLine(dana, itemNamed(figs), "1");

        // A device whose numbers take a decimal comma. The typed "2.5" and "4" must still be
        // stored as "2.500 KD" and "4.000 KD".
        Locale.setDefault(Locale.FRANCE); // a device whose numbers take a decimal comma
        declare(dana, figs, "2.5", dates, "4");
        // Declaring prices moves both lines to status "0", so the shopper can order them.
        Ui.waitFor(() -> cart(dana).containsAll(Arrays.asList(figs + " 2.500 KD 0", dates + " 4.000 KD 0")));
        // The asked-price mark is cleared on the declared lines.
        assertEquals(Arrays.asList("", ""), Ui.column(globals.getCartListUser(), "negotiable_price"));
        assertTrue(pushes().contains(push("Declare Price of", figs, dana)));
    }

    @Test
    public void orderConfirmedWithADeliveryChargeStoresTheTotalShown() throws Exception {
        shop(Ui.unique("Confirm Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        String tart = item(Ui.unique("Tart"), "1.250 KD", "", "");
        HashMap<String, String> eman = shopper("Eman");
        ordered(eman, cake, tart);
        // The tart's quantity is set to 3 after ordering, and the chat must show it.
        quantity(eman, tart, "3");

        ChatVendor chat = chat(eman);
        assertEquals(Arrays.asList("1", "3"), rows(chat.findViewById(R.id.cartitems), R.id.qntys));
        Ui.tap(chat.findViewById(R.id.confirm));
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("1", "3"), rows(order.findViewById(R.id.orderproduct), R.id.qntys));
        // The total before delivery is 3.000 × 1 + 1.250 × 3 = 6.750 KD.
        assertEquals("6.750 KD", ((TextView) order.findViewById(R.id.amounttotal)).getText().toString());
        assertEquals(ADDRESS, ((TextView) order.findViewById(R.id.address)).getText().toString());
        // Typing a delivery charge of 0.75 updates the total shown to 6.750 + 0.75 = 7.5. It is
        // stored as shown, without three decimals or the currency.
        Ui.tap(order.findViewById(R.id.deleveryamount));
        ((EditText) order.findViewById(R.id.deleveryamount)).setText("0.75");
        String shown = ((TextView) order.findViewById(R.id.amounttotal)).getText().toString();
        assertEquals("7.5", shown);
        Ui.tap(order.findViewById(R.id.confrimorder));
        // Confirming asks once more; its confirm button sends the order.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(Order.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
        // Both lines hold status "3", the delivery charge as typed, and the same total.
        assertEquals(Arrays.asList(cake + " 3 0.75 " + shown, tart + " 3 0.75 " + shown), shopLines());
        assertTrue(pushes().contains(push("Confirmed Order of", tart, eman)));
    }

    @Test
    public void deliveredOrderIsKeptInBothHistoriesAndTheShopsOrderHistoryShowsItsItems() throws Exception {
        shop(Ui.unique("Deliver Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        String tart = item(Ui.unique("Tart"), "1.250 KD", "", "");
        HashMap<String, String> farah = shopper("Farah");
        String orderid = confirmed(farah, cake, tart);
        // The quantity changes after the order was confirmed, and the history below shows 2 for
        // the cake.
        quantity(farah, cake, "2");

        ChatVendor chat = chat(farah);
        Ui.tap(chat.findViewById(R.id.startdelevery));
        // In the English chat, starting delivery and confirming removes the lines from the shop's
        // open lines.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(Order.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
        assertEquals(0, shopLines().size());
        WebServiceHandler.orderuserlist(globals, farah.get("id"), farah.get("userobjectid"));
        // The shopper's history has one row per line, both under the same order id.
        assertEquals(Arrays.asList(orderid, orderid), Ui.column(globals.getOrderUserList(), "orderid"));
        assertTrue(pushes().contains(push("Delivered Order of", tart, farah)));
        HashMap<String, String> gala = shopper("Gala");
        cartLine(gala, itemNamed(tart), "0");
        String galas = Ui.unique("order");
        // A second shopper's order is carried through confirming, starting delivery and the
        // history call by the service alone, so the shop's history holds orders of two shoppers.
        WebServiceHandler.Addorderservice(globals, galas, vendorid, gala.get("id"), "17-12-2026", "10:30", "Block 9");
        WebServiceHandler.orderservice(globals, "0.500", "1.750 KD", vendorid, gala.get("id"), galas);
        WebServiceHandler.start_Delivery(globals, galas);
        WebServiceHandler.orderhistory(globals, gala.get("id"), galas);

        VendorSetting settings = open(VendorSetting.class);
        Ui.tap(settings.findViewById(R.id.orderhistory));
        OrderHistory history = open(Ui.nextScreen(settings));
        ListView list = history.findViewById(R.id.list);
        // Waits until the history shows three rows: two for the first shopper's lines and one for
        // the second's.
        Shopping.rowsShown(list, 3);
        assertEquals(Arrays.asList(farah.get("username"), farah.get("username"), gala.get("username")),
                rows(list, R.id.vendorname));
        Ui.tap(Shopping.row(list, 0).findViewById(R.id.showorder));
        Dialog shown = ShadowDialog.getLatestDialog();
        // The total is the one confirmed() stored, not a sum of the current quantities.
        assertEquals("4.750 KD", ((TextView) shown.findViewById(R.id.amounttotal)).getText().toString());
        assertEquals(ADDRESS, ((TextView) shown.findViewById(R.id.address)).getText().toString());
        assertEquals(Arrays.asList(cake, tart), rows(shown.findViewById(R.id.orderproduct), R.id.productnames));
        // The quantities are the current ones, so the cake shows the 2 set after confirming.
        assertEquals(Arrays.asList("2", "1"), rows(shown.findViewById(R.id.orderproduct), R.id.qntys));
    }

    @Test
    public void driverGetsTheOrderBySmsOrWhatsAppAndTheOrderIsDelivered() throws Exception {
        shop(Ui.unique("Driver Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        String tart = item(Ui.unique("Tart"), "1.250 KD", "", "");
        HashMap<String, String> gala = shopper("Gala");
        HashMap<String, String> hind = shopper("Hind");
        confirmed(gala, cake, tart);
        confirmed(hind, tart);

        // The SMS is a typed intent whose body carries the order.
        Intent sms = shareWithDriver(gala, R.id.btn_one);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        String sent = sms.getStringExtra("sms_body");
        // Each item is listed as "name - quantity", separated by a tab. The price total is 3.000 +
        // 1.250 = 4.250 KD, without the 0.500 delivery charge.
        assertTrue(sent, sent.contains(cake + " - 1\t" + tart + " - 1") && sent.contains("Price Total: 4.250 KD")
                && sent.contains("Name : " + gala.get("username")) && sent.contains("Address : " + ADDRESS));

        Intent chooser = shareWithDriver(hind, R.id.btn_two);
        // The second app is offered through a chooser, whose wrapped intent targets that app's
        // package.
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("Address : " + ADDRESS));
        // After both shares no open line remains, so sharing with the driver also moved both
        // orders on.
        assertEquals(0, shopLines().size());
    }

    @Test
    public void arabicChatConfirmsWithADeliveryChargeThenSharesWithTheDriverAndDelivers() throws Exception {
        globals.set_Language("arabic");
        shop(Ui.unique("Arabic Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        HashMap<String, String> iman = shopper("Iman");
        ordered(iman, cake);
        // Two cakes make a total of 3.000 × 2 = 6.000 before delivery.
        quantity(iman, cake, "2");

        ChatVendors chat = arabicChat(iman);
        assertEquals(Arrays.asList("2"), rows(chat.findViewById(R.id.cartitems), R.id.qntys));
        Ui.tap(chat.findViewById(R.id.confirm));
        Dialog order = ShadowDialog.getLatestDialog();
        Ui.tap(order.findViewById(R.id.deleveryamount));
        ((EditText) order.findViewById(R.id.deleveryamount)).setText("");
        ((EditText) order.findViewById(R.id.deleveryamount)).setText("1");
        String shown = ((TextView) order.findViewById(R.id.amounttotal)).getText().toString();
        assertEquals("7.0", shown);
        Ui.tap(order.findViewById(R.id.confrimorder));
        // The Arabic chat returns to the vendor home rather than to the order list.
        assertEquals(VendorHome.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
        // The line now holds status "3" with the delivery charge 1 and the total as shown.
        assertEquals(Arrays.asList(cake + " 3 1 " + shown), shopLines());

        chat = arabicChat(iman);
        Ui.tap(chat.findViewById(R.id.startdelevery));
        // Starting delivery in the Arabic chat offers the apps directly. The second button sends
        // through the chooser, then the chat returns home.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_two));
        Intent whatsapp = Ui.nextScreen(chat).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("Address : " + ADDRESS));
        assertEquals(VendorHome.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
        // After sharing, the line moves to status "4" and keeps its charge and total.
        assertEquals(Arrays.asList(cake + " 4 1 " + shown), shopLines());
    }

    @Test
    public void arabicChatOnAnArabicDeviceDeclaresAPriceTypedAfterADot() throws Exception {
        globals.set_Language("arabic");
        // An Arabic device locale, whose decimal separator is not a dot, is set before any price
        // is typed.
        Locale.setDefault(new Locale("ar"));
        shop(Ui.unique("Dot Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        String figs = item(Ui.unique("Figs"), "", "Ask for Price", "");
        HashMap<String, String> jood = shopper("Jood");
        ordered(jood, cake);
        cartLine(jood, itemNamed(figs), "1");

        ChatVendors chat = arabicChat(jood);
        Ui.tap(chat.findViewById(R.id.declareprice));
        Dialog prices = ShadowDialog.getLatestDialog();
        EditText price = row(prices.findViewById(R.id.productlist), R.id.productname, figs).findViewById(R.id.amount);
        // A lone dot typed first must not break the field or the total before the full price is
        // typed.
        price.setText(".");
        price.setText("2.5");
        Ui.tap(prices.findViewById(R.id.declarepriceconfirm));
        assertEquals(VendorHome.class.getName(), Ui.nextScreen(chat).getComponent().getClassName());
        assertTrue(cart(jood).contains(figs + " 2.500 KD 0"));
    }

    @Test
    public void aFailedPriceOrStartOfDeliveryStaysOnTheChatAndKeepsTheOrder() throws Exception {
        shop(Ui.unique("Late Sweets"));
        String cake = item(Ui.unique("Cake"), "3.000 KD", "", "");
        String figs = item(Ui.unique("Figs"), "", "Ask for Price", "");
        HashMap<String, String> jana = shopper("Jana");
        // The cake's order is confirmed, and the figs line, whose price was asked, is added after
        // it.
        String orderid = confirmed(jana, cake);
        cartLine(jana, itemNamed(figs), "1");

        ChatVendor chat = chat(jana);
        Ui.tap(chat.findViewById(R.id.declareprice));
        Dialog prices = ShadowDialog.getLatestDialog();
        ((EditText) row(prices.findViewById(R.id.productlist), R.id.productname, figs).findViewById(R.id.amount))
                .setText("2");
        // The asked line is deleted on the server after the price was typed, so confirming must
        // fail.
        WebServiceHandler.cartListVendor(globals, jana.get("id")); // the shopper deletes the asked line meanwhile
        for (HashMap<String, String> line : globals.getCartListUser()) {
            if (line.get("productname").equals(figs)) {
                WebServiceHandler.DeleteProductCartservice(globals, line.get("id"));
            }
        }
        Ui.tap(prices.findViewById(R.id.declarepriceconfirm));
        // The failure shows a toast and the test goes on in the same chat.
        Ui.waitFor(() -> "Declare Price failed".equals(ShadowToast.getTextOfLatestToast()));

        // Delivery is started on the server first, so the order is no longer confirmed and the
        // chat's start of delivery must fail.
        WebServiceHandler.start_Delivery(globals, orderid); // the order left the confirmed state meanwhile
        Ui.tap(chat.findViewById(R.id.startdelevery));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Ui.waitFor(() -> "Start Delivery failed".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may leave the chat.
        assertNull(shadowOf(chat).getNextStartedActivity());
        // The line holds status "4" from the direct call, with the charge and total confirmed()
        // stored.
        assertEquals(Arrays.asList(cake + " 4 0.500 4.750 KD"), shopLines());
    }

    @Test
    public void shopNameAndCategoryAreSavedAndShownAgainAfterANewSignIn() throws Exception {
        shop(Ui.unique("Settings Sweets"));
        VendorSetting settings = open(VendorSetting.class);
        assertEquals(shopName, text(settings, R.id.name));
        // Shop details opens the editable fields used below.
        Ui.tap(settings.findViewById(R.id.shopdetails));
        String renamed = shopName + " House";
        type(settings, R.id.name, renamed);
        type(settings, R.id.description, "Fresh every morning");
        type(settings, R.id.phoneno, "55500011");
        Ui.tap(settings.findViewById(R.id.selectcateories));
        // The second Coffee is added while the category dialog is open. The tap below names Food,
        // so the shop must end up under the Food one.
        coffeeUnderHome();
        tapChild(ShadowDialog.getLatestDialog().findViewById(R.id.alllist), "Food", "Coffee");
        Ui.tap(settings.findViewById(R.id.confirm));
        assertEquals(VendorSetting.class.getName(), Ui.nextScreen(settings).getComponent().getClassName());

        // The in-memory login is cleared, so the values shown after Splash come from what the
        // server saved.
        globals.setVendorLoginList(new ArrayList<>());
        assertEquals(VendorHome.class.getName(), Ui.nextScreen(open(Splash.class)).getComponent().getClassName());
        settings = open(VendorSetting.class);
        assertEquals(renamed, text(settings, R.id.name));
        assertEquals("Fresh every morning", text(settings, R.id.description));
        assertEquals("55500011", text(settings, R.id.phoneno));
        assertEquals("Food", text(settings, R.id.category2));
        assertEquals("Coffee", text(settings, R.id.subcategory2));
    }

    @Test
    public void phoneWithItsCountryCodeAndANewPhotoAreSaved() throws Exception {
        shop(Ui.unique("Phone Sweets"));
        VendorSetting settings = open(VendorSetting.class);
        Ui.tap(settings.findViewById(R.id.shopdetails));
        // The country code starts as "+965".
        assertEquals("+965", text(settings, R.id.code));
        Ui.tap(settings.findViewById(R.id.code));
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView codes = picker.findViewById(R.id.list);
        // The code picker fills its list after it opens; the wait expects three countries.
        Ui.waitFor(() -> codes.getAdapter().getCount() == 3);
        View saudi = codes.getAdapter().getView(1, null, codes);
        assertEquals("Saudi Arabia", Shopping.text(saudi, R.id.lblListHeader));
        // Picking row 1 sets the code and must close the picker.
        Ui.tap(saudi);
        assertEquals("+966", text(settings, R.id.code));
        assertEquals(false, picker.isShowing());
        type(settings, R.id.phoneno, "55512345");
        Ui.tap(settings.findViewById(R.id.confirms));
        settings = open(Ui.nextScreen(settings));
        assertEquals("55512345", text(settings, R.id.phoneno));
        assertEquals("+966", text(settings, R.id.code));
        // Reads the server's raw answer for this shop. The "\\A" delimiter makes next() return the
        // whole stream as one string, which is parsed as JSON to check the stored code.
        String stored = new Scanner(new URL("https://minetix.example/minetix2/vendorlogin2android.php"
                + "?instagramid=" + globals.getInstagram_id() + "&logintype=instagram").openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        assertEquals("+966", new JSONObject(stored).getJSONObject("0").getString("countrycode"));

        Ui.tap(settings.findViewById(R.id.photo));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        answerPicture(settings);
        // After a gallery picture the screen starts itself again, and the shop's photo becomes an
        // uploaded file.
        assertEquals(VendorSetting.class.getName(), Ui.nextScreen(settings).getComponent().getClassName());
        assertTrue(globals.getVendorLoginList().get(0).get("photo").startsWith("http://shop.example/images/upload"));

        settings = open(VendorSetting.class);
        // Both the vendor id and the login row's id become "0", so every change sent next is for a
        // shop the server does not know.
        globals.setvendorid("0");
        globals.getVendorLoginList().get(0).put("id", "0");
        Ui.tap(settings.findViewById(R.id.confirms));
        // The refusal is checked on three paths in turn: confirming the details, a gallery picture
        // whose DATA is null, and a camera picture answered after the screen was recreated.
        refused(settings);
        Ui.tap(settings.findViewById(R.id.photo));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        answerPicture(settings, "cloud");
        refused(settings);
        ActivityController<VendorSetting> setting = Robolectric.buildActivity(VendorSetting.class).setup();
        Ui.tap(setting.get().findViewById(R.id.photo));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
        settings = setting.recreate().get();
        answerPicture(settings);
        refused(settings);
    }

    /** The server refused the shop's change (an unknown shop): the screen says so and stays. */
    private static void refused(Activity settings) throws Exception {
        // Waits for the refusal toast by its exact text.
        Ui.waitFor(() -> "Error \nplease try after some time".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so the next refused() waits for a new one rather than matching this one
        // again.
        ShadowToast.reset();
        // The screen must start nothing after a refusal.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    /** Opens the settings panel and taps back: the panel closes and the profile shows again, on the same screen. */
    private static void closesTheSettingsPanel(VendorSetting settings, int back) {
        // Opens the panel, then taps the given back view; English and Arabic use different ids for
        // it.
        Ui.tap(settings.findViewById(R.id.settings));
        Ui.tap(settings.findViewById(back));
        // shp6 is the panel and shp1 the profile; after back, only the profile shows.
        assertEquals(View.GONE, settings.findViewById(R.id.shp6).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.shp1).getVisibility());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void languageSwitchOpensTheArabicHomeAndIsKeptForTheNextStartAndLogOutLeavesAGuestsStart() throws Exception {
        shop(Ui.unique("Language Sweets"));
        VendorSetting settings = open(VendorSetting.class);
        closesTheSettingsPanel(settings, R.id.back);
        Ui.tap(settings.findViewById(R.id.settings));
        Ui.tap(settings.findViewById(R.id.setting_ar));
        // Switching to Arabic opens the Arabic home and stores the language.
        assertEquals(VendorHomes.class.getName(), Ui.nextScreen(settings).getComponent().getClassName());
        assertEquals("arabic", globals.get_Language());
        // The next start through Splash also opens the Arabic home, because the language was
        // saved.
        assertEquals(VendorHomes.class.getName(), Ui.nextScreen(open(Splash.class)).getComponent().getClassName());

        settings = open(VendorSetting.class);
        closesTheSettingsPanel(settings, R.id.back_ar);
        Ui.tap(settings.findViewById(R.id.logout));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.logout));
        assertEquals(Splash.class.getName(), Ui.nextScreen(settings).getComponent().getClassName());
        // Logging out sets the saved login flag to false; the default of true makes a missing key
        // fail the check.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(globals).getBoolean("login", true));
        Intent start = Ui.nextScreen(open(Splash.class));
        // With no vendor logged in, the next start goes to the Arabic guest home and the vendor
        // login list is empty.
        assertEquals(MinetixHomeAr.class.getName(), start.getComponent().getClassName());
        assertEquals(0, globals.getVendorLoginList().size());
    }
}
