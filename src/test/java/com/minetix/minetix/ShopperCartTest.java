/*
 * Robolectric tests for UserCartList and the order screens reached from it, run against a stub
 * server. setUp signs in a shopper and puts three lines on the server: cake for the bakery, then
 * baklava and maamoul for the sweets shop. The list shows the newest line first, so the two sweets
 * lines come before the bakery's. Tests open the cart in a chosen language, wait for a given
 * number of rows, tap row buttons, and check both the drawn views and the server's lines read back
 * through Shopping.cart. Orders go through an address dialog; confirmed and delivered orders are
 * set up by posting straight to the server.
 */
package com.minetix.minetix;

import static com.minetix.minetix.Shopping.cart;
import static com.minetix.minetix.Shopping.dialog;
import static com.minetix.minetix.Shopping.row;
import static com.minetix.minetix.Shopping.rowsShown;
import static com.minetix.minetix.Shopping.text;
import static com.minetix.minetix.Ui.column;
import static com.minetix.minetix.Ui.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shopper's cart (UserCartList): lines by shop, quantity, delete, order with an address, the confirmed total. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopperCartTest {

    private Globals globals;
    private Shopping.Shop sweets;
    private Shopping.Shop bakery;
    /**
     * Cart line ids returned by Shopping.line, matched against the "id" column of the server's
     * cart rows.
     */
    private String baklava;
    private String maamoul;
    private String cake;

    /** The cart, newest line first: maamoul and baklava (sweets), then cake (bakery). */
    @Before
    public void cartLines() throws Exception {
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
        Ui.signInShopper(globals, "Cart Buyer");
        sweets = Shopping.shop(unique("Sweet Corner "));
        bakery = Shopping.shop(unique("Bakery "));
        cake = Shopping.line(globals, bakery, bakery.item("Cake", "3.000 KD", ""), "Cake", "3.000 KD", "0");
        baklava = Shopping.line(globals, sweets, sweets.item("Baklava", "2.500 KD", ""), "Baklava", "2.500 KD", "0");
        maamoul = Shopping.line(globals, sweets, sweets.item("Maamoul", "1.000 KD", ""), "Maamoul", "1.000 KD", "0");
    }

    /**
     * Read once when the class loads, before any test changes it; the order history test switches
     * the default to Arabic.
     */
    private static final Locale LOCALE = Locale.getDefault();

    /** Gives the next test the device locale a test changed. */
    @After
    public void locale() {
        Locale.setDefault(LOCALE);
    }

    /**
     * The language is set before the build so the cart screen reads it; the call returns once the
     * given number of rows is drawn.
     */
    private ListView openCart(String language, int lines) throws Exception {
        globals.set_Language(language);
        ListView list = Robolectric.buildActivity(UserCartList.class).setup().get().findViewById(R.id.list);
        rowsShown(list, lines);
        return list;
    }

    /**
     * Each call reads the cart from the server again, so waits can poll it; it returns null once
     * the line is deleted.
     */
    private HashMap<String, String> line(String id) {
        for (HashMap<String, String> line : cart(globals)) {
            if (line.get("id").equals(id)) {
                return line;
            }
        }
        return null;
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Orders the sweets' lines with the first saved address the address dialog lists, then waits until done. */
    private void orderWithFirstAddress(ListView list, BooleanSupplier done) throws Exception {
        // Row 1 is baklava, the last line of the sweets shop, and it carries that shop's order
        // button. After the first saved address is tapped, done is polled because the order
        // completes later.
        Ui.tap(row(list, 1).findViewById(R.id.order));
        Ui.waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.addresses) != null);
        ListView addresses = dialog().findViewById(R.id.addresses);
        rowsShown(addresses, 1);
        Ui.tap(row(addresses, 0).findViewById(R.id.address_text));
        Ui.waitFor(done);
    }

    @Test
    public void linesAreGroupedByShopAndAQuantityChangeReachesThatLine() throws Exception {
        // Row 0 shows the shop header and name but no order button. Row 1, from the same shop,
        // hides the header and shows the order button, and row 2 starts the bakery with its own
        // header. So the header goes on a shop's first line and the order button on its last.
        ListView list = openCart("english", 3);
        View first = row(list, 0);
        assertEquals(sweets.name, text(first, R.id.vendorname));
        assertEquals("Maamoul", text(first, R.id.productname));
        assertEquals("1.000 KD", text(first, R.id.amount));
        assertEquals("1", text(first, R.id.qnty));
        assertEquals(View.GONE, shown(first, R.id.order));
        assertEquals(View.GONE, shown(row(list, 1), R.id.vendorlayout));
        assertEquals("Baklava", text(row(list, 1), R.id.productname));
        assertEquals(View.VISIBLE, shown(row(list, 1), R.id.order));
        assertEquals(View.VISIBLE, shown(row(list, 2), R.id.vendorlayout));
        assertEquals(bakery.name, text(row(list, 2), R.id.vendorname));

        // Typing 3 and tapping the field sends the new quantity for maamoul only; baklava and the
        // bakery's cake stay at "1".
        EditText quantity = first.findViewById(R.id.qnty);
        quantity.setText("3");
        Ui.tap(quantity);
        Ui.waitFor(() -> "3".equals(line(maamoul).get("quantityprod")));
        assertEquals("1", line(baklava).get("quantityprod"));
        assertEquals("3", quantity.getText().toString());
        assertEquals("1", text(row(list, 2), R.id.qnty));
    }

    @Test
    public void everyLineOfAShopShowsItselfAndEachAskedLineAsksTheShop() throws Exception {
        Shopping.Shop dates = Shopping.shop(unique("Date Shop "));
        Shopping.line(globals, dates, dates.item("Khalas", "4.000 KD", ""), "Khalas", "4.000 KD", "0");
        // Sukkari and Barhi are asked-price lines with statusid "1". Each one pushes the shopper's
        // name plus "Asked Price of" and the item name to the shop's objectid. Tapping edit twice
        // redraws the rows, and a count of exactly 1 for Barhi shows that a redraw sends no second
        // push.
        Shopping.line(globals, dates, dates.item("Sukkari", "", "Ask for Price"), "Sukkari", "0.000 KD", "1");
        Shopping.line(globals, dates, dates.item("Barhi", "", "Ask for Price"), "Barhi", "0.000 KD", "1");
        ListView list = openCart("english", 6); // newest first: Barhi, Sukkari, Khalas, then the sweets, the bakery
        assertEquals("Sukkari", text(row(list, 1), R.id.productname));
        assertEquals("0.000 KD", text(row(list, 1), R.id.amount));
        assertEquals("1", text(row(list, 1), R.id.qnty));
        String asked = globals.getLoginList().get(0).get("username") + " Asked Price of ";
        assertTrue(VendorJobsTest.pushes().containsAll(List.of(asked + "Barhi -> [" + dates.objectid + "]",
                asked + "Sukkari -> [" + dates.objectid + "]")));
        for (int i = 0; i < 2; i++) { // Edit and Done draw the lines again
            Ui.tap(list.getRootView().findViewById(R.id.edit));
            rowsShown(list, 6);
        }
        assertEquals(1, Collections.frequency(VendorJobsTest.pushes(), asked + "Barhi -> [" + dates.objectid + "]"));
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    public void linesScrolledDownAndBackUpKeepTheirShopsButtons() throws Exception {
        Shopping.Shop dates = Shopping.shop(unique("Date Shop "));
        Shopping.line(globals, dates, dates.item("Khalas", "4.000 KD", ""), "Khalas", "4.000 KD", "0");
        Shopping.line(globals, dates, dates.item("Barhi", "4.000 KD", ""), "Barhi", "4.000 KD", "0");
        ListView list = Robolectric.buildActivity(UserCartList.class).setup().get().findViewById(R.id.list);
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && list.getChildCount() > 0);
        for (int dy : new int[] {150, -150}) { // down to the bakery's line, then back up to the dates
            for (int i = 0; i < 30; i++) {
                list.scrollListBy(dy);
                Ui.waitFor(() -> true);
            }
            assertTrue(dy < 0 ? list.getFirstVisiblePosition() == 0 : list.getFirstVisiblePosition() > 1);
        }
        assertEquals("Khalas", text(row(list, 1), R.id.productname));
        assertEquals(View.VISIBLE, shown(row(list, 1), R.id.order));
        assertEquals(View.GONE, shown(row(list, 0), R.id.order));
    }

    @Test
    public void aShopsLinesThenOneLineAreDeleted() throws Exception {
        ListView list = openCart("english", 3);
        Ui.tap(list.getRootView().findViewById(R.id.edit));
        rowsShown(list, 3);
        // In edit mode, delete on row 2 removes the bakery's lines, here only cake. In the
        // reopened two-row cart, deleteproduct on row 0 removes maamoul alone and leaves baklava.
        Ui.tap(row(list, 2).findViewById(R.id.delete));
        Ui.waitFor(() -> line(cake) == null);
        assertEquals(2, cart(globals).size());

        list = openCart("english", 2);
        Ui.tap(list.getRootView().findViewById(R.id.edit));
        rowsShown(list, 2);
        Ui.tap(row(list, 0).findViewById(R.id.deleteproduct));
        Ui.waitFor(() -> line(maamoul) == null);
        assertEquals(List.of(baklava), column(cart(globals), "id"));
    }

    @Test
    public void aShopsLinesAreOrderedWithASavedAddressAndTheConfirmedOrderShowsItsTotal() throws Exception {
        String userid = globals.getLoginList().get(0).get("id");
        // The saved address is expected to reach each ordered line as "Street 1,Hawalli,Phone
        // no.555".
        Shopping.post("adduseradd.php", "phoneno", "555", "city", "Hawalli", "address", "Street 1", "userid", userid);
        // This screen is opened before the order and keeps offering the order button; it is used
        // again further down.
        ListView stale = openCart("arabic", 3);
        // Ordering gives both sweets lines statusid "2" and the same orderid, while the bakery's
        // cake stays at "0".
        orderWithFirstAddress(openCart("arabic", 3), () -> "2".equals(line(maamoul).get("statusid")));
        HashMap<String, String> ordered = line(baklava);
        assertEquals("2", ordered.get("statusid"));
        assertEquals("Street 1,Hawalli,Phone no.555", ordered.get("useraddress"));
        assertEquals(ordered.get("orderid"), line(maamoul).get("orderid"));
        assertEquals("0", line(cake).get("statusid"));

        ListView list = openCart("arabic", 3);
        assertEquals(View.VISIBLE, shown(row(list, 1), R.id.waitngforconfirm));
        assertEquals(View.GONE, shown(row(list, 1), R.id.order));
        // the screen opened before the order still offers it: the server refuses, and the shopper is told
        orderWithFirstAddress(stale, () -> "Order not placed, please try again".equals(ShadowToast.getTextOfLatestToast()));

        // The order is confirmed with a delivery price of 1.000 and a total of 4.500, and an
        // asked-price Dates line is added. Refresh is started by calling the listener held in
        // SwipeRefreshLayout's private mListener field, as a pull would. The new line becomes row
        // 0, and maamoul at row 1 then shows the confirmed order's total, delivery price and two
        // products.
        Shopping.post("order_confirm.php", "vendorid", sweets.id, "userid", userid, "orderid", ordered.get("orderid"),
                "deliveryprice", "1.000", "amountpay", "4.500");
        Shopping.line(globals, sweets, sweets.item("Dates", "", "Ask for Price"), "Dates", "0.000 KD", "1");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getRootView().findViewById(R.id.swipeContainer)))
                .onRefresh();
        Ui.waitFor(() -> list.getChildCount() == 4 && shown(row(list, 1), R.id.showorder) == View.VISIBLE);
        Ui.tap(row(list, 1).findViewById(R.id.showorder));
        Dialog order = dialog();
        assertEquals("4.500", text(order.getWindow().getDecorView(), R.id.amounttotal));
        assertEquals("1.000", text(order.getWindow().getDecorView(), R.id.deleveryamount));
        assertEquals(2, ((ListView) order.findViewById(R.id.orderproduct)).getAdapter().getCount());
        assertTrue(order.isShowing());
    }

    /** The sweets' priced lines ordered to the address, confirmed and delivered into the histories. */
    private void delivered(String address) {
        String userid = globals.getLoginList().get(0).get("id");
        String orderid = unique("order");
        Shopping.post("addorder.php", "orderid", orderid, "vendorid", sweets.id, "userid", userid,
                "orderdate", "17-12-2026", "ordertime", "10:05:00 AM", "useraddress", address);
        Shopping.post("order_confirm.php", "vendorid", sweets.id, "userid", userid, "orderid", orderid,
                "deliveryprice", "1.000", "amountpay", "4.500");
        Shopping.post("orderdeliver.php", "orderid", orderid);
        Shopping.post("orderhistoryadd.php", "userid", userid, "orderid", orderid);
    }

    @Test
    public void orderHistoryShowsEachOfTheShoppersOrdersWithItsItemsAddressAndTotal() throws Exception {
        // Maamoul's quantity is set to 3 before the first delivery, and Halwa is added before the
        // second. The dialog's product names, sorted, are Baklava, Halwa and Maamoul, with
        // quantities "1" and "3".
        Shopping.post("editcartquant.php", "cartid", maamoul, "quantity", "3");
        delivered("Street 1");
        Shopping.line(globals, sweets, sweets.item("Halwa", "2.000 KD", ""), "Halwa", "2.000 KD", "0");
        delivered("Street 2");

        globals.set_Language("arabic");
        // The default locale is changed to Arabic as well as the app language; the @After method
        // puts it back.
        Locale.setDefault(new Locale("ar"));
        OrderHistoryUser screen = Robolectric.buildActivity(OrderHistoryUser.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        rowsShown(list, 3);
        assertEquals(sweets.name, text(row(list, 0), R.id.vendorname));
        assertEquals("17-12-2026", text(row(list, 0), R.id.date));
        assertEquals("10:05:00 AM", text(row(list, 0), R.id.time));
        Ui.tap(row(list, 0).findViewById(R.id.showorder));
        Dialog order = dialog();
        assertEquals("4.500", text(order.getWindow().getDecorView(), R.id.amounttotal));
        assertEquals(List.of("Baklava", "Halwa", "Maamoul"), column(globals.getOrderUserList(), "productname").stream()
                .sorted().toList());
        assertEquals("Street 1", text(order.getWindow().getDecorView(), R.id.address));
        assertEquals(List.of("1", "3"), VendorJobsTest.rows(order.findViewById(R.id.orderproduct), R.id.qntys).stream()
                .sorted().toList());
    }

    @Test
    public void withoutASavedAddressOrderingLeadsToTheCityPickerAndTheNewAddressThenOrders() throws Exception {
        // Without a saved address, the order button offers a city button that leads to CityLists.
        // Picking Kuwait and then Hawalli opens AddNewAddress, and confirming with a phone number
        // and street starts UserSetting. Ordering again then uses the new address, stored as
        // "Street 9,Hawalli,Kuwait,Phone no.555".
        WebServiceHandler.CategoryList(globals);
        ListView list = openCart("english", 3);
        Activity cart = (Activity) list.getContext();
        Ui.tap(row(list, 1).findViewById(R.id.order));
        Ui.waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.cityy) != null);
        Ui.tap(dialog().findViewById(R.id.cityy));
        CityLists cities = Robolectric.buildActivity(CityLists.class, Ui.nextScreen(cart)).setup().get();
        ExpandableListView tree = cities.findViewById(R.id.alllist);
        int kuwait = Shopping.find(tree.getExpandableListAdapter(), -1, "Kuwait");
        Shopping.tapTree(tree, kuwait, -1);
        Shopping.tapTree(tree, kuwait, Shopping.find(tree.getExpandableListAdapter(), kuwait, "Hawalli"));
        AddNewAddress address = Robolectric.buildActivity(AddNewAddress.class, Ui.nextScreen(cities)).setup().get();
        ((EditText) address.findViewById(R.id.phone)).setText("555");
        ((EditText) address.findViewById(R.id.address)).setText("Street 9");
        Ui.tap(address.findViewById(R.id.confirm));
        assertEquals(UserSetting.class.getName(), Ui.nextScreen(address).getComponent().getClassName());

        orderWithFirstAddress(openCart("english", 3), () -> "2".equals(line(maamoul).get("statusid")));
        assertEquals("Street 9,Hawalli,Kuwait,Phone no.555", line(baklava).get("useraddress"));
    }
}
