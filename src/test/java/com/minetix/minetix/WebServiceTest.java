package com.minetix.minetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web-service calls (WebServiceHandler) against the stand-in server: accounts, catalogue, shops and items, addresses. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private Globals globals;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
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
        return "http://app.example/minetix2/userloginandroid.php?email=" + email + "&password=" + password;
    }

    @Test
    public void shopperSignsUpThenLogsInAndWrongPasswordIsRefused() throws Exception {
        String email = unique("buyer") + "@mail.example";
        assertEquals("true", WebServiceHandler.UserSignUP(globals, "Buyer One", "secret123", email, "7"));

        assertEquals("true", WebServiceHandler.UserLogin(globals, loginUrl(email, "secret123")));
        assertEquals("Buyer One", globals.getLoginList().get(0).get("username"));
        assertEquals("7", globals.getLoginList().get(0).get("userobjectid"));

        assertEquals("error", WebServiceHandler.UserLogin(globals, loginUrl(email, "wrong-pass")));
    }

    @Test
    public void catalogueListsCategoriesSubCategoriesCountriesAndCities() {
        WebServiceHandler.CategoryList(globals);
        assertTrue(column(globals.getCategoryList(), "category").contains("Fashion"));

        WebServiceHandler.ALlSubCatgoryListService(globals);
        assertTrue(column(globals.getAllSubCategoryList(), "subcatname").contains("Abayas"));

        WebServiceHandler.countrylist(globals);
        assertTrue(column(globals.getcountryList(), "country").contains("Kuwait"));

        WebServiceHandler.citylist(globals, "1");
        assertTrue(column(globals.getcityList(), "city").contains("Hawalli"));
    }

    @Test
    public void registeredShopAddsItemThatItsListAndSearchReturn() throws Exception {
        String objectid = String.valueOf(System.nanoTime() % 100000);
        String instagramid = "9" + objectid;
        assertEquals("User Registered",
                WebServiceHandler.VendorRegister(globals, "Sweets Shop", "sweets" + objectid, instagramid, "", objectid));
        String vendorid = globals.getvendorid();
        assertEquals("true", WebServiceHandler.LoginInstagram(globals,
                "http://minetix.example/minetix2/vendorlogin2android.php?instagramid=" + instagramid + "&logintype=instagram"));
        assertEquals(vendorid, globals.getvendorid());

        String item = unique("Date cake ");
        assertEquals("true", WebServiceHandler.AddNewProductservice(globals, "Sweets Shop", item, item, "fresh",
                "2.500 KD", "fresh", "", vendorid, "2", "3", "", "", "", "Food", "Sweets", "", "no", objectid));

        WebServiceHandler.VendorProductList(globals, vendorid);
        assertTrue(column(globals.getVendorProductList(), "productname").contains(item));

        WebServiceHandler.searchitem(globals, item);
        assertEquals(1, globals.getVendorProductList().size());
        assertEquals("2.500 KD", globals.getVendorProductList().get(0).get("unitprice"));
    }

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        String email = unique("home") + "@mail.example";
        WebServiceHandler.UserSignUP(globals, "Home Buyer", "secret123", email, "8");
        WebServiceHandler.UserLogin(globals, loginUrl(email, "secret123"));
        String userid = globals.getLoginList().get(0).get("id");
        assertEquals("true", WebServiceHandler.AddNewAddress(globals, "Kuwait", "Hawalli", "Street 1",
                "", "", "", "", "", "", "", "", "", userid));
        WebServiceHandler.AddressListing(globals, userid);
        assertEquals(1, globals.getAddressList().size());
        String id = globals.getAddressList().get(0).get("id");

        WebServiceHandler.EditNewAddress(globals, "Kuwait", "Salmiya", "Street 2", "", "", "", "", "", "", "", "", "", id);
        WebServiceHandler.AddressListing(globals, userid);
        assertEquals("Salmiya", globals.getAddressList().get(0).get("city"));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("addressid", id));
        new JSONObject(new JSONParser().makeHttpRequest("http://shop.example/app2/deluseraddress.php", "POST", params));
        WebServiceHandler.AddressListing(globals, userid);
        assertEquals(0, globals.getAddressList().size());
    }
}
