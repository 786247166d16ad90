/*
 * Opens screens directly with Robolectric and checks their controls against the stub server.
 * Before each test the server is started and the application's Globals set to English with chatchk
 * "0"; tests then seed data through WebServiceHandler, Shopping and Ui sign-in helpers, open a
 * screen with open(), drive it with Ui.tap and pick, and follow each screen change through next().
 * Names seeded on the server carry a clock suffix from Ui.unique, so lookups by name match the
 * rows made in this run.
 */
package com.minetix.minetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens no other screen starts, started directly: they open and their controls do what their code says. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /**
     * The running application; the screens and the WebServiceHandler calls share the login,
     * vendor, cart and favourite lists it holds.
     */
    private Globals globals;

    /**
     * Language and chatchk are set here so every screen a test opens sees them.
     */
    @Before
    public void english() throws Exception {
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        globals.set_Language("english");
        globals.setchatchk("0");
    }

    /**
     * Polls because screens start the next activity after their worker results arrive; the class
     * check makes a wrong screen fail at once instead of timing out, and the intent is returned
     * for its extras.
     */
    private static Intent next(Activity screen, Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the intent at the screen, so callers can pass a bare Intent carrying
        // only extras.
        return Robolectric.buildActivity(screen, intent.setClass(globals, screen)).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the search field and picks the suggestion as its drop-down does. */
    @SuppressWarnings("unchecked")
    private static void pick(AutoCompleteTextView field, String value) {
        Ui.tap(field);
        // The listener gets this list as its parent, so it reads the chosen value through the
        // parent's adapter as it would from the real drop-down.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        // getPosition gives -1 for a value not in the adapter, so callers first wait until the
        // suggestions contain it; the position doubles as the row id.
        int position = ((ArrayAdapter<String>) field.getAdapter()).getPosition(value);
        field.getOnItemClickListener().onItemClick(suggestions, null, position, position);
    }

    @Test
    public void searchPutsAnItemInTheCartAndOpensAShop() throws Exception {
        Ui.signInShopper(globals, "Search Buyer");
        // For example a clock of 123456789012 gives 89012, so the shop's username is "rose89012"
        // and its id "889012".
        String objectid = String.valueOf(System.nanoTime() % 100000);
        String shop = Ui.unique("Rose Shop ");
        WebServiceHandler.VendorRegister(globals, shop, "rose" + objectid, "8" + objectid, "", objectid);
        String vendorid = globals.getvendorid();
        String item = Ui.unique("Rose box ");
        // Listed under category 3, subcategory 6 (Home / Decor) with the shop's object id, so the
        // cart line should carry that id as vendorobjectid.
        WebServiceHandler.AddNewProductservice(globals, shop, item, item, "fresh", "2.500 KD", "fresh", "", vendorid,
                "3", "6", "", "", "", "Home", "Decor", "", "no", objectid);
        String tea = Ui.unique("Rose tea ");
        // An item in a second shop, for a second add from a different vendor.
        Shopping.Shop other = Shopping.shop(Ui.unique("Tea Shop "));
        other.item(tea, "1.000 KD", "");
        String userid = globals.getLoginList().get(0).get("id");
        // Two lines posted directly, so after the screen's own add the server lists three lines
        // while the badge reads only 1.
        for (String product : new String[] {"Rose jam", "Rose soap"}) {
            Shopping.post("addtocart.php", "userid", userid, "vendorid", vendorid, "productid", product, "statusid", "0");
        }
        // Fills the vendor list before Search opens; the wait below holds until Search's adapter
        // contains the new shop's name.
        WebServiceHandler.AllVendorList(globals);
        Search screen = open(Search.class, new Intent());
        ListView list = screen.findViewById(R.id.list);
        AutoCompleteTextView field = screen.findViewById(R.id.search);
        Ui.waitFor(() -> screen.adapter != null && screen.adapter.getPosition(shop) >= 0);

        // The items tab swaps the suggestions to item names, so the test waits for the new item
        // before picking it.
        Ui.tap(screen.findViewById(R.id.items));
        Ui.waitFor(() -> screen.adapter.getPosition(item) >= 0);
        pick(field, item);
        Ui.waitFor(() -> list.getVisibility() == View.VISIBLE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(item, text(row.findViewById(R.id.productname)));
        assertEquals("2.500 KD", text(row.findViewById(R.id.productamount)));
        // The first add shows the badge with "1" and a dialog titled "Please Wait For
        // Confirmation".
        Ui.tap(row.findViewById(R.id.addtocart));
        TextView badge = screen.findViewById(R.id.cartvalue);
        Ui.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(badge));
        assertEquals("Please Wait For Confirmation", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
        // Refreshes the cart from the server and checks the screen's line by product name: shop
        // id, object id, price and status "0".
        WebServiceHandler.cartListVendor(globals, userid);
        assertEquals(3, globals.getCartListUser().size());
        HashMap<String, String> line = globals.getCartListUser().stream()
                .filter(l -> item.equals(l.get("productname"))).findFirst().get();
        assertEquals(Arrays.asList(item, vendorid, objectid, "2.500 KD", "0"), Arrays.asList(line.get("productname"),
                line.get("vendorid"), line.get("vendorobjectid"), line.get("unitprice"), line.get("statusid")));
        // Tapping the same item again brings a dialog with a "no" button; declining must leave the
        // loader hidden.
        Ui.tap(row.findViewById(R.id.addtocart));
        Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.no) != null);
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        assertEquals(View.GONE, screen.findViewById(R.id.loader).getVisibility());

        // Adding the other shop's item raises the badge to 2.
        pick(field, tea);
        Ui.waitFor(() -> tea.equals(((HashMap<?, ?>) list.getAdapter().getItem(0)).get("productname")));
        Ui.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.addtocart));
        Ui.waitFor(() -> "2".equals(text(badge)));
        globals.getLoginList().get(0).put("id", "0"); // the server knows no such shopper: the add is refused
        // A refused add shows the error toast and leaves the badge at 2.
        Ui.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.addtocart));
        Ui.waitFor(() -> "Error \nplease try after some time".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(badge));
        // With no one signed in, the cart button opens Sorry and stays enabled.
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        Ui.tap(screen.findViewById(R.id.cart));
        next(screen, Sorry.class);
        assertTrue(screen.findViewById(R.id.cart).isEnabled());

        // On the shops tab, tapping a shop row opens VendorProducts with the shop's name and its
        // products, the first being the item added above.
        Ui.tap(screen.findViewById(R.id.shops));
        Ui.waitFor(() -> screen.adapter.getPosition(shop) >= 0);
        pick(field, shop);
        Ui.waitFor(() -> shop.equals(((HashMap<?, ?>) list.getAdapter().getItem(0)).get("fullname_shopname")));
        row = list.getAdapter().getView(0, null, list);
        assertEquals(shop, text(row.findViewById(R.id.vendorname)));
        Ui.tap(row.findViewById(R.id.vendorname));
        Intent products = next(screen, VendorProducts.class);
        assertEquals(shop, products.getStringExtra("vendorname"));
        assertEquals(item, ((ArrayList<HashMap<String, String>>) products.getSerializableExtra("pictures_list"))
                .get(0).get("productname"));

        Ui.tap(screen.findViewById(R.id.back));
        next(screen, MinetixHome.class);
    }

    /**
     * Fills name, e-mail and password "secret123", then taps sign up.
     */
    private static void signUp(Vendorll screen, String email) {
        ((EditText) screen.findViewById(R.id.username)).setText("Ll Buyer");
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText("secret123");
        Ui.tap(screen.findViewById(R.id.signup));
    }

    @Test
    public void vendorllSignsAShopperUpRefusesTheSameEmailAndItsButtonsLeadOn() throws Exception {
        String email = Ui.unique("ll") + "@mail.example";
        Vendorll first = open(Vendorll.class, new Intent());
        signUp(first, email);
        next(first, MinetixHome.class);
        assertEquals("Ll Buyer", globals.getLoginList().get(0).get("username"));

        // The same e-mail a second time must be refused with the registration error dialog.
        Vendorll again = open(Vendorll.class, new Intent());
        signUp(again, email);
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Error in Registration \nplease try after some time",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));

        // Paired by index: button i must start screens[i]; all taps go to the same screen, and
        // next() takes each recorded start in turn.
        int[] buttons = {R.id.alraedy, R.id.loginn, R.id.loginss, R.id.shoperlogin, R.id.back};
        Class<?>[] screens = {SIgnup.class, ParseLogin.class, UserLogin.class, ParseRegisterVendor.class, MinetixHome.class};
        for (int i = 0; i < buttons.length; i++) {
            Ui.tap(again.findViewById(buttons[i]));
            next(again, screens[i]);
        }
    }

    @Test
    public void showFavManageMakesTheFollowedShopsFavourites() throws Exception {
        // Signs in a shopper, then two seeded shop accounts; each expected entry is the shop's id,
        // a space and the shop name the server returned.
        Ui.signInShopper(globals, "Fav Buyer");
        HashSet<String> shops = new HashSet<String>();
        for (String[] shop : new String[][] {{"1002", "kuwait.sweets", "Kuwait Sweets"}, {"1003", "home.decor.kw", "Home Decor KW"}}) {
            Ui.signInShop(globals, shop[0], shop[1], shop[2]);
            shops.add(shop[0] + " " + globals.getVendorLoginList().get(0).get("fullname_shopname"));
        }
        WebServiceHandler.AllVendorList(globals);
        // "424242" matches no shop, so only two of the three followed ids match; the screen
        // reports that in a toast and finishes on its own.
        ShowFavManage screen = open(ShowFavManage.class,
                new Intent().putExtra("Follow_list", new ArrayList<String>(Arrays.asList("424242", "1002", "1003"))));
        Ui.waitFor(screen::isFinishing);
        assertEquals("match vendors 2", ShadowToast.getTextOfLatestToast());

        String userid = globals.getLoginList().get(0).get("id");
        // The favourites are saved in the background, so the test refetches until two are listed.
        Ui.waitFor(() -> {
            WebServiceHandler.MyFavoriteVendors(globals, userid);
            return globals.getFavVendorList().size() == 2;
        });
        HashSet<String> favourites = new HashSet<String>();
        for (HashMap<String, String> favourite : globals.getFavVendorList()) {
            favourites.add(favourite.get("instagramid") + " " + favourite.get("fullname_shopname"));
        }
        // Compared as sets, so the order the server returns them in does not matter.
        assertEquals(shops, favourites);
    }

    @Test
    public void friendslist1FindsUsersByName() throws Exception {
        // Signs in three shoppers in turn; the last, "Finder", stays signed in and does the
        // search.
        String name = Ui.unique("Friend");
        String[] ids = new String[3];
        String[] names = {name, "Other", "Finder"};
        for (int i = 0; i < 3; i++) {
            Ui.signInShopper(globals, names[i]);
            ids[i] = globals.getLoginList().get(0).get("id");
        }
        // The searched user asks Finder, Finder accepts the first pending request, then sends one
        // to "Other"; the found row should therefore read "Friends".
        WebServiceHandler.addfriendslist(globals, ids[0], ids[2]);
        WebServiceHandler.friendrequestlists(globals, ids[2]);
        WebServiceHandler.accept_request(globals, globals.getfriendreqlist().get(0).get("id"), "accept");
        WebServiceHandler.addfriendslist(globals, ids[2], ids[1]);
        WebServiceHandler.friendreqsendlist(globals, ids[2]);
        Friendslist1 screen = open(Friendslist1.class, new Intent());
        Ui.tap(screen.findViewById(R.id.search));
        EditText field = screen.findViewById(R.id.username);
        // Focusing the field must show the done button before the search is typed.
        field.requestFocus();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.donesss).getVisibility());
        field.setText(name);
        Ui.tap(screen.findViewById(R.id.donesss));
        ListView users = screen.findViewById(R.id.userlist);
        Ui.waitFor(() -> users.getAdapter() != null);
        // Only one user matches, since the searched name carries a clock suffix.
        assertEquals(1, users.getAdapter().getCount());
        View row = users.getAdapter().getView(0, null, users);
        assertEquals(name, text(row.findViewById(R.id.username)));
        assertEquals("Friends", text(row.findViewById(R.id.friendbtn)));
        Ui.tap(screen.findViewById(R.id.cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.tap(screen.findViewById(R.id.back));
        next(screen, Profile.class);
    }

    /**
     * Opens the screen, taps the button and asserts it finishes, naming the screen if it does not.
     */
    private void closes(Class<? extends Activity> screen, int button) {
        Activity opened = open(screen, new Intent());
        Ui.tap(opened.findViewById(button));
        assertTrue(screen.getSimpleName(), opened.isFinishing());
    }

    @Test
    public void smallScreensOpenAndTheirButtonsCloseOrLeadOn() throws Exception {
        // The sign-up button opens SignUp and finishes this screen.
        PostOnInstagram post = open(PostOnInstagram.class, new Intent());
        assertEquals("SIGN UP", text(post.findViewById(R.id.usersignup_btn)));
        Ui.tap(post.findViewById(R.id.usersignup_btn));
        next(post, SignUp.class);
        assertTrue(post.isFinishing());
        closes(PostOnInstagram.class, R.id.no_thanks);
        closes(Transparent_help.class, R.id.rl);
        closes(OrderCartVendor.class, R.id.done);

        // Back from Wishlist leads to Profile in English and MinetixHomeAr in Arabic; the dialog
        // count taken before must not change once it finishes.
        for (String language : new String[] {"arabic", "english"}) {
            globals.set_Language(language);
            int dialogs = ShadowDialog.getShownDialogs().size();
            Wishlist wishlist = open(Wishlist.class, new Intent());
            Ui.tap(wishlist.findViewById(R.id.back));
            next(wishlist, language.equals("english") ? Profile.class : MinetixHomeAr.class);
            assertTrue(wishlist.isFinishing());
            assertEquals("dialog on the finished Wishlist", dialogs, ShadowDialog.getShownDialogs().size());
        }

        // These two screens are only checked to open and stay open.
        assertFalse(open(Selectoption.class, new Intent()).isFinishing());
        assertFalse(open(OrderShow.class, new Intent()).isFinishing());
    }
}
