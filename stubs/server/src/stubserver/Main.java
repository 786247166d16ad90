// Stand-in for the app's web service (a replacement for tests and local runs): one program answering the
// app's calls on 127.0.0.1, port 443 (https; port 80, http, serves only the pictures), by the file name at the
// end of the path, whatever the host and folder; Instagram's /v1/users/... calls too.
// Start: java -cp <classes> stubserver.Main <dataDir> <keystore.p12, password changeit> [loopback address]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {
    private static final Map<String, Function<Req, Reply>> ROUTES = new HashMap<>();

    static {
        // accounts
        route("userreg1", Shop::userreg);
        route("userloginandroid", Shop::userlogin);
        route("forgotpass", Shop::forgotpass);
        route("editvendor", Shop::edituser);
        route("edituserimg", Shop::edituserimg);
        route("editcheck", Shop::editcheck);
        route("vendorreg", Shop::vendorreg);
        route("vendorlogin2android", Shop::vendorlogin);
        route("editvendor1", Shop::editvendor1);
        route("editphone", Shop::editphone);
        route("editvendorimg", Shop::editvendorimg);
        route("editobjectid", Shop::editobjectid);
        route("addvendorsubcat", Shop::addvendorsubcat);
        // catalogue
        route("catlist", Shop::catlist);
        route("subcatlist", Shop::subcatlist);
        route("subcatlistcat", Shop::subcatlistcat);
        route("countrylist", Shop::countrylist);
        route("citylist", Shop::citylist);
        route("citylistall", Shop::citylistall);
        // shops and items
        route("vendorlist", Shop::vendorlist);
        route("search", Shop::searchvendor);
        route("vendorlistsubcat2", Shop::vendorlistsubcat);
        route("premiumvenlist", Shop::premiumvenlist);
        route("vendorlistid", Shop::vendorlistid);
        route("vendorlistvendor", Shop::vendorlistid);
        route("staffpick_yes", q -> Shop.staffpickVendor(q, "yes"));
        route("staffpics_no", q -> Shop.staffpickVendor(q, "no"));
        route("staffpick_yesvendor", q -> Shop.staffpickProducts(q, "yes"));
        route("staffpics_novendor", q -> Shop.staffpickProducts(q, "no"));
        route("addprod", Shop::addprod);
        route("editproduct2", Shop::editproduct);
        route("delprod", Shop::delprod);
        route("delcartprod", Orders::delcartprod);
        for (int n = 1; n <= 5; n++) {
            int slot = n;
            route("editprodimg" + n, q -> Shop.editprodimg(q, slot));
            if (n < 5) {
                route("delprodimg" + n, q -> Shop.delprodimg(q, slot + 1)); // delprodimg1 clears picture 2
            }
        }
        route("productlistingvendorandroid", Shop::productlistingvendor);
        route("searchprod", Shop::searchprod);
        route("prodlist", Shop::prodlist);
        route("prodlistsubcat", Shop::prodlistsubcat);
        route("prodlistpremium2", Shop::prodlistpremium);
        // addresses
        route("addresslistuser", Shop::addresslist);
        route("adduseradd", Shop::addaddress);
        route("edituseradd", Shop::editaddress);
        route("deluseraddress", Shop::deladdress);
        // cart and orders
        route("addtocart", Orders::addtocart);
        route("cartlistuser_ven", Orders::cartlistuser);
        route("editcartquant", Orders::editcartquant);
        route("delcart", Orders::delcart);
        route("delvendorcart", Orders::delvendorcart);
        route("askforprice", Orders::askforprice);
        route("editcartid", Orders::editcartid);
        route("addorder", Orders::addorder);
        route("order_confirm", Orders::confirm);
        route("orderdeliver", Orders::deliver);
        route("orderhistoryadd", Orders::historyadd);
        route("delorder", Orders::delorder);
        route("vendororderlist", Orders::vendororderlist);
        route("vendor_neworderlist", Orders::vendorhistory);
        route("order_userlist", Orders::userhistory);
        route("cartlistven_user", Orders::pairhistory);
        // favourites, wishlist, reports
        route("favvendorlist", Orders::favlist);
        route("addfavvendor", Orders::addfav);
        route("delfavvendor", Orders::delfav);
        route("addwishlist", Orders::addwish);
        route("delwishlist", Orders::delwish);
        route("wishproductlist(android)", Orders::wishlist);
        route("addreport", Orders::addreport);
        // friends and recommendations
        route("searchuser", Orders::searchuser);
        route("addfriendrequest", Orders::addfriend);
        route("friend_req_recv", Orders::requestsReceived);
        route("friend_req_sent", Orders::requestsSent);
        route("friend_req_list", Orders::friendlist);
        route("editrequest", Orders::editrequest);
        route("recommend", Orders::recommend);
        route("recommend_list", Orders::recommendlist);
        // chat kept by the web service (receiver.php is read by VendorHome / VendorHomes)
        route("receiver", Orders::receiver);
    }

    private static void route(String name, Function<Req, Reply> f) {
        ROUTES.put(name, f);
    }

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 3) {
            System.err.println("usage: stubserver.Main <dataDir> <keystore.p12> [loopback address, 127.0.0.1 when none]");
            System.exit(2);
        }
        Db.load(Path.of(args[0]));
        String address = args.length == 3 ? args[2] : "127.0.0.1";

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", Main::handle);
        https.createContext("/", Main::handle);
        http.start();
        https.start();
        System.out.println("stub server ready");
        System.out.flush();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] image;
            Reply reply;
            synchronized (Db.class) {
                image = Db.images.get(name);
                try {
                    // the web service answers its .php calls over https only; pictures are served on both
                    reply = image != null ? null : !(ex instanceof HttpsExchange) && name.endsWith(".php")
                            ? Reply.error(403, "https only") : answer(new Req(path, ex.getRequestURI().getRawQuery(), body), name);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.error(500, e.toString());
                }
            }
            if (image != null) {
                send(ex, 200, Db.isPng(image) ? "image/png" : "image/jpeg", image);
            } else {
                send(ex, reply.status, "application/json; charset=UTF-8", reply.body.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static Reply answer(Req q, String name) {
        if (q.path.startsWith("/v1/users/")) {
            return Shop.instagram(q);
        }
        Function<Req, Reply> f = ROUTES.get(name.endsWith(".php") ? name.substring(0, name.length() - 4) : name);
        return f == null ? Reply.notFound(name) : f.apply(q);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
