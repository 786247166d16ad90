// Stand-in for the app's web service (a replacement for tests and local runs): cart lines and orders,
// favourites, wishlist, reports, friends, recommendations and the chat messages kept by the service.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Orders {

    private Orders() {
    }

    // ---- cart lines: statusid 0 in the cart at a fixed price, 1 price asked, 2 ordered, 3 confirmed, 4 delivered

    static Reply addtocart(Req q) {
        if (Db.users.byId(q.get("userid")) == null) {
            return Reply.notFound("user");
        }
        Map<String, String> c = Db.cart.add(q.pairs("userid", "username", "userobjectid", "userprofilepic",
                "vendorid", "vendorname", "vendorobjectid", "vendorpic", "productid", "productname", "prodimage",
                "unitprice", "quantityprod", "negotiable_price", "statusid", "orderdate", "ordertime", "useraddress"));
        if (c.get("quantityprod").isEmpty()) {
            c.put("quantityprod", "1");
        }
        if (c.get("statusid").isEmpty()) {
            c.put("statusid", "0");
        }
        for (String k : new String[] {"orderid", "homeaddrs", "amountpay", "deliveryprice", "delivertouser", "updatee",
                "specialrequest", "likepic"}) {
            c.put(k, "");
        }
        return Reply.json(Json.obj("status", "True", "message", "Added to cart", "id", c.get("id")));
    }

    /** Lines sorted by shop: the cart screen groups consecutive lines of the same vendorid. */
    private static List<Map<String, String>> sorted(List<Map<String, String>> rows, String key) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing(r -> r.get(key)));
        return out;
    }

    static Reply cartlistuser(Req q) {
        return Reply.list(sorted(Db.cart.where("userid", q.get("userid")), "vendorid"));
    }

    private static Reply editLine(Req q, String... kv) {
        Map<String, String> c = Db.cart.byId(q.get("cartid"));
        if (c == null) {
            return Reply.notFound("cart line");
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            c.put(kv[i], kv[i + 1]);
        }
        return Reply.ok("updated");
    }

    static Reply editcartquant(Req q) {
        return editLine(q, "quantityprod", q.get("quantity"));
    }

    static Reply askforprice(Req q) {
        return editLine(q, "statusid", "1");
    }

    /** The shop declares the price of an asked line; the line is then in the cart at that price. */
    static Reply editcartid(Req q) {
        return editLine(q, "unitprice", q.get("unitprice"), "negotiable_price", q.get("negotiable_price"),
                "statusid", "0");
    }

    private static Reply removeLines(Predicate<Map<String, String>> p, String what) {
        return Db.cart.remove(p) == 0 ? Reply.notFound(what) : Reply.ok("deleted");
    }

    static Reply delcart(Req q) {
        return removeLines(c -> c.get("id").equals(q.get("cartid")), "cart line");
    }

    /** The shopper's lines of one shop in the given status. */
    static Reply delvendorcart(Req q) {
        return removeLines(c -> c.get("vendorid").equals(q.get("vendorid")) && c.get("userid").equals(q.get("userid"))
                && c.get("statusid").equals(q.get("statusid")), "cart line");
    }

    /** delcartprod.php: the lines of a deleted item, in every cart. */
    static Reply delcartprod(Req q) {
        Db.cart.remove(c -> c.get("productid").equals(q.get("productid")));
        return Reply.ok("deleted");
    }

    /** The shopper orders the shop's lines that have a price (status 0): they get the order id, date, time, address. */
    static Reply addorder(Req q) {
        if (q.get("orderid").isEmpty()) {
            return Reply.error(400, "orderid is needed");
        }
        List<Map<String, String>> lines = Db.cart.where(c -> c.get("userid").equals(q.get("userid"))
                && c.get("vendorid").equals(q.get("vendorid")) && c.get("statusid").equals("0"));
        if (lines.isEmpty()) {
            return Reply.notFound("cart line");
        }
        for (Map<String, String> c : lines) {
            q.update(c, "orderid", "orderdate", "ordertime", "useraddress");
            c.put("statusid", "2");
        }
        return Reply.ok("ordered");
    }

    private static List<Map<String, String>> order(String orderid, String status) {
        return Db.cart.where(c -> !orderid.isEmpty() && c.get("orderid").equals(orderid) && c.get("statusid").equals(status));
    }

    /** order_confirm.php: the shop confirms an order (2 -> 3) with its delivery price and amount. */
    static Reply confirm(Req q) {
        List<Map<String, String>> lines = order(q.get("orderid"), "2");
        if (lines.isEmpty()) {
            return Reply.notFound("order");
        }
        for (Map<String, String> c : lines) {
            q.update(c, "deliveryprice", "amountpay");
            c.put("statusid", "3");
        }
        return Reply.ok("confirmed");
    }

    /** orderdeliver.php: 3 -> 4. */
    static Reply deliver(Req q) {
        List<Map<String, String>> lines = order(q.get("orderid"), "3");
        if (lines.isEmpty()) {
            return Reply.notFound("order");
        }
        for (Map<String, String> c : lines) {
            c.put("statusid", "4");
            c.put("delivertouser", "yes");
        }
        return Reply.ok("delivered");
    }

    /** orderhistoryadd.php: keeps the order's lines for both histories (before delorder.php removes them). */
    static Reply historyadd(Req q) {
        String orderid = q.get("orderid");
        List<Map<String, String>> lines = Db.cart.where(c -> !orderid.isEmpty() && c.get("orderid").equals(orderid));
        if (lines.isEmpty()) {
            return Reply.notFound("order");
        }
        Db.history.remove(h -> h.get("orderid").equals(orderid));
        for (Map<String, String> c : lines) {
            Map<String, String> h = Db.history.add();
            c.forEach((k, v) -> h.putIfAbsent(k, v));
        }
        return Reply.ok("kept");
    }

    static Reply delorder(Req q) {
        String orderid = q.get("orderid");
        return removeLines(c -> !orderid.isEmpty() && c.get("orderid").equals(orderid), "order");
    }

    /** vendororderlist.php: the shop's lines in every cart, grouped by shopper. */
    static Reply vendororderlist(Req q) {
        return Reply.list(sorted(Db.cart.where("vendorid", q.get("vendorid")), "userid"));
    }

    private static boolean same(String a, String b) {
        return !b.isEmpty() && a.equals(b);
    }

    static Reply vendorhistory(Req q) {
        return Reply.list(Db.history.where(h -> same(h.get("vendorid"), q.get("vendorid"))
                || same(h.get("vendorobjectid"), q.get("vendorobjectid"))));
    }

    static Reply userhistory(Req q) {
        return Reply.list(Db.history.where(h -> same(h.get("userid"), q.get("userid"))
                || same(h.get("userobjectid"), q.get("userobjectid"))));
    }

    /** cartlistven_user.php: the history of one shopper with one shop, by their QuickBlox ids. */
    static Reply pairhistory(Req q) {
        return Reply.list(Db.history.where(h -> same(h.get("userobjectid"), q.get("userobjectid"))
                && same(h.get("vendorobjectid"), q.get("vendorobjectid"))));
    }

    // ---- favourite shops, wishlist, reports

    static Reply favlist(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> f : Db.favourites.where("userid", q.get("userid"))) {
            Map<String, String> v = Db.vendors.byId(f.get("vendorid"));
            out.add(Json.obj("id", f.get("id"), "vendorid", f.get("vendorid"), "vendorname", f.get("vendorname"),
                    "shopdesc", v.get("descr"), "vendorimage", f.get("vendorimage"), "instagramid", f.get("instagramid"),
                    "staffpick", v.get("staffpick")));
        }
        return Reply.list(out);
    }

    static Reply addfav(Req q) {
        if (Db.users.byId(q.get("userid")) == null || Db.vendors.byId(q.get("vendorid")) == null) {
            return Reply.notFound("user or vendor");
        }
        if (Db.favourites.where(f -> f.get("userid").equals(q.get("userid"))
                && f.get("vendorid").equals(q.get("vendorid"))).isEmpty()) {
            Db.favourites.add(q.pairs("userid", "username", "vendorid", "vendorname", "prodstatus", "vendorimage",
                    "instagramid"));
        }
        return Reply.ok("added");
    }

    static Reply delfav(Req q) {
        int n = Db.favourites.remove(f -> f.get("userid").equals(q.get("userid"))
                && f.get("vendorid").equals(q.get("vendorid")));
        return n == 0 ? Reply.notFound("favourite") : Reply.ok("deleted");
    }

    static Reply addwish(Req q) {
        if (Db.users.byId(q.get("userid")) == null || Db.products.byId(q.get("productid")) == null) {
            return Reply.notFound("user or product");
        }
        if (Db.wishes.where(w -> w.get("userid").equals(q.get("userid"))
                && w.get("productid").equals(q.get("productid"))).isEmpty()) {
            Db.wishes.add(q.pairs("userid", "productid"));
        }
        return Reply.ok("added");
    }

    static Reply delwish(Req q) {
        int n = Db.wishes.remove(w -> w.get("userid").equals(q.get("userid"))
                && w.get("productid").equals(q.get("productid")));
        return n == 0 ? Reply.notFound("wish") : Reply.ok("deleted");
    }

    /** wishproductlist(android).php: the item rows, "id" being the wishlist row and "productid" the item. */
    static Reply wishlist(Req q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> w : Db.wishes.where("userid", q.get("userid"))) {
            Map<String, String> p = Db.products.byId(w.get("productid"));
            Map<String, String> row = new LinkedHashMap<>(p);
            row.put("id", w.get("id"));
            row.put("productid", p.get("id"));
            out.add(row);
        }
        return Reply.list(out);
    }

    static Reply addreport(Req q) {
        Db.reports.add(q.pairs("userid", "username", "reason", "reportdate", "reporttime", "vendorpic", "vendorid",
                "vendorname"));
        return Reply.ok("reported");
    }

    // ---- friends (rows: user_sent, user_received, status "sent" then "accept") and recommendations

    static Reply searchuser(Req q) {
        String w = q.get("username").trim().toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> u : Db.users.where(u -> u.get("username").toLowerCase().contains(w))) {
            out.add(Json.obj("id", u.get("id"), "username", u.get("username"), "photo", u.get("photo")));
        }
        return Reply.list(out);
    }

    static Reply addfriend(Req q) {
        String from = q.get("user_sent");
        String to = q.get("user_received");
        if (Db.users.byId(from) == null || Db.users.byId(to) == null || from.equals(to)) {
            return Reply.notFound("user");
        }
        List<Map<String, String>> old = Db.friends.where(f -> f.get("user_sent").equals(from) && f.get("user_received").equals(to)
                || f.get("user_sent").equals(to) && f.get("user_received").equals(from));
        Map<String, String> f = old.isEmpty() ? Db.friends.add("user_sent", from, "user_received", to, "status", "sent")
                : old.get(0);
        return Reply.json(Json.obj("status", "True", "message", "Request sent", "id", f.get("id")));
    }

    private static Map<String, String> friendOut(Map<String, String> f) {
        Map<String, String> s = Db.users.byId(f.get("user_sent"));
        Map<String, String> r = Db.users.byId(f.get("user_received"));
        Map<String, String> out = new LinkedHashMap<>(f);
        out.put("user_sent_username", s.get("username"));
        out.put("user_sent_photo", s.get("photo"));
        out.put("user_sent_userobjectid", s.get("userobjectid"));
        out.put("user_received_username", r.get("username"));
        out.put("user_received_img", r.get("photo"));
        out.put("user_received_objectid", r.get("userobjectid"));
        return out;
    }

    private static List<Map<String, String>> friendsOut(List<Map<String, String>> rows) {
        return rows.stream().map(Orders::friendOut).toList();
    }

    static Reply requestsReceived(Req q) {
        return Reply.list(friendsOut(Db.friends.where("user_received", q.get("user_received"))));
    }

    static Reply requestsSent(Req q) {
        return Reply.list(friendsOut(Db.friends.where("user_sent", q.get("user_sent"))));
    }

    /** friend_req_list.php: a top-level array of the rows on either side of the user. */
    static Reply friendlist(Req q) {
        String u = q.get("userid");
        return Reply.json(friendsOut(Db.friends.where(f -> f.get("user_sent").equals(u) || f.get("user_received").equals(u))));
    }

    static Reply editrequest(Req q) {
        Map<String, String> f = Db.friends.byId(q.get("requestid"));
        if (f == null) {
            return Reply.notFound("request");
        }
        f.put("status", q.get("status"));
        return Reply.ok(q.get("status"));
    }

    /** recommend.php: fid is a friendship row id; the recommendation goes to the other side of it. */
    static Reply recommend(Req q) {
        Map<String, String> f = Db.friends.byId(q.get("fid"));
        String uid = q.get("uid");
        if (f == null || !uid.equals(f.get("user_sent")) && !uid.equals(f.get("user_received"))) {
            return Reply.notFound("friendship");
        }
        String other = uid.equals(f.get("user_sent")) ? f.get("user_received") : f.get("user_sent");
        Map<String, String> r = Db.recommendations.add("uid", uid, "fid", other, "friendship", f.get("id"),
                "vid", q.get("vid"), "pid", q.get("pid"), "vimg", q.get("vimg"));
        return Reply.json(Json.obj("status", "True", "message", "Recommended", "id", r.get("id")));
    }

    /** recommend_list.php: fid is the reader's user id. */
    static Reply recommendlist(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : Db.recommendations.where("fid", q.get("fid"))) {
            Map<String, String> u = Db.users.byId(r.get("uid"));
            Map<String, String> f = Db.users.byId(r.get("fid"));
            Map<String, String> v = Db.vendors.byId(r.get("vid"));
            Map<String, String> p = Db.products.byId(r.get("pid"));
            out.add(Json.obj("id", r.get("id"), "uid", r.get("uid"), "uname", u.get("username"), "uimage", u.get("photo"),
                    "fid", r.get("fid"), "fname", f.get("username"), "fimage", f.get("photo"),
                    "vid", r.get("vid"), "vname", v == null ? "" : v.get("fullname_shopname"),
                    "vimage", !r.get("vimg").isEmpty() || v == null ? r.get("vimg") : v.get("imagee"),
                    "pid", r.get("pid"), "productname", p == null ? "" : p.get("prodname"),
                    "productimage", p == null ? "" : p.get("prodimg1"), "productdesc", p == null ? "" : p.get("prod_desc"),
                    "productprice", p == null ? "" : p.get("unitprice"), "soldout", p == null ? "" : p.get("soldout"),
                    "negotiable_price", p == null ? "" : p.get("negotiable_price")));
        }
        return Reply.list(out);
    }

    // ---- chat messages

    /** receiver.php: the messages sent to the user. */
    static Reply receiver(Req q) {
        return Reply.json(Db.messages.where("toid", q.get("userid")));
    }
}
