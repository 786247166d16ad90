// Stand-in for the app's web service (a replacement for tests and local runs): accounts, catalogue, shops and
// items, addresses, and Instagram's users/search and media/recent.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {
    private Shop() {
    }

    // ---- shoppers

    static Reply userreg(Req q) {
        String email = q.get("email").trim();
        if (email.isEmpty() || q.get("password").isEmpty()) {
            return Reply.error(400, "email and password are needed");
        }
        if (Db.users.where(u -> u.get("email").equalsIgnoreCase(email)).size() > 0) {
            return Reply.error(409, "e-mail already registered");
        }
        Map<String, String> u = Db.users.add("userobjectid", q.get("userobjectid"), "username", q.get("username"),
                "email", email, "password", q.get("password"), "instagramid", "", "photo", "", "latitude", "",
                "longitude", "", "location", "", "address", "", "country", "", "phoneno", "", "house_no", "",
                "block_no", "", "street", "", "avenue", "", "floorr", "", "apartment", "", "area", "", "optional", "",
                "notes", "", "check", "0");
        return Reply.json(Json.obj("status", "True", "message", "User Registered", "id", u.get("id")));
    }

    /** GET ?email=&password=; the e-mail and the password must match. */
    static Reply userlogin(Req q) {
        String login = q.get("email").trim();
        List<Map<String, String>> m = Db.users.where(r -> r.get("email").equalsIgnoreCase(login));
        Map<String, String> u = m.isEmpty() ? null : m.get(0);
        if (login.isEmpty() || u == null || !u.get("password").equals(q.get("password"))) {
            return Reply.json(Json.obj("Login", "False"));
        }
        Map<String, String> out = new LinkedHashMap<>(u);
        out.remove("password");
        return Reply.json(Json.obj("Login", "True", "0", out));
    }

    static Reply forgotpass(Req q) {
        boolean known = !Db.users.where(u -> u.get("email").equalsIgnoreCase(q.get("email").trim())).isEmpty();
        return Reply.json(Json.obj("status", known ? "True" : "False",
                "message", known ? "Your password has been sent to your e-mail" : "E-mail not registered"));
    }

    /** editvendor.php: the shopper's new name and password (UserSetting, Changepassword). */
    static Reply edituser(Req q) {
        Map<String, String> u = Db.users.byId(q.get("userid"));
        if (u == null) {
            return Reply.notFound("user");
        }
        if (!q.get("username").isEmpty()) {
            u.put("username", q.get("username"));
        }
        if (!q.get("password").isEmpty()) {
            u.put("password", q.get("password"));
        }
        return Reply.ok("updated");
    }

    static Reply edituserimg(Req q) {
        Map<String, String> u = Db.users.byId(q.get("userid"));
        if (u == null) {
            return Reply.notFound("user");
        }
        String url = Db.upload(q.get("filename"));
        if (url == null) {
            return Reply.error(400, "no picture");
        }
        u.put("photo", url);
        return Reply.json(Json.obj("status", "True", "photo", url));
    }

    static Reply editcheck(Req q) {
        Map<String, String> u = Db.users.byId(q.get("userid"));
        if (u == null) {
            return Reply.notFound("user");
        }
        u.put("check", "1");
        return Reply.ok("updated");
    }

    // ---- shops (vendors, known by their Instagram id)

    /** A top-level array: [{message, id, imagee, username_instagramacnt}]. */
    static Reply vendorreg(Req q) {
        String igid = q.get("instagramid");
        if (igid.isEmpty()) {
            return Reply.error(400, "instagramid is needed");
        }
        Map<String, String> v = Db.vendors.find("instagramid", igid);
        String message = "User Already Registered";
        if (v == null) {
            String image = Db.upload(q.get("filename"));
            Map<String, String> ig = Db.instagram.byId(igid);
            if (image == null) {
                image = ig == null ? "" : ig.get("profile_picture");
            }
            v = Db.vendors.add("subid", "", "fullname_shopname", q.get("fullname"),
                    "username_instagramacnt", q.get("username"), "instagramid", igid, "imagee", image, "phoneno", "",
                    "countrycode", "", "descr", "", "a_desc", "", "email", "", "staffpick", "no", "status", "1",
                    "main_catid", "", "main_catname", "", "main_subcatid", "", "main_subcatname", "",
                    "objectid", q.get("objectid"));
            v.put("subid", v.get("id"));
            message = "User Registered";
        }
        return Reply.json(List.of(Json.obj("message", message, "id", v.get("id"), "imagee", v.get("imagee"),
                "username_instagramacnt", v.get("username_instagramacnt"))));
    }

    static Reply vendorlogin(Req q) {
        Map<String, String> v = Db.vendors.find("instagramid", q.get("instagramid"));
        if (v == null || q.get("instagramid").isEmpty()) {
            return Reply.json(Json.obj("Login", "False"));
        }
        return Reply.json(Json.obj("Login", "True", "0", vendorOut(v)));
    }

    /** The vendor row plus catid/catname/subcatid/subcatname (its main ones), read by vendorlistsubcat2. */
    static Map<String, String> vendorOut(Map<String, String> v) {
        Map<String, String> out = new LinkedHashMap<>(v);
        out.put("catid", v.get("main_catid"));
        out.put("catname", v.get("main_catname"));
        out.put("subcatid", v.get("main_subcatid"));
        out.put("subcatname", v.get("main_subcatname"));
        return out;
    }

    private static Reply editVendor(Req q, String... keys) {
        Map<String, String> v = Db.vendors.byId(q.get("vendorid"));
        if (v == null) {
            return Reply.notFound("vendor");
        }
        q.update(v, keys);
        return Reply.ok("updated");
    }

    static Reply editvendor1(Req q) {
        return editVendor(q, "fullname_shopname", "main_catid", "main_catname", "main_subcatid", "main_subcatname",
                "descr", "phoneno");
    }

    static Reply editphone(Req q) {
        return editVendor(q, "phoneno", "countrycode");
    }

    static Reply editobjectid(Req q) {
        return editVendor(q, "objectid");
    }

    static Reply editvendorimg(Req q) {
        Map<String, String> v = Db.vendors.byId(q.get("vendorid"));
        if (v == null) {
            return Reply.notFound("vendor");
        }
        String url = Db.upload(q.get("filename"));
        if (url == null) {
            return Reply.error(400, "no picture");
        }
        v.put("imagee", url);
        return Reply.json(Json.obj("status", "True", "imagee", url));
    }

    /** Lists the shop under one more sub-category (vendorlistsubcat2). */
    static Reply addvendorsubcat(Req q) {
        if (Db.vendors.byId(q.get("vendorid")) == null) {
            return Reply.notFound("vendor");
        }
        Db.vendorSubcats.add(q.pairs("vendorid", "catid", "subcatid", "catname", "subcatname"));
        return Reply.ok("added");
    }

    // ---- catalogue

    static Reply catlist(Req q) {
        return Reply.list(Db.categories.rows);
    }

    static Reply subcatlist(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> s : Db.subcats.rows) {
            Map<String, String> c = Db.categories.byId(s.get("catid"));
            out.add(Json.obj("id", s.get("id"), "catid", s.get("catid"), "catname", c.get("category"),
                    "a_catname", c.get("a_catname"), "subcatname", s.get("subcatname"),
                    "a_subcatname", s.get("a_subcatname"), "subcatimage", s.get("subcatimage")));
        }
        return Reply.list(out);
    }

    static Reply subcatlistcat(Req q) {
        return Reply.list(Db.subcats.where("catid", q.get("catid")));
    }

    static Reply countrylist(Req q) {
        return Reply.list(Db.countries.rows);
    }

    static Reply citylist(Req q) {
        return Reply.list(Db.cities.where("countryid", q.get("countryid")));
    }

    static Reply citylistall(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> c : Db.cities.rows) {
            Map<String, String> n = Db.countries.byId(c.get("countryid"));
            out.add(Json.obj("id", c.get("id"), "city", c.get("city"), "a_city", c.get("a_city"),
                    "countryid", c.get("countryid"), "countryname", n.get("country"), "a_countryname", n.get("a_country")));
        }
        return Reply.list(out);
    }

    // ---- shop lists

    private static List<Map<String, String>> vendorsOut(List<Map<String, String>> rows) {
        return rows.stream().map(Shop::vendorOut).toList();
    }

    private static boolean contains(String text, String word) {
        return text.toLowerCase().contains(word.trim().toLowerCase());
    }

    static Reply vendorlist(Req q) {
        return Reply.list(vendorsOut(Db.vendors.rows));
    }

    /** search.php: shops whose name or Instagram account holds the word, under "search  list" (two spaces). */
    static Reply searchvendor(Req q) {
        String w = q.get("vendorname");
        return Reply.list("search  list", vendorsOut(Db.vendors.where(v -> contains(v.get("fullname_shopname"), w)
                || contains(v.get("username_instagramacnt"), w))));
    }

    static Reply vendorlistsubcat(Req q) {
        String sub = q.get("subcatid");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : Db.vendors.rows) {
            List<Map<String, String>> extra = Db.vendorSubcats.where(r -> r.get("vendorid").equals(v.get("id"))
                    && r.get("subcatid").equals(sub));
            if (!sub.isEmpty() && (v.get("main_subcatid").equals(sub) || !extra.isEmpty())) {
                Map<String, String> row = vendorOut(v);
                if (!v.get("main_subcatid").equals(sub)) {
                    for (String k : new String[] {"catid", "catname", "subcatid", "subcatname"}) {
                        row.put(k, extra.get(0).get(k));
                    }
                }
                out.add(row);
            }
        }
        return Reply.list(out);
    }

    /** Premium shops: those picked by staff (staffpick "yes"). */
    static Reply premiumvenlist(Req q) {
        return Reply.list(vendorsOut(Db.vendors.where("staffpick", "yes")));
    }

    /** vendorlistid.php and vendorlistvendor.php: a list of the one shop. */
    static Reply vendorlistid(Req q) {
        return Reply.list(vendorsOut(Db.vendors.where("id", q.get("vendorid"))));
    }

    /** staffpick_yes.php / staffpics_no.php (id): the shop's own badge. */
    static Reply staffpickVendor(Req q, String value) {
        Map<String, String> v = Db.vendors.byId(q.get("id"));
        if (v == null) {
            return Reply.notFound("vendor");
        }
        v.put("staffpick", value);
        return Reply.ok("staffpick " + value);
    }

    /** staffpick_yesvendor.php / staffpics_novendor.php (vendorid): the badge of all its items. */
    static Reply staffpickProducts(Req q, String value) {
        if (Db.vendors.byId(q.get("vendorid")) == null) {
            return Reply.notFound("vendor");
        }
        Db.products.where("vendorid", q.get("vendorid")).forEach(p -> p.put("staffpick", value));
        return Reply.ok("staffpick " + value);
    }

    // ---- items (prodname and prod_desc in English, a_prodname and a_prod_desc in Arabic)

    static Reply addprod(Req q) {
        Map<String, String> v = Db.vendors.byId(q.get("vendorid"));
        if (v == null) {
            return Reply.notFound("vendor");
        }
        String picture = Db.upload(q.get("filename1"));
        Map<String, String> p = Db.products.add("prodimg1", picture != null ? picture : q.get("instagramimageurl"),
                "prodimg2", "", "prodimg3", "", "prodimg4", "", "prodimg5", "",
                "prodname", q.get("prodname"), "a_prodname", q.get("a_prodname"), "about", "",
                "descr", q.get("descr"), "a_desc", v.get("a_desc"),
                "prod_desc", q.get("prod_desc"), "a_prod_desc", q.get("a_prod_desc"),
                "quantity", "1", "requirement", "", "unitprice", q.get("unitprice"), "deliveryprice", "",
                "inventory", "", "likepic", "0", "negotiable_price", q.get("negotiable_price"),
                "catid", q.get("catid"), "catname", q.get("catname"),
                "subcatid", q.get("subcatid"), "subcatname", q.get("subcatname"),
                "vendorid", v.get("id"), "vendorname", q.get("vendorname"), "vendorpic", q.get("vendorpic"),
                "instagramimageurl", q.get("instagramimageurl"), "soldout", q.get("soldout"),
                "staffpick", q.has("staffpick") ? q.get("staffpick") : v.get("staffpick"),
                "datetime", Db.now("yyyy-MM-dd HH:mm:ss"), "objectid", q.get("objectid"));
        return Reply.json(Json.obj("status", "True", "message", "Product added", "id", p.get("id")));
    }

    static Reply editproduct(Req q) {
        Map<String, String> p = Db.products.byId(q.get("prodid"));
        if (p == null) {
            return Reply.notFound("product");
        }
        q.update(p, "objectid", "soldout", "vendorname", "prodname", "negotiable_price", "prod_desc", "descr",
                "unitprice", "vendorpic", "vendorid", "catid", "subcatid", "catname", "subcatname", "staffpick",
                "instagramimageurl", "a_prodname", "a_prod_desc");
        if (!q.get("datetime").isEmpty()) {
            p.put("datetime", q.get("datetime"));
        }
        return Reply.ok("updated");
    }

    static Reply delprod(Req q) {
        String id = q.get("productid");
        if (Db.products.remove(p -> p.get("id").equals(id)) == 0) {
            return Reply.notFound("product");
        }
        Db.wishes.remove(w -> w.get("productid").equals(id));
        return Reply.ok("deleted");
    }

    /** editprodimg1.php (prodid, filename1), editprodimg2..5.php (productid, filenameN). */
    static Reply editprodimg(Req q, int slot) {
        Map<String, String> p = Db.products.byId(q.has("prodid") ? q.get("prodid") : q.get("productid"));
        if (p == null) {
            return Reply.notFound("product");
        }
        String url = Db.upload(q.get("filename" + slot));
        if (url == null) {
            return Reply.error(400, "no picture");
        }
        p.put("prodimg" + slot, url);
        return Reply.json(Json.obj("status", "True", "prodimg" + slot, url));
    }

    static Reply delprodimg(Req q, int slot) {
        Map<String, String> p = Db.products.byId(q.get("productid"));
        if (p == null) {
            return Reply.notFound("product");
        }
        p.put("prodimg" + slot, "");
        return Reply.ok("deleted");
    }

    static Reply productlistingvendor(Req q) {
        return Reply.list(Db.products.where("vendorid", q.get("vendorid")));
    }

    /** searchprod.php: items whose English or Arabic name holds the word, under "search  list" (two spaces). */
    static Reply searchprod(Req q) {
        String w = q.get("prodname");
        return Reply.list("search  list", Db.products.where(p -> contains(p.get("prodname"), w)
                || contains(p.get("a_prodname"), w)));
    }

    static Reply prodlist(Req q) {
        return Reply.list(Db.products.rows);
    }

    static Reply prodlistsubcat(Req q) {
        return Reply.list(Db.products.where("subcatid", q.get("subcatid")));
    }

    static Reply prodlistpremium(Req q) {
        return Reply.list(Db.products.where("staffpick", "yes"));
    }

    // ---- addresses

    static Reply addresslist(Req q) {
        return Reply.list(Db.addresses.where("userid", q.get("userid")));
    }

    /** adduseradd.php comes in two forms: (country, city, address, userid) and (phoneno, city, address, userid). */
    static Reply addaddress(Req q) {
        if (Db.users.byId(q.get("userid")) == null) {
            return Reply.notFound("user");
        }
        Map<String, String> a = Db.addresses.add(q.pairs("userid", "country", "city", "address", "phoneno"));
        return Reply.json(Json.obj("status", "True", "message", "Address added", "id", a.get("id")));
    }

    static Reply editaddress(Req q) {
        Map<String, String> a = Db.addresses.byId(q.get("addressid"));
        if (a == null) {
            return Reply.notFound("address");
        }
        q.update(a, "city", "address");
        a.put("phoneno", q.get("country")); // edituseradd.php gets the phone in its "country" field (AddNewAddress)
        return Reply.ok("updated");
    }

    static Reply deladdress(Req q) {
        if (Db.addresses.remove(a -> a.get("id").equals(q.get("addressid"))) == 0) {
            return Reply.notFound("address");
        }
        return Reply.ok("deleted");
    }

    // ---- Instagram: /v1/users/search?q=NAME and /v1/users/{id}/media/recent, each answered on one line

    static Reply instagram(Req q) {
        // No access_token or client_id is checked on these calls, unlike Instagram's v1 API, which
        // refused requests that carried neither.
        String[] part = q.path.split("/"); // "", "v1", "users", ...
        if (part.length == 4 && part[3].equals("search")) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, String> a : Db.instagram.where("username", q.get("q"))) {
                data.add(Json.obj("id", a.get("id"), "username", a.get("username"), "full_name", a.get("full_name"),
                        "profile_picture", a.get("profile_picture")));
            }
            return Reply.json(Json.obj("meta", Json.obj("code", "200"), "data", data));
        }
        if (part.length == 6 && part[4].equals("media") && part[5].equals("recent")) {
            Map<String, String> a = Db.instagram.byId(part[3]);
            List<Map<String, Object>> data = new ArrayList<>();
            if (a != null) {
                int n = 0;
                for (String picture : a.get("pictures").split(",")) {
                    String url = Db.IMAGES + picture.trim();
                    data.add(Json.obj("id", a.get("id") + "_" + (++n), "type", "image", "link", url,
                            "images", Json.obj("standard_resolution", Json.obj("url", url))));
                }
            }
            // Everything comes in one page: an empty next_url ends the paging (Search reads the key).
            return Reply.json(Json.obj("pagination", Json.obj("next_url", ""), "meta", Json.obj("code", "200"),
                    "data", data));
        }
        return Reply.notFound(q.path);
    }
}
