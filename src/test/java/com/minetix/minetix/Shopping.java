package com.minetix.minetix;


import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Set-up and looks for the shopper's browsing and buying tests: shops, items and cart lines on the stand-in server. */
final class Shopping {

    private Shopping() {
    }

    /** A shop registered on the server (unique Instagram id unless seeded), listed under sub-category 3 (Sweets). */
    static final class Shop {
        final String id;
        final String name;
        final String objectid;

        Shop(String id, String name, String objectid) {
            this.id = id;
            this.name = name;
            this.objectid = objectid;
        }

        /** Adds an item (price like "2.500 KD", negotiable "Ask for Price" or ""); returns its id. */
        String item(String name, String price, String negotiable) throws Exception {
            return new JSONObject(post("addprod.php", "objectid", objectid, "soldout", "", "vendorname", this.name,
                    "prodname", name, "a_prodname", name, "prod_desc", "fresh", "descr", "", "unitprice", price,
                    "a_prod_desc", "fresh", "vendorpic", "", "vendorid", id, "catid", "2", "subcatid", "3",
                    "catname", "Food", "subcatname", "Sweets", "negotiable_price", negotiable,
                    "instagramimageurl", "", "filename1", "", "staffpick", "no")).getString("id");
        }
    }

    static String post(String file, String... pairs) {
        return new JSONParser().makeHttpRequest("https://api.example/app2/" + file, "POST", params(pairs));
    }

    /** The rows of a "list" reply. */
    static ArrayList<HashMap<String, String>> rows(String file, String... pairs) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray list = new JSONObject(post(file, pairs)).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                HashMap<String, String> row = new HashMap<String, String>();
                for (Iterator<String> keys = list.getJSONObject(i).keys(); keys.hasNext();) {
                    String key = keys.next();
                    row.put(key, list.getJSONObject(i).getString(key));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** A new shop under Food / Sweets. */
    static Shop shop(String name) throws Exception {
        String objectid = String.valueOf(System.nanoTime() % 1000000);
        Shop shop = register(name, "shop" + objectid, "8" + objectid, objectid);
        post("editvendor1.php", "vendorid", shop.id, "fullname_shopname", name, "main_catid", "2", "main_catname", "Food",
                "subid", shop.id, "main_subcatid", "3", "main_subcatname", "Sweets");
        return shop;
    }

    /** The shop of the seeded Instagram account 1002 (registered now or before), left without items. */
    static Shop instagramShop() throws Exception {
        Shop shop = register("Kuwait Sweets", "kuwait.sweets", "1002", "1002");
        for (HashMap<String, String> item : rows("productlistingvendorandroid.php", "vendorid", shop.id)) {
            post("delprod.php", "productid", item.get("id"));
        }
        return shop;
    }

    private static Shop register(String name, String username, String instagramid, String objectid) throws Exception {
        JSONObject shop = new JSONArray(post("vendorreg.php", "fullname", name, "username", username,
                "instagramid", instagramid, "filename", "", "objectid", objectid)).getJSONObject(0);
        String fullname = new JSONObject(new JSONParser().makeHttpRequest(
                "https://minetix.example/minetix2/vendorlogin2android.php", "GET", params("instagramid", instagramid,
                        "logintype", "instagram"))).getJSONObject("0").getString("fullname_shopname");
        return new Shop(shop.getString("id"), fullname, objectid);
    }

    private static List<NameValuePair> params(String... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return params;
    }

    /** A cart line of the signed-in shopper; returns its id. */
    static String line(Globals globals, Shop shop, String productid, String name, String price, String status)
            throws Exception {
        HashMap<String, String> user = globals.getLoginList().get(0);
        return new JSONObject(post("addtocart.php", "userobjectid", user.get("userobjectid"), "vendorobjectid",
                shop.objectid, "userid", user.get("id"), "productid", productid, "prodimage", "", "unitprice", price,
                "quantityprod", "1", "productname", name, "username", user.get("username"), "vendorpic", "",
                "vendorid", shop.id, "vendorname", shop.name, "userprofilepic", "", "negotiable_price", "",
                "orderdate", "", "ordertime", "", "statusid", status, "useraddress", "")).getString("id");
    }

    /** The signed-in shopper's cart lines on the server. */
    static ArrayList<HashMap<String, String>> cart(Globals globals) {
        return rows("cartlistuser_ven.php", "userid", globals.getLoginList().get(0).get("id"));
    }

    /** Taps group g of the tree, or its child c when c >= 0, as a finger on that row does. */
    static void tapTree(ExpandableListView tree, int g, int c) throws InterruptedException {
        long packed = c < 0 ? ExpandableListView.getPackedPositionForGroup(g)
                : ExpandableListView.getPackedPositionForChild(g, c);
        int flat = tree.getFlatListPosition(packed);
        tree.performItemClick(null, flat, tree.getItemIdAtPosition(flat));
        Ui.waitFor(() -> true);
    }

    /** The index of the group with this name (g < 0), or of group g's child with this name. */
    static int find(ExpandableListAdapter tree, int g, String name) {
        for (int i = 0; i < (g < 0 ? tree.getGroupCount() : tree.getChildrenCount(g)); i++) {
            if (name.equals(g < 0 ? tree.getGroup(i) : tree.getChild(g, i))) {
                return i;
            }
        }
        throw new AssertionError("not in the tree: " + name);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog showing this message. */
    static Dialog dialogSaying(String message) throws InterruptedException {
        Ui.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.message) != null
                && message.equals(((TextView) dialog().findViewById(R.id.message)).getText().toString()));
        return dialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at this position as drawn on the (tall) screen. */
    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Waits until the list draws its n rows. */
    static void rowsShown(ListView list, int n) throws InterruptedException {
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
    }
}
