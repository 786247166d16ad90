/*
 * Robolectric tests for finding items on Searching's items tab and acting on them: the wishlist,
 * reporting, recommending, opening the item's shop, and adding to the cart. setUp creates two
 * shops with one item each whose names share a unique word, so a search returns exactly two rows:
 * the priced tray at position 0 and the asked-price box at position 1. Tests sign in or stay
 * guests by editing the login lists on Globals. They act through a row's double-tap dialog or its
 * buttons, then check the server's cart and wishlist rows, the cart badge, toasts and the next
 * started Intent.
 */
package com.minetix.minetix;

import static com.minetix.minetix.Shopping.cart;
import static com.minetix.minetix.Shopping.dialog;
import static com.minetix.minetix.Shopping.dialogSaying;
import static com.minetix.minetix.Shopping.row;
import static com.minetix.minetix.Shopping.rowsShown;
import static com.minetix.minetix.Shopping.text;
import static com.minetix.minetix.Ui.column;
import static com.minetix.minetix.Ui.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shopper finds items (Searching's items tab) and buys them: double-tap menu, add to cart, wishlist, report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopperBuyingTest {

    private Globals globals;
    /**
     * The unique word that both item names start with; it is also the search text.
     */
    private String word;
    private Shopping.Shop sweets;
    private Shopping.Shop bakery;
    /**
     * Item ids returned by item(), compared with the server's productid column and with the id
     * column of a shop's item list.
     */
    private String tray;
    private String box;

    /** Two shops with one matching item each: a tray at a price (first row), a box at "Ask for Price" (second row). */
    @Before
    public void shops() throws Exception {
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        word = unique("Kunafa");
        sweets = Shopping.shop(unique("Sweet Corner "));
        bakery = Shopping.shop(unique("Bakery "));
        tray = sweets.item(word + " tray", "2.500 KD", "");
        box = bakery.item(word + " box", "0.000 KD", "Ask for Price");
    }

    /**
     * Switches to the items tab before searching, then waits until both matching items are drawn.
     */
    private Searching searchItems(String language) throws Exception {
        globals.set_Language(language);
        Searching screen = Robolectric.buildActivity(Searching.class).setup().get();
        Ui.tap(screen.findViewById(R.id.itemsl));
        ((EditText) screen.findViewById(R.id.search)).setText(word);
        Ui.tap(screen.findViewById(R.id.donesss));
        rowsShown(screen.findViewById(R.id.list), 2);
        return screen;
    }

    private static View item(Searching screen, int position) {
        return row(screen.findViewById(R.id.list), position);
    }

    /**
     * Two taps on one row open its menu. The wait looks for the wishlist button, so another dialog
     * that happens to be showing does not satisfy it.
     */
    private static Dialog doubleTap(View row) throws Exception {
        Ui.tap(row);
        Ui.tap(row);
        Ui.waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.wishlist) != null);
        return dialog();
    }

    /**
     * The cart count on Globals is reset after sign-in, so the badge counts only adds made on the
     * screen; after two adds it reads 2 even though the cart holds 4 lines.
     */
    private void signIn() throws Exception {
        Ui.signInShopper(globals, "Item Buyer");
        globals.setCartItems(0);
    }

    @Test
    public void itemRowsShowShopAndPriceAndEachRowsTapsActOnThatRow() throws Exception {
        signIn();
        Searching screen = searchItems("arabic");
        View first = item(screen, 0);
        assertEquals(word + " tray", text(first, R.id.productname));
        assertEquals("2.500 KD", text(first, R.id.productamount));
        assertEquals(sweets.name, text(first, R.id.vendorname));
        assertEquals("Ask for Price", text(item(screen, 1), R.id.productamount));

        Ui.tap(doubleTap(first).findViewById(R.id.wishlist));
        String userid = globals.getLoginList().get(0).get("id");
        // The wishlist entry is added in the background, so the test polls the server until this
        // user's list is no longer empty, then expects it to hold just the tray.
        Ui.waitFor(() -> !Shopping.rows("wishproductlist(android).php", "userid", userid).isEmpty());
        assertEquals(List.of(tray), column(Shopping.rows("wishproductlist(android).php", "userid", userid), "productid"));

        Ui.tap(doubleTap(first).findViewById(R.id.reportitem));
        Intent report = Ui.nextScreen(screen);
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals(sweets.id, report.getStringExtra("vendorid"));
        assertEquals(sweets.name, report.getStringExtra("vendorname"));
        // The recommend button is taken from the dialog showing now, without another double tap;
        // its Intent carries the tray's id as "pid".
        Ui.tap(dialog().findViewById(R.id.recommand));
        assertEquals(tray, Ui.nextScreen(screen).getStringExtra("pid"));

        Ui.tap(item(screen, 1).findViewById(R.id.vendordeatil));
        Intent shop = Ui.nextScreen(screen);
        assertEquals(VendorProducts.class.getName(), shop.getComponent().getClassName());
        assertEquals(bakery.id, shop.getStringExtra("vendorid"));
        assertEquals(bakery.objectid, shop.getStringExtra("vendorobjectid"));
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> items = (ArrayList<HashMap<String, String>>) shop.getSerializableExtra("pictures_list");
        assertEquals(List.of(box), column(items, "id"));
    }

    @Test
    public void guestDoubleTapAndAddToCartGetSorry() throws Exception {
        // With nobody signed in, both the menu's wishlist button and the row's add-to-cart button
        // start Sorry.
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        Searching screen = searchItems("english");
        Ui.tap(doubleTap(item(screen, 0)).findViewById(R.id.wishlist));
        assertEquals(Sorry.class.getName(), Ui.nextScreen(screen).getComponent().getClassName());
        Ui.tap(item(screen, 0).findViewById(R.id.addtocart));
        assertEquals(Sorry.class.getName(), Ui.nextScreen(screen).getComponent().getClassName());
    }

    private static void addToCart(Searching screen, int position) {
        Ui.tap(item(screen, position).findViewById(R.id.addtocart));
    }

    /**
     * Returns the one cart line for a product, or null if there is none; a second match fails with
     * "one line per item", which catches a repeated add that makes a new line.
     */
    private static HashMap<String, String> lineOf(List<HashMap<String, String>> cart, String productid) {
        HashMap<String, String> found = null;
        for (HashMap<String, String> line : cart) {
            if (line.get("productid").equals(productid)) {
                assertEquals("one line per item", null, found);
                found = line;
            }
        }
        return found;
    }

    @Test
    public void addToCartMakesOneLineOfThatRowAndTheSameItemAgainRaisesItsQuantity() throws Exception {
        signIn();
        // Two earlier lines for the sweets shop mean the cart holds 4 lines once the box and the
        // tray are added.
        Shopping.line(globals, sweets, sweets.item(unique("Baklava "), "1.000 KD", ""), "Baklava", "1.000 KD", "0");
        Shopping.line(globals, sweets, sweets.item(unique("Maamoul "), "1.500 KD", ""), "Maamoul", "1.500 KD", "0");
        Searching screen = searchItems("english");

        addToCart(screen, 1);
        Ui.tap(dialogSaying("Product added to cart").findViewById(R.id.btn));
        HashMap<String, String> asked = lineOf(cart(globals), box);
        // An asked-price item is stored with statusid "1" and its "Ask for Price" text, while the
        // priced tray further down gets "0" and an empty negotiable_price.
        assertEquals("1", asked.get("statusid"));
        assertEquals("Ask for Price", asked.get("negotiable_price"));
        assertEquals(bakery.objectid, asked.get("vendorobjectid"));

        addToCart(screen, 0);
        Ui.tap(dialogSaying("Product added to cart").findViewById(R.id.btn));
        List<HashMap<String, String>> lines = cart(globals);
        assertEquals(4, lines.size());
        HashMap<String, String> added = lineOf(lines, tray);
        assertEquals(sweets.id, added.get("vendorid"));
        assertEquals(sweets.objectid, added.get("vendorobjectid"));
        assertEquals("0", added.get("statusid"));
        assertEquals("", added.get("negotiable_price"));
        assertEquals("2", text(screen.findViewById(android.R.id.content), R.id.cartvalue));

        // a refused add (the server knows no such shopper) says so and leaves the badge
        HashMap<String, String> shopper = globals.getLoginList().get(0);
        // A copy with id "0" replaces the login, so the server refuses the add; the toast text
        // must match exactly and the badge stays at 2. The original map is kept untouched so it
        // can be put back.
        HashMap<String, String> unknown = new HashMap<String, String>(shopper);
        unknown.put("id", "0");
        globals.getLoginList().set(0, unknown);
        addToCart(screen, 1);
        Ui.waitFor(() -> "Error \nplease try after some time".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(screen.findViewById(android.R.id.content), R.id.cartvalue));
        globals.getLoginList().set(0, shopper);

        addToCart(screen, 0);
        // Adding the tray again asks to raise its quantity; confirming turns its one line's
        // quantityprod into "2" while the cart stays at 4 lines.
        Ui.tap(dialogSaying("Product is already in cart! Do you want to increase quantity?").findViewById(R.id.btn));
        Ui.waitFor(() -> "2".equals(lineOf(cart(globals), tray).get("quantityprod")));
        assertEquals(4, cart(globals).size());
    }

    @Test
    public void shopWhoseOrderIsBeingProcessedSaysToWaitOnce() throws Exception {
        signIn();
        for (String name : new String[] {"Baklava", "Maamoul"}) {
            Shopping.line(globals, sweets, sweets.item(unique(name), "1.000 KD", ""), name, "1.000 KD", "0");
        }
        // An open order from this user to the sweets shop makes the add show the processing
        // dialog. After OK, waitFor(() -> true) lets queued work run; the dialog must be closed
        // and the cart must still hold only its two earlier lines, with no tray.
        Shopping.post("addorder.php", "orderid", unique("order"), "vendorid", sweets.id, "userid",
                globals.getLoginList().get(0).get("id"), "orderdate", "", "ordertime", "", "useraddress", "Street 1");
        Searching screen = searchItems("english");

        addToCart(screen, 0);
        Ui.tap(dialogSaying("Your previous order is under being processed.Kindly Wait!").findViewById(R.id.btn));
        Ui.waitFor(() -> true);
        assertFalse(dialog().isShowing());
        assertEquals(2, cart(globals).size());
        assertTrue(lineOf(cart(globals), tray) == null);
    }

    @Test
    public void aShopsItemsScreenAddsTheTappedItem() throws Exception {
        signIn();
        String cake = bakery.item(unique("Date cake "), "2.500 KD", "");
        // The bakery's items are loaded into Globals and passed as the Intent's "pictures_list",
        // as a shop screen receives them. The cake, added after the box, is drawn as row 1 with
        // its 2.500 KD price.
        WebServiceHandler.VendorProductList(globals, bakery.id);
        Intent shop = new Intent(globals, VendorProducts.class).putExtra("pictures_list", globals.getVendorProductList())
                .putExtra("vendorid", bakery.id).putExtra("vendorname", bakery.name);
        VendorProducts screen = Robolectric.buildActivity(VendorProducts.class, shop).setup().get();
        ListView list = screen.findViewById(R.id.list);
        rowsShown(list, 2);
        assertEquals("2.500 KD", text(row(list, 1), R.id.productamount));
        Ui.tap(row(list, 1).findViewById(R.id.addtocart));
        Ui.tap(dialogSaying("Product added to cart").findViewById(R.id.btn));
        HashMap<String, String> line = lineOf(cart(globals), cake);
        assertEquals(bakery.objectid, line.get("vendorobjectid"));
        assertEquals(1, cart(globals).size());
        // signIn reset the cart count to 0, so 1 means this single add was counted.
        assertEquals(1, globals.getCartItems());

        // A second screen built from the same Intent in Arabic offers the same cake; its Arabic
        // dialog text must match exactly, and confirming raises the cake's quantity to "2".
        globals.set_Language("arabic");
        list = Robolectric.buildActivity(VendorProducts.class, shop).setup().get().findViewById(R.id.list);
        rowsShown(list, 2);
        Ui.tap(row(list, 1).findViewById(R.id.addtocart));
        Ui.tap(dialogSaying("المنتج موجود في السلة! هل تريد زيادة الكمية؟").findViewById(R.id.btn));
        Ui.waitFor(() -> "2".equals(lineOf(cart(globals), cake).get("quantityprod")));
    }

    private Report report() {
        Intent intent = new Intent(globals, Report.class).putExtra("vendorid", sweets.id)
                .putExtra("vendorname", sweets.name).putExtra("vendorpic", "");
        // Opens Report for the sweets shop with an empty picture value.
        return Robolectric.buildActivity(Report.class, intent).setup().get();
    }

    @Test
    public void reportingAShopThanksTheShopper() throws Exception {
        signIn();
        globals.set_Language("arabic");
        Report screen = report();
        Ui.tap(screen.findViewById(R.id.spam));
        Dialog thanks = dialogSaying("Thank You");
        Ui.tap(thanks.findViewById(R.id.btn));
        assertTrue(screen.isFinishing());

        Report cancelled = report();
        Ui.tap(cancelled.findViewById(R.id.flag));
        Ui.tap(cancelled.findViewById(R.id.cancel));
        Ui.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
                .anyMatch(f -> f.getClassName().startsWith(Report.class.getName()))));
        Ui.waitFor(() -> true);
        assertSame("no dialog on the cancelled report", thanks, dialog());
    }

    @Test
    public void aVendorOrAGuestCannotReport() throws Exception {
        globals.setLoginList(new ArrayList<HashMap<String, String>>());
        // With only a vendor signed in, flagging shows the vendor refusal text. Once the vendor
        // login is also cleared, the guest tapping another reason gets Sorry.
        Ui.signInShop(globals, "1003", "home.decor.kw", "Home Decor KW");
        Report screen = report();
        Ui.tap(screen.findViewById(R.id.flag));
        Shopping.dialogSaying("You cannot do that as a vendor, please log out and sign in as a shopper.");

        globals.setVendorLoginList(new ArrayList<HashMap<String, String>>());
        Ui.tap(screen.findViewById(R.id.notresponsive));
        assertEquals(Sorry.class.getName(), Ui.nextScreen(screen).getComponent().getClassName());
    }
}
