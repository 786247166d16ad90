/*
 * Robolectric tests that drive the shopper's browsing screens against a stub server: each test
 * opens a screen in a chosen language, taps through it, and checks the Intent it starts next and
 * the shop rows it lists. The @Before method starts the server, empties the login list and loads
 * both category lists into the shared Globals application, then creates two shops whose names
 * share one unique word. Helpers open a screen with its language set first, wait for a shop list
 * to finish drawing before looking up a row by name, and read item names back out of an Intent's
 * "pictures_list" extra.
 */
package com.minetix.minetix;

import static com.minetix.minetix.Shopping.dialog;
import static com.minetix.minetix.Shopping.find;
import static com.minetix.minetix.Shopping.tapTree;
import static com.minetix.minetix.Shopping.text;
import static com.minetix.minetix.Ui.column;
import static com.minetix.minetix.Ui.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shopper browses: the home's category tree, premium shops, favourite shops, and Searching's shops tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopperBrowsingTest {

    /**
     * The application object, which every screen a test opens shares; language, login lists and
     * loaded categories are set on it before a screen is built, so the screen reads them while it
     * is created.
     */
    private Globals globals;
    /**
     * The sweets shop gets no items here and the bakery gets two; tests rely on this difference to
     * check which screen a tapped shop opens.
     */
    private Shopping.Shop sweets;
    private Shopping.Shop bakery;

    /** Two shops under Food / Sweets whose names share a word; the bakery has two items. */
    @Before
    public void shops() throws Exception {
        // The server has to be running before any WebServiceHandler call or Shopping helper below
        // reaches it.
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        // An empty login list leaves the shopper a guest; the guest favourites test relies on
        // this, and the favourites test signs in afterwards.
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        globals.setchatchk("0");
        // Both category lists are fetched before any home screen is built, so its tree already
        // holds Food, Fashion and their subcategories.
        WebServiceHandler.CategoryList(globals);
        WebServiceHandler.AllSubCategoryListService(globals);
        // A fresh word for each run keeps shops made by other tests on the same server out of
        // these searches; both shop names start with it, and the search test recovers it by
        // splitting the sweets name at the first space.
        String word = unique("Dates");
        sweets = Shopping.shop(word + " Corner");
        bakery = Shopping.shop(word + " Bakery");
        bakery.item(unique("Date cake "), "2.500 KD", "");
        // The second item has a zero price and "Ask for Price" but still counts, so the bakery's
        // item list is expected to hold 2.
        bakery.item(unique("Date box "), "0.000 KD", "Ask for Price");
    }

    /**
     * The language goes onto Globals before the build. A null intent means a plain launch of the
     * screen class; otherwise an Intent captured from the previous screen is replayed, so the new
     * screen gets that screen's extras.
     */
    private <T extends Activity> T open(Class<T> screen, String language, Intent intent) {
        globals.set_Language(language);
        return Robolectric.buildActivity(screen, intent == null ? new Intent(globals, screen) : intent).setup().get();
    }

    /** The row of the shop list (VendorListSubCat, Searching's shops) that shows this name. */
    private static View shopRow(ListView list, String name) throws InterruptedException {
        // The list is searched only once every adapter item has a child view. The tall
        // w400dp-h2400dp screen leaves room for every row, so getChildAt covers the whole list;
        // without the wait, rows drawn later would be missed and the error below thrown wrongly.
        Ui.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.srcname))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no shop row " + name);
    }

    /**
     * A shop's items are passed as a serialized list of string maps under "pictures_list"; only
     * the "productname" column is kept, which callers count.
     */
    private static List<String> items(Intent shop) {
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> rows = (ArrayList<HashMap<String, String>>) shop.getSerializableExtra("pictures_list");
        return column(rows, "productname");
    }

    /**
     * Tapping Food and then Fashion leaves only Fashion open, and reopening Food closes Fashion,
     * so at most one group stays expanded. tapTree with -1 taps the group itself, and with a child
     * index it taps that subcategory.
     */
    @Test
    public void homeTreeOpensOneGroupAtATimeAndASubCategoryListsItsShops() throws Exception {
        MinetixHome home = open(MinetixHome.class, "english", null);
        ExpandableListView tree = home.findViewById(R.id.alllist);
        int food = find(tree.getExpandableListAdapter(), -1, "Food");
        int fashion = find(tree.getExpandableListAdapter(), -1, "Fashion");
        tapTree(tree, food, -1);
        tapTree(tree, fashion, -1);
        assertTrue(tree.isGroupExpanded(fashion));
        assertFalse(tree.isGroupExpanded(food));
        tapTree(tree, food, -1);
        assertFalse(tree.isGroupExpanded(fashion));
        tapTree(tree, food, find(tree.getExpandableListAdapter(), food, "Sweets"));

        // Tapping Sweets starts the subcategory list with subcatid "3"; that captured Intent is
        // then replayed into VendorListSubCat, so the list shown is the one the tap asked for.
        Intent subcategory = Ui.nextScreen(home);
        assertEquals("3", subcategory.getStringExtra("subcatid"));
        VendorListSubCat shops = open(VendorListSubCat.class, "english", subcategory);
        assertEquals("Sweets", text(shops.findViewById(android.R.id.content), R.id.title));
        ListView list = shops.findViewById(R.id.list);
        // Looking up the sweets row only checks that it is listed. The bakery has items, so its
        // row opens VendorProducts carrying both of them.
        shopRow(list, sweets.name);
        Ui.tap(shopRow(list, bakery.name));
        Intent shop = Ui.nextScreen(shops);
        assertEquals(VendorProducts.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, items(shop).size());

        // The sweets shop has no items, so its row is expected to open InstagramProducts instead.
        Ui.tap(shopRow(list, sweets.name));
        assertEquals(InstagramProducts.class.getName(), Ui.nextScreen(shops).getComponent().getClassName());
    }

    @Test
    public void arabicHomeTreeOpensTheShopsOfTheArabicSubCategory() throws Exception {
        MinetixHomeAr home = open(MinetixHomeAr.class, "arabic", null);
        ExpandableListView tree = home.findViewById(R.id.alllist);
        // Groups and the child are looked up by their Arabic labels on the separate Arabic home
        // screen; opening Food after Fashion still closes Fashion.
        int food = find(tree.getExpandableListAdapter(), -1, "طعام");
        int fashion = find(tree.getExpandableListAdapter(), -1, "أزياء");
        tapTree(tree, fashion, -1);
        tapTree(tree, food, -1);
        assertFalse(tree.isGroupExpanded(fashion));
        tapTree(tree, food, find(tree.getExpandableListAdapter(), food, "حلويات"));
        Intent subcategory = Ui.nextScreen(home);
        assertEquals(VendorListSubCat.class.getName(), subcategory.getComponent().getClassName());
        assertEquals("3", subcategory.getStringExtra("subcatid"));
        // The Arabic subcategory name is passed in subcatname next to the same id "3" that the
        // English tree sends.
        assertEquals("حلويات", subcategory.getStringExtra("subcatname"));

        VendorListSubCat shops = open(VendorListSubCat.class, "arabic", subcategory);
        // Each screen opened under "arabic" is checked for Arabic text on its back button, and the
        // items screen also on its add-to-cart button.
        assertEquals("رجوع", text(shops.findViewById(android.R.id.content), R.id.back));
        ListView list = shops.findViewById(R.id.list);
        Ui.tap(shopRow(list, bakery.name));
        VendorProducts items = open(VendorProducts.class, "arabic", Ui.nextScreen(shops));
        Shopping.rowsShown(items.findViewById(R.id.list), 2);
        assertEquals("رجوع", text(items.findViewById(android.R.id.content), R.id.back));
        assertEquals("أضف إلى السلة", text(items.findViewById(android.R.id.content), R.id.addtocart));
        Ui.tap(shopRow(list, sweets.name));
        Activity pictures = open(InstagramProducts.class, "arabic", Ui.nextScreen(shops));
        assertEquals("رجوع", text(pictures.findViewById(android.R.id.content), R.id.back));
    }

    @Test
    public void premiumButtonListsThePremiumShops() throws Exception {
        // Sweets is marked premium on the server before the home screen loads, so the Premium list
        // is expected to show it with its confirmed badge. The bakery is never marked, and the
        // loop checks that no drawn row shows its name.
        Shopping.post("staffpick_yes.php", "id", sweets.id);
        MinetixHome home = open(MinetixHome.class, "english", null);
        Ui.tap(home.findViewById(R.id.premium));
        Intent premium = Ui.nextScreen(home);
        // The premium list is VendorListSubCat opened with the word "Premium" as subcatid instead
        // of a numeric id; favourites do the same with "favorites".
        assertEquals("Premium", premium.getStringExtra("subcatid"));
        ListView list = open(VendorListSubCat.class, "english", premium).findViewById(R.id.list);
        assertEquals(View.VISIBLE, shopRow(list, sweets.name).findViewById(R.id.confirmed).getVisibility());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(bakery.name.equals(text(list.getChildAt(i), R.id.srcname)));
        }
    }

    @Test
    public void arabicPremiumButtonSaysSoWhenThereAreNoneAndCanBeTappedAgain() throws Exception {
        // Every premium shop is unmarked so that the button finds none; the finally block marks
        // them all again, so later tests on the shared server still see them even if an assertion
        // fails.
        List<String> premium = column(Shopping.rows("premiumvenlist.php"), "id");
        for (String id : premium) {
            Shopping.post("staffpics_no.php", "id", id);
        }
        try {
            MinetixHomeAr home = open(MinetixHomeAr.class, "arabic", null);
            Ui.tap(home.findViewById(R.id.premium));
            // The empty result shows a dialog whose text must match exactly, trailing newline
            // included; its OK button closes it, and the Premium button stays enabled so it can be
            // tapped again.
            Ui.tap(Shopping.dialogSaying("لا المفضلة المحل \n").findViewById(R.id.okbtn));
            assertFalse(dialog().isShowing());
            assertTrue(home.findViewById(R.id.premium).isEnabled());
        } finally {
            for (String id : premium) {
                Shopping.post("staffpick_yes.php", "id", id);
            }
        }
    }

    @Test
    public void favouritesBarListsTheShoppersFavourites() throws Exception {
        // After signing in, each shop is posted to the server as a favourite of this user. The
        // favourites bar is then expected to list exactly those two rows, as the child count of 2
        // checks.
        Ui.signInShopper(globals, "Fav Buyer");
        HashMap<String, String> user = globals.getLoginList().get(0);
        for (Shopping.Shop shop : new Shopping.Shop[] {sweets, bakery}) {
            Shopping.post("addfavvendor.php", "userid", user.get("id"), "username", user.get("username"), "vendorid",
                    shop.id, "vendorname", shop.name, "prodstatus", "", "vendorimage", "", "instagramid", "");
        }
        MinetixHome home = open(MinetixHome.class, "english", null);
        Ui.tap(home.findViewById(R.id.favortiesbar));
        Intent favourites = Ui.nextScreen(home);
        assertEquals("favorites", favourites.getStringExtra("subcatid"));
        ListView list = open(VendorListSubCat.class, "english", favourites).findViewById(R.id.list);
        shopRow(list, sweets.name);
        shopRow(list, bakery.name);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void arabicGuestsFavouritesBarOpensSorry() throws Exception {
        // setUp emptied the login list, so the Arabic home treats the shopper as a guest, and the
        // favourites bar starts Sorry instead of a list.
        MinetixHomeAr home = open(MinetixHomeAr.class, "arabic", null);
        Ui.tap(home.findViewById(R.id.favortiesbar));
        assertEquals(Sorry.class.getName(), Ui.nextScreen(home).getComponent().getClassName());
    }

    /**
     * Opens Searching in English on the tab it starts on, types the word and taps the done button;
     * callers wait for the results through shopRow.
     */
    private Searching searchShops(String word) throws Exception {
        Searching screen = open(Searching.class, "english", null);
        ((EditText) screen.findViewById(R.id.search)).setText(word);
        Ui.tap(screen.findViewById(R.id.donesss));
        return screen;
    }

    @Test
    public void shopSearchListsTheMatchingShopsAndAShopOpensItsItems() throws Exception {
        // The first word of the sweets name is the shared unique word, so the two setUp shops
        // match, and the count of 2 checks that nothing else does.
        Searching screen = searchShops(sweets.name.split(" ")[0]);
        ListView list = screen.findViewById(R.id.list);
        shopRow(list, sweets.name);
        assertEquals(2, list.getChildCount());
        // The tap lands on the name view inside the row. The Intent is expected to carry the
        // bakery's id, its objectid and its two items.
        Ui.tap(shopRow(list, bakery.name).findViewById(R.id.srcname));
        Intent shop = Ui.nextScreen(screen);
        assertEquals(VendorProducts.class.getName(), shop.getComponent().getClassName());
        assertEquals(bakery.id, shop.getStringExtra("vendorid"));
        assertEquals(bakery.objectid, shop.getStringExtra("vendorobjectid"));
        assertEquals(2, items(shop).size());
        // Both rows are still enabled after a shop was opened, so the list can be used again.
        for (String name : new String[] {sweets.name, bakery.name}) {
            assertTrue(shopRow(list, name).findViewById(R.id.srcname).isEnabled());
        }
    }

    @Test
    public void aShopWithoutItemsOpensItsInstagramPictures() throws Exception {
        // A shop with an Instagram account and no items is found by its account name. Its row
        // opens InstagramProducts with that account name and three pictures, the first ending in
        // the expected file name.
        Shopping.Shop instagram = Shopping.instagramShop();
        Searching screen = searchShops("kuwait.sweets");
        Ui.tap(shopRow(screen.findViewById(R.id.list), instagram.name).findViewById(R.id.srcname));
        Intent pictures = Ui.nextScreen(screen);
        assertEquals(InstagramProducts.class.getName(), pictures.getComponent().getClassName());
        assertEquals("kuwait.sweets", pictures.getStringExtra("username_instagramacnt"));
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> rows = (ArrayList<HashMap<String, String>>) pictures.getSerializableExtra("pictures_list");
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).get("url").endsWith("ig1002_1.png"));

        // When a shop rather than a shopper is signed in, the vendor search screen opens the same
        // account's pictures.
        Ui.signInShop(globals, "1003", "home.decor.kw", "Home Decor KW");
        VendorSearching vendors = open(VendorSearching.class, "english", null);
        ((EditText) vendors.findViewById(R.id.search)).setText("kuwait.sweets");
        Ui.tap(vendors.findViewById(R.id.donesss));
        Ui.tap(shopRow(vendors.findViewById(R.id.list), instagram.name).findViewById(R.id.srcname));
        assertEquals("kuwait.sweets", Ui.nextScreen(vendors).getStringExtra("username_instagramacnt"));
    }
}
