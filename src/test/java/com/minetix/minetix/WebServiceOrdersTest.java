package com.minetix.minetix;

import static com.minetix.minetix.WebServiceTest.column;
import static com.minetix.minetix.WebServiceTest.loginUrl;
import static com.minetix.minetix.WebServiceTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web-service calls against the stand-in server: cart and orders, favourites, wishlist, friends. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceOrdersTest {

    private Globals globals;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    /** Signs a new shopper up and in; returns its login row. */
    private HashMap<String, String> shopper(String name) throws Exception {
        String email = unique(name.replace(" ", "")) + "@mail.example";
        WebServiceHandler.UserSignUP(globals, name, "secret123", email, String.valueOf(System.nanoTime() % 1000));
        WebServiceHandler.UserLogin(globals, loginUrl(email, "secret123"));
        return globals.getLoginList().get(0);
    }

    /** Registers the shop of the seeded Instagram account 1001 (once per server) with one item; returns the item's row. */
    private HashMap<String, String> shopItem(String price, String negotiable) throws Exception {
        WebServiceHandler.VendorRegister(globals, "Sara Boutique", "sara.boutique", "1001", "", "55");
        WebServiceHandler.LoginInstagram(globals,
                "http://minetix.example/minetix2/vendorlogin2android.php?instagramid=1001&logintype=instagram");
        String item = unique("Dress ");
        WebServiceHandler.AddNewProductservice(globals, "Sara Boutique", item, item, "silk", price, "silk", "",
                globals.getvendorid(), "1", "1", negotiable, "", "", "Fashion", "Dresses", "", "no", "55");
        WebServiceHandler.searchitem(globals, item);
        return globals.getVendorProductList().get(0);
    }

    private String addToCart(HashMap<String, String> user, HashMap<String, String> item, String status) {
        return WebServiceHandler.AddToCartService(globals, user.get("id"), user.get("username"), "", item.get("vendorid"),
                "", item.get("vendorname"), item.get("prodimage"), item.get("unitprice"), item.get("productname"),
                item.get("productname"), item.get("id"), "17-12-2026", "10:00", user.get("userobjectid"), "55",
                "Street 1", status, item.get("negotiable_price"));
    }

    @Test
    public void cartLineIsOrderedConfirmedDeliveredAndKeptInBothHistories() throws Exception {
        HashMap<String, String> user = shopper("Cart Buyer");
        HashMap<String, String> item = shopItem("2.500 KD", "");
        String vendorid = item.get("vendorid");
        assertEquals("true", addToCart(user, item, "0"));

        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        HashMap<String, String> line = globals.getCartListUser().get(0);
        assertEquals("0", line.get("statusid"));
        WebServiceHandler.QuatanityProductCartservice(globals, line.get("id"), "3");
        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        assertEquals("3", globals.getCartListUser().get(0).get("quantityprod"));

        String orderid = unique("ord");
        WebServiceHandler.Addorderservice(globals, orderid, vendorid, user.get("id"), "17-12-2026", "10:05", "Street 1");
        WebServiceHandler.VendorOrderList(globals, vendorid);
        HashMap<String, String> ordered = globals.getVendorOrderList().get(0);
        assertEquals("2", ordered.get("statusid"));
        assertEquals(orderid, ordered.get("orderid"));

        WebServiceHandler.orderservice(globals, "1.000", "8.500", vendorid, user.get("id"), orderid);
        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        assertEquals("3", globals.getCartListUser().get(0).get("statusid"));
        WebServiceHandler.start_Delevery(globals, orderid);
        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        assertEquals("4", globals.getCartListUser().get(0).get("statusid"));

        WebServiceHandler.orderhistory(globals, user.get("id"), orderid);
        WebServiceHandler.Deleteorder(globals, orderid);
        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        assertEquals(0, globals.getCartListUser().size());
        WebServiceHandler.orderuserlist(globals, user.get("id"), user.get("userobjectid"));
        assertTrue(column(globals.getOrderUserList(), "orderid").contains(orderid));
        WebServiceHandler.ordervendorlist(globals, vendorid, "55");
        assertTrue(column(globals.getOrderVendorList(), "orderid").contains(orderid));
    }

    @Test
    public void askedPriceIsDeclaredByTheShop() throws Exception {
        HashMap<String, String> user = shopper("Asking Buyer");
        HashMap<String, String> item = shopItem("", "Ask for Price");
        addToCart(user, item, "1");
        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        String cartid = globals.getCartListUser().get(0).get("id");
        assertEquals("1", globals.getCartListUser().get(0).get("statusid"));

        WebServiceHandler.update_priceservice(globals, cartid, "4.000 KD");
        WebServiceHandler.cartLisrVendor(globals, user.get("id"));
        HashMap<String, String> line = globals.getCartListUser().get(0);
        assertEquals("0", line.get("statusid"));
        assertEquals("4.000 KD", line.get("unitprice"));
        assertEquals("", line.get("negotiable_price"));
    }

    @Test
    public void favouriteShopAndWishedItemAreListedUntilRemoved() throws Exception {
        HashMap<String, String> user = shopper("Fan");
        HashMap<String, String> item = shopItem("1.000 KD", "");
        String vendorid = item.get("vendorid");
        WebServiceHandler.AddToFavorite(globals, user.get("id"), user.get("username"), vendorid, "Sara Boutique", "",
                "", "", "1001", "no", "");
        WebServiceHandler.MyfavortiesVendors(globals, user.get("id"));
        assertEquals(vendorid, globals.getFavVendorList().get(0).get("vendorid"));
        WebServiceHandler.UnFavroite(globals, user.get("id"), vendorid);
        WebServiceHandler.MyfavortiesVendors(globals, user.get("id"));
        assertEquals(0, globals.getFavVendorList().size());

        WebServiceHandler.WistlistService(globals, user.get("id"), item.get("id"));
        WebServiceHandler.FavProductListService(globals, user.get("id"));
        assertEquals(item.get("productname"), globals.getFavProductList().get(0).get("productname"));
        WebServiceHandler.WishlistDelete(globals, user.get("id"), item.get("id"));
        WebServiceHandler.FavProductListService(globals, user.get("id"));
        assertEquals(0, globals.getFavProductList().size());

        assertEquals("true", WebServiceHandler.reporthandler(globals, user.get("id"), user.get("username"), "spam",
                "17-12-2026", "10:00", "", vendorid, "Sara Boutique"));
    }

    @Test
    public void acceptedFriendsListEachOtherAndGetRecommendations() throws Exception {
        HashMap<String, String> alice = shopper("Alice");
        HashMap<String, String> bob = shopper("Bob");
        WebServiceHandler.searchuser(globals, "Bob");
        assertTrue(column(globals.getfriendlist(), "id").contains(bob.get("id")));

        WebServiceHandler.addfriendslist(globals, alice.get("id"), bob.get("id"));
        WebServiceHandler.friendrequestlists(globals, bob.get("id"));
        assertEquals(1, globals.getfriendreqlisst().size());
        String requestid = globals.getfriendreqlisst().get(0).get("id");
        WebServiceHandler.aceept_request(globals, requestid, "accept");

        WebServiceHandler.friendreqsendlist(globals, alice.get("id"));
        assertEquals("accept", globals.getfriendreqsentlisst().get(0).get("btn"));
        WebServiceHandler.friendreqsendlist(globals, bob.get("id"));
        assertEquals(requestid, globals.getfriendreqsentlisst().get(0).get("id"));

        HashMap<String, String> item = shopItem("3.000 KD", "");
        WebServiceHandler.recomand(globals, alice.get("id"), requestid, item.get("vendorid"), item.get("id"), "");
        WebServiceHandler.mentionlist(globals, bob.get("id"));
        assertEquals(item.get("productname"), globals.getAllrecommendlist().get(0).get("productname"));
        WebServiceHandler.mentionlist(globals, alice.get("id"));
        assertEquals(0, globals.getAllrecommendlist().size());
    }
}
