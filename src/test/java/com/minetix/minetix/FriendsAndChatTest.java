/*
 * JUnit tests run under Robolectric that drive the app's screens end to end for friends,
 * recommendations, mentions, the cart, chat and push events. Helpers build people, shops and items
 * through WebServiceHandler and QuickBlox calls. The as() helpers switch which device is in use by
 * rewriting globals and the saved preferences and logging out of chat. Every open, press and typed
 * entry is followed by settle(), which runs the main looper and waits for the app's own threads,
 * so each assertion reads a finished screen. Push events are checked by count: a test notes how
 * many exist, acts, then looks only at the events added since.
 */
package com.minetix.minetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.minetix.minetix.core.ChatActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends, recommendations, mentions, chat and push events. Where a job joins two people, each has a device:
 * switching the device puts that person's login in globals and in the saved login, as their own app holds it;
 * the web-service and QuickBlox stand-ins are the shared services.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndChatTest {

    /**
     * The running application under Robolectric. The helpers set login, language and vendor data
     * on it, and the screens read them from there.
     */
    private Globals globals;

    /** A signed-up shopper with a picture: its login row and its saved login. */
    private static final class Person {
        String name;
        String email;
        String language;
        /**
         * The login row from the second sign-in, so it holds the id, the photo address and the
         * user object id that the tests compare against.
         */
        HashMap<String, String> row;
    }

    /** A signed-in shop: its vendor login, its chat user. */
    private static final class Shop {
        String name;
        /**
         * The language the shop's device uses in as(Shop); a test may change it before switching
         * to the shop.
         */
        String language = "english";
        String instagramId;
        String vendorid;
        String email;
        /**
         * The shop's chat user id as a string. Items and the vendor record carry it, and push
         * events to the shop are addressed to it.
         */
        String chatId;
        /**
         * The vendor login list as globals held it right after sign-in; as(Shop) puts it back.
         */
        ArrayList<HashMap<String, String>> login;
    }

    @Before
    public void setUp() throws Exception {
        // Started before every test; each test then makes its own people, shops and items.
        StubServer.start();
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    private Person shopper(String first, String language) throws Exception {
        Person p = new Person();
        p.language = language;
        p.name = Ui.unique(first + " ");
        p.email = Ui.signInShopper(globals, p.name);
        List<NameValuePair> picture = new ArrayList<NameValuePair>();
        // The new shopper's id is read from the first login row, which signInShopper left in
        // globals.
        picture.add(new BasicNameValuePair("userid", globals.getLoginList().get(0).get("id")));
        // The picture is sent in the "filename" field as Base64 text of a PNG from the server's
        // data folder.
        picture.add(new BasicNameValuePair("filename", Base64.getEncoder().encodeToString(Files.readAllBytes(
                Paths.get(System.getProperty("stub.server.data"), "images", "cat1.png")))));
        new JSONParser().makeHttpRequest("https://minetix.example/minetix2/edituserimg.php?", "POST", picture);
        // Signing in again reloads the login row, now with the photo address from the upload,
        // which the assertion then checks starts with "http".
        WebServiceHandler.UserLogin(globals, Ui.loginUrl(p.email, "secret123"));
        p.row = globals.getLoginList().get(0);
        assertTrue(p.row.get("photo").startsWith("http"));
        return p;
    }

    /** Two shoppers who are friends already (the request sent and accepted as Friendslist does). */
    private void friends(Person from, Person to) {
        // Sends a request from one person to the other, loads the receiver's request list and
        // accepts its first entry. This relies on that list holding only this request.
        WebServiceHandler.addfriendslist(globals, from.row.get("id"), to.row.get("id"));
        WebServiceHandler.friendrequestlists(globals, to.row.get("id"));
        WebServiceHandler.accept_request(globals, globals.getfriendreqlist().get(0).get("id"), "accept");
    }

    /** A seeded Instagram shop (registered now or before), signed in, with its own chat user as its objectid. */
    private Shop shop(String instagramId, String account, String name) throws Exception {
        Shop s = new Shop();
        s.name = name;
        s.instagramId = instagramId;
        Ui.signInShop(globals, instagramId, account, name);
        s.login = globals.getVendorLoginList();
        s.vendorid = globals.getvendorid();
        // Becomes the shop's chat login, which as(Shop) saves as the username.
        s.email = Ui.unique(account) + "@mail.example";
        QBUser chat = new QBUser(s.email, "secret123");
        chat.setFullName(name);
        // signUp fills in the user's id, which the next line reads.
        QBUsers.signUp(chat);
        s.chatId = chat.getId().toString();
        // Stores the chat id on the vendor record, so the shop's items and cart lines carry it.
        WebServiceHandler.Editservice(globals, s.vendorid, s.chatId);
        return s;
    }

    /** A new item of the shop as the shoppers' search finds it; the shop's chat user is its "objectid". */
    private HashMap<String, String> item(Shop shop, String price, String negotiable) throws Exception {
        String item = Ui.unique("Baklava ");
        // The shop's chat id is passed last and ends up as the item's "objectid". The caller picks
        // the price mode: a price with "", or "" with "Ask for Price".
        WebServiceHandler.AddNewProductservice(globals, shop.name, item, item, "With honey", price, "", "",
                shop.vendorid, "2", "3", negotiable, "http://shop.example/images/ig1001_1.png", "", "Food", "Sweets",
                "", "no", shop.chatId);
        // Searches by the new item's name and takes the first result as the item.
        WebServiceHandler.searchitem(globals, item);
        return globals.getVendorProductList().get(0);
    }

    /** The person's device is the one in use: its login in globals and saved, no one else signed in to chat. */
    private void as(Person p) {
        // A fresh one-row list, so the screens see only this person as signed in.
        ArrayList<HashMap<String, String>> login = new ArrayList<HashMap<String, String>>();
        login.add(p.row);
        device(login, p.language, p.email, "");
    }

    /** The shop's device is the one in use: the vendor signed in, its chat login saved. */
    private void as(Shop s) {
        // Sets an empty shopper login and login type "instagram", then the vendor's fields. The
        // chat login saved is the shop's email.
        device(new ArrayList<HashMap<String, String>>(), s.language, s.email, "instagram");
        globals.setVendorLoginList(s.login);
        globals.setvendorid(s.vendorid);
        globals.setInstagram_id(s.instagramId);
    }

    private void device(ArrayList<HashMap<String, String>> login, String language, String chatLogin, String type) {
        globals.setLoginList(login);
        globals.set_Language(language);
        PreferenceManager.getDefaultSharedPreferences(globals).edit().putString("username", chatLogin)
                .putString("password", "secret123").putString("logintype", type).commit();
        // Logging out makes the next screen sign in with the saved login, as
        // ChatActivity.whenLoggedIn does.
        QBChatService.getInstance().logout();
    }

    /** Lets the screens' worker threads, callbacks and delayed steps run until nothing is left to do. */
    private static void settle() throws InterruptedException {
        // Fails with "screens still busy" once 20 seconds have passed.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // The app counts as done only after 3 passes in a row find nothing to do; one busy pass
        // resets the count to 0.
        while (quiet < 3) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            main.idleFor(Duration.ofMillis(300));
            // A pass is busy when the main looper has work, or when any other live thread is
            // unnamed or has a frame of an app class other than StubServer in its stack.
            boolean busy = !main.isIdle() || Thread.getAllStackTraces().entrySet().stream()
                    .anyMatch(t -> t.getKey() != Thread.currentThread() && t.getKey().isAlive()
                            && (t.getKey().getName().isEmpty() || Arrays.stream(t.getValue())
                                    .anyMatch(f -> f.getClassName().startsWith("com.minetix.minetix.")
                                            && !f.getClassName().startsWith(StubServer.class.getName()))));
            Duration next = main.getNextScheduledTaskTime();
            // A main-thread step due within 5 s also counts as busy: one due in 4 s keeps the loop
            // waiting, one due in 6 s is left for later. A zero Duration means nothing is
            // scheduled.
            busy |= !next.isZero() && next.toMillis() - SystemClock.uptimeMillis() < 5000;
            quiet = busy ? 0 : quiet + 1;
            assertTrue("screens still busy", System.currentTimeMillis() < end);
            // The short sleep gives worker threads time to run between passes.
            Thread.sleep(20);
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // setup drives the activity through create, start and resume before settling.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        return open(screen, new Intent(globals, screen));
    }

    /** The view, which the user must be able to see (it and all around it visible) to use it. */
    private static <V extends View> V shown(View parent, int id) {
        V view = parent.findViewById(id);
        // Walks from the view up to the root, stopping where a parent is not a View. Any invisible
        // or gone view on the way fails with the id's resource name.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            assertEquals("not shown: " + parent.getResources().getResourceEntryName(id), View.VISIBLE,
                    ((View) v).getVisibility());
        }
        return view;
    }

    private static <V extends View> V shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    private static void press(View view) throws InterruptedException {
        Ui.tap(view);
        settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row the list shows at that position. */
    private static View row(Activity screen, int listId, int position) {
        ListView list = shown(screen, listId);
        assertTrue("no row " + position, position < list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row, so the row reflects the data as
        // it stands now.
        return list.getAdapter().getView(position, null, list);
    }

    /** The address of the picture the image view is showing (or loading). */
    private static String picture(View row, int id) {
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(id));
        return key == null ? null : key.substring(0, key.lastIndexOf('_'));
    }

    private static void typeAndEnter(EditText field, String text) throws InterruptedException {
        field.setText(text);
        // Only a key-down Enter is sent.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private static Intent next(Activity screen) {
        // Each call returns and removes the oldest started intent not yet taken, or returns null.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void friendRequestAcceptedThenBothListEachOtherAndSearchAgain() throws Exception {
        Person a = shopper("Amal", "english");
        Person b = shopper("Badr", "arabic");
        as(a);
        Friendslist screen = open(Friendslist.class);
        // The search button reveals the name field used next.
        press(shown(screen, R.id.search));
        typeAndEnter(shown(screen, R.id.username), b.name);
        View found = row(screen, R.id.userlist, 0);
        assertEquals(b.name, text(found, R.id.username));
        assertEquals(b.row.get("photo"), picture(found, R.id.userpic));
        // Before any request, the found stranger's button reads "Request".
        assertEquals("Request", text(found, R.id.friendbtn));
        press(found.findViewById(R.id.friendbtn));
        // Sending the request starts Friendslist again.
        assertEquals(Friendslist.class.getName(), next(screen).getComponent().getClassName());

        as(b);
        screen = open(Friendslist.class);
        // The receiver's screen counts the one pending request; pressing it lists the requester.
        assertEquals("YOU HAVE 1 FRIENDS REQUESTS", text(screen.getWindow().getDecorView(), R.id.request));
        press(shown(screen, R.id.request));
        View request = row(screen, R.id.userlist, 0);
        assertEquals(a.name, text(request, R.id.username));
        assertEquals(a.row.get("photo"), picture(request, R.id.userpic));
        press(request.findViewById(R.id.friendbtn));
        assertEquals(Friendslist.class.getName(), next(screen).getComponent().getClassName());

        // Each side in turn checks that the other is now its first friend and that no request is
        // pending.
        Person[][] sides = { { b, a }, { a, b } };
        for (Person[] side : sides) {
            as(side[0]);
            screen = open(Friendslist.class);
            assertEquals("YOU HAVE 0 FRIENDS REQUESTS", text(screen.getWindow().getDecorView(), R.id.request));
            View friend = row(screen, R.id.userlist, 0);
            assertEquals(side[1].name, text(friend, R.id.username));
            assertEquals(side[1].row.get("photo"), picture(friend, R.id.userpic));
        }

        // Runs twice on the screen left from the loop's last pass, which is a's. Each round
        // searches for b, sees "Friends" on the button, then Cancel brings the friends list back.
        for (int round = 0; round < 2; round++) {
            press(shown(screen, R.id.search));
            typeAndEnter(shown(screen, R.id.username), b.name);
            assertEquals("Friends", text(row(screen, R.id.userlist, 0), R.id.friendbtn));
            press(shown(screen, R.id.cancel));
            assertEquals(b.name, text(row(screen, R.id.userlist, 0), R.id.username));
        }
    }

    @Test
    public void itemsRecommendedFromSearchAreInTheFriendsMentionsAndOneGoesToTheirCart() throws Exception {
        Person a = shopper("Amal", "english");
        Person b = shopper("Badr", "arabic");
        friends(a, b);
        Shop sweetsShop = shop("1002", "kuwait.sweets", "Kuwait Sweets");
        HashMap<String, String> decor = item(shop("1003", "home.decor.kw", "Home Decor KW"), "", "Ask for Price");
        HashMap<String, String> sweets = item(sweetsShop, "2.500 KD", "");
        // b receives the sweets and the decor from a, the decor a second time confirmed and then
        // cancelled at once. a receives only the sweets, from b.
        recommend(b, sweets, a, false);
        recommend(a, sweets, b, false);
        recommend(a, decor, b, false);
        recommend(a, decor, b, true);
        WebServiceHandler.AllVendorList(globals);

        as(b);
        // Two other lines go straight into b's cart under the sweets shop, so after the add below
        // the cart holds three lines.
        for (String other : new String[] {"Halva", "Tea"}) {
            Shopping.post("addtocart.php", "userid", b.row.get("id"), "vendorid", sweets.get("vendorid"),
                    "productid", other, "productname", other, "statusid", "0");
        }
        MentionList mentions = open(MentionList.class);
        View first = row(mentions, R.id.list, 0);
        assertEquals(sweets.get("productname"), text(first, R.id.productname));
        assertEquals("Kuwait Sweets", text(first, R.id.vendorname));
        assertEquals("2.500 KD", text(first, R.id.productamount));
        assertEquals("With honey", text(first, R.id.productdescription));
        assertEquals(sweets.get("prodimage"), picture(first, R.id.productimage));
        View second = row(mentions, R.id.list, 1);
        assertEquals("Home Decor KW", text(second, R.id.vendorname));
        assertEquals("Ask for Price", text(second, R.id.productamount));
        // Adds the first mention, the sweets, to the cart.
        press(first.findViewById(R.id.addtocart));
        assertEquals("Product added to cart", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        assertEquals("1", text(shown(mentions, R.id.cartvalue), R.id.cartvalue));
        WebServiceHandler.cartListVendor(globals, b.row.get("id"));
        assertEquals(3, globals.getCartListUser().size());
        // The sweets line is found by product id, because the cart's other two lines share its
        // vendor.
        HashMap<String, String> line = globals.getCartListUser().stream()
                .filter(l -> sweets.get("id").equals(l.get("productid"))).findFirst().get();
        assertEquals(sweets.get("id"), line.get("productid"));
        assertEquals(sweets.get("vendorid"), line.get("vendorid"));
        assertEquals("Kuwait Sweets", line.get("vendorname"));
        assertEquals(sweets.get("productname"), line.get("productname"));
        assertEquals(sweets.get("prodimage"), line.get("prodimage"));
        assertEquals("2.500 KD", line.get("unitprice"));
        assertEquals("0", line.get("statusid"));
        assertEquals(sweetsShop.chatId, line.get("vendorobjectid"));
        // the next add is refused (the server knows no such shopper)
        HashMap<String, String> unknown = new HashMap<String, String>(b.row);
        unknown.put("id", "0");
        globals.getLoginList().set(0, unknown);
        press(second.findViewById(R.id.addtocart));
        assertEquals("Error \nplease try after some time", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the count at 1.
        assertEquals("1", text(shown(mentions, R.id.cartvalue), R.id.cartvalue));

        as(a);
        mentions = open(MentionList.class);
        // a was recommended only the sweets, by b.
        assertEquals(1, ((ListView) shown(mentions, R.id.list)).getAdapter().getCount());
        assertEquals(sweets.get("productname"), text(row(mentions, R.id.list, 0), R.id.productname));
    }

    /**
     * From the item's double-tap menu in the search, the one shopper recommends the item to the other; or confirms
     * and cancels the screen at once, which then shows nothing.
     */
    private void recommend(Person from, HashMap<String, String> item, Person to, boolean cancel) throws Exception {
        as(from);
        Searching search = open(Searching.class);
        // Switches the search to items before typing the name.
        press(shown(search, R.id.itemsl));
        typeAndEnter(shown(search, R.id.search), item.get("productname"));
        View found = row(search, R.id.list, 0);
        // Two clicks in a row count as the double tap that opens the item's menu dialog.
        found.performClick();
        found.performClick();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.recommand));
        // Recommand is opened from the intent that the menu's button started.
        Recommand screen = open(Recommand.class, next(search));
        assertEquals(item.get("vendorname"), text(shown(screen, R.id.vendorname), R.id.vendorname));
        View friend = row(screen, R.id.list, 0);
        assertEquals(to.name, text(friend, R.id.username));
        assertEquals(to.row.get("photo"), picture(friend, R.id.userpic));
        press(friend.findViewById(R.id.friendbtn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (!cancel) {
            press(confirm.findViewById(R.id.btn));
            return;
        }
        // Clicked without settling, so Cancel is pressed before the confirmation's work has run.
        confirm.findViewById(R.id.btn).performClick();
        press(shown(screen, R.id.cancel));
        // No new dialog appears after Cancel, so the latest dialog is still the confirmation.
        assertSame("Recommand shows a dialog after Cancel", confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chatBarsSignInToChatAndOpenTheChatList() throws Exception {
        Person shopper = shopper("Chadi", "english");
        Shop shop = shop("1002", "kuwait.sweets", "Kuwait Sweets");
        List<Class<? extends Activity>> shopperBars = Arrays.asList(MinetixHome.class, MinetixHomeAr.class,
                Searching.class, UserCartList.class);
        List<Class<? extends Activity>> shopBars = Arrays.asList(VendorHome.class, VendorHomes.class, Order.class,
                VendorSearching.class);
        for (Class<? extends Activity> bar : shopperBars) {
            as(shopper);
            chatBarOpensTheList(bar, shopper.email);
        }
        for (Class<? extends Activity> bar : shopBars) {
            as(shop);
            chatBarOpensTheList(bar, shop.email);
        }
    }

    private void chatBarOpensTheList(Class<? extends Activity> bar, String chatLogin) throws Exception {
        // The Arabic screens open with Arabic set; it stays set until the next as() call sets the
        // language again.
        if (bar == MinetixHomeAr.class || bar == VendorHomes.class) {
            globals.set_Language("arabic");
        }
        Activity screen = open(bar);
        // Empties the intents the screen started on opening, so the intent read next comes from
        // the chat bar.
        while (next(screen) != null) {
            // only what the chat bar starts counts
        }
        press(shown(screen, R.id.chatbar));
        Intent list = next(screen);
        assertNotNull(bar.getSimpleName(), list);
        assertEquals(bar.getSimpleName(), UserList.class.getName(), list.getComponent().getClassName());
        // The chat bar signed in with the saved login of the device in use.
        assertEquals(bar.getSimpleName(), chatLogin, QBChatService.getInstance().getUser().getLogin());
        assertFalse(bar.getSimpleName() + " keeps its wait dialog", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartChatIconOpensTheShopsConversationAndMessagesShowOnBothSidesInOrder() throws Exception {
        Person shopper = shopper("Dana", "english");
        Shop shop = shop("1003", "home.decor.kw", "Home Decor KW");
        HashMap<String, String> item = item(shop, "4.000 KD", "");
        // A cart line for the item with status "0", carrying the shopper's and the item's object
        // ids.
        WebServiceHandler.AddToCartService(globals, shopper.row.get("id"), shopper.name, "", shop.vendorid, "",
                shop.name, item.get("prodimage"), "4.000 KD", item.get("productname"), item.get("productname"),
                item.get("id"), "17-12-2026", "10:00", shopper.row.get("userobjectid"), item.get("objectid"),
                "Street 1", "0", "");
        as(shopper);
        UserCartList cart = open(UserCartList.class);
        View line = row(cart, R.id.list, 0);
        // The extra settle lets the row's own work finish before its chat icon is pressed.
        settle();
        press(line.findViewById(R.id.chatvendor));
        // The chat icon starts ChatActivity for the shop, whose title must be the shop's name.
        ChatActivity chat = open(ChatActivity.class, next(cart));
        assertEquals(shop.name, text(shown(chat, R.id.chat_title), R.id.chat_title));
        say(chat, "Is it in stock?");
        say(chat, "I would take two");

        as(shop);
        // The shop finds the conversation under the shopper's email, and both messages show that
        // email as writer.
        chat = conversation(open(VendorHome.class), shopper.email);
        assertEquals(Arrays.asList(shopper.email + ": Is it in stock?", shopper.email + ": I would take two"),
                messages(chat));
        say(chat, "Yes, two left");

        as(shopper);
        // The shopper finds it under the shop's name, which shop() set as the chat user's full
        // name, with all three messages oldest first.
        chat = conversation(open(MinetixHome.class), shop.name);
        assertEquals(Arrays.asList(shopper.email + ": Is it in stock?", shopper.email + ": I would take two",
                shop.name + ": Yes, two left"), messages(chat));
    }

    /** From the screen's chat bar, the conversation with the one named in the chat list. */
    private ChatActivity conversation(Activity screen, String with) throws Exception {
        press(shown(screen, R.id.chatbar));
        UserList list = open(UserList.class, next(screen));
        ListView dialogs = shown(list, R.id.chat_dialogs);
        for (int i = 0; i < dialogs.getAdapter().getCount(); i++) {
            // The chat list's items are compared with the name using equals.
            if (dialogs.getAdapter().getItem(i).equals(with)) {
                // Clicking the row starts the conversation, which is then opened from that intent.
                dialogs.performItemClick(null, i, i);
                return open(ChatActivity.class, next(list));
            }
        }
        throw new AssertionError("no conversation with " + with);
    }

    private static void say(ChatActivity chat, String message) throws InterruptedException {
        ((EditText) shown(chat, R.id.chat_message_text)).setText(message);
        press(shown(chat, R.id.chat_send));
    }

    /** The conversation's messages as shown, oldest first: "writer: text". */
    private static List<String> messages(ChatActivity chat) {
        ListView list = shown(chat, R.id.chat_messages);
        List<String> shownMessages = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The writer label ends with ":", so a row reads, for example, "Kuwait Sweets: Yes,
            // two left".
            shownMessages.add(text(row, R.id.label_username) + " " + text(row, R.id.label_message));
        }
        return shownMessages;
    }

    @Test
    public void cartSendsAskedPriceCancelledAndOrderedToTheShop() throws Exception {
        Person shopper = shopper("Eman", "english");
        Shop sweets = shop("1002", "kuwait.sweets", "Kuwait Sweets");
        Shop decor = shop("1003", "home.decor.kw", "Home Decor KW");
        // The line added with status "1" is the one the cart sends an "Asked Price" event for when
        // it opens.
        HashMap<String, String> asked = inCart(shopper, item(sweets, "", "Ask for Price"), "1");
        HashMap<String, String> dropped = inCart(shopper, item(decor, "2.000 KD", ""), "0");
        as(shopper);
        // Events that already exist are left out of the check.
        int before = QBPushNotifications.getEvents().size();
        UserCartList cart = open(UserCartList.class); // newest first: the asked line heads the second shop's lines
        assertSent(before, shopper.name + " Asked Price of " + asked.get("productname") + " to " + sweets.chatId);

        // Edit mode shows each line's delete button.
        press(shown(cart, R.id.edit));
        before = QBPushNotifications.getEvents().size();
        press(shown(rowWith(cart, R.id.list, "productid", dropped.get("id")), R.id.deleteproduct));
        assertSent(before, shopper.name + " Cancel Order Of " + dropped.get("productname") + " to " + decor.chatId);

        // A new line to order, because the dropped one was deleted; the cart is reopened to show
        // it.
        HashMap<String, String> ordered = inCart(shopper, item(decor, "3.000 KD", ""), "0");
        cart = open(UserCartList.class);
        before = QBPushNotifications.getEvents().size();
        press(shown(rowWith(cart, R.id.list, "productid", ordered.get("id")), R.id.order));
        assertSent(before, shopper.name + " has order " + ordered.get("productname") + " to " + decor.chatId);
    }

    /** The item in the shopper's cart with that status, as adding it there leaves it; returns the item. */
    private HashMap<String, String> inCart(Person shopper, HashMap<String, String> item, String status) {
        // Adds the line with the given status and the item's own vendor, price, object id and
        // negotiable price.
        WebServiceHandler.AddToCartService(globals, shopper.row.get("id"), shopper.name, "", item.get("vendorid"), "",
                item.get("vendorname"), item.get("prodimage"), item.get("unitprice"), item.get("productname"),
                item.get("productname"), item.get("id"), "17-12-2026", "10:00", shopper.row.get("userobjectid"),
                item.get("objectid"), "Street 1", status, item.get("negotiable_price"));
        // Returns the item, not the cart line, so callers read the item's name and id.
        return item;
    }

    /** The list's row whose data has that value. */
    private static View rowWith(Activity screen, int listId, String key, String value) {
        ListView list = shown(screen, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by a field of their backing map, and the first match is built with
            // a null convertView.
            if (value.equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get(key))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row with " + key + " " + value);
    }

    /** The push event is among those created since that many. */
    private static void assertSent(int from, String expected) throws InterruptedException {
        // Settles first, so events sent by background work are already in the list.
        settle();
        List<String> sent = new ArrayList<String>();
        // Each new event is written as its message, then " to " and its user ids joined by commas,
        // for the comparison.
        for (QBEvent event : QBPushNotifications.getEvents().subList(from, QBPushNotifications.getEvents().size())) {
            sent.add(event.getMessage() + " to " + event.getUserIds().stream().map(String::valueOf)
                    .collect(Collectors.joining(",")));
        }
        assertTrue(expected + " not in " + sent, sent.contains(expected));
    }

    @Test
    public void shopsOrderScreensSendPriceDeclaredConfirmedDeliveredAndCancelledToTheShopper() throws Exception {
        Person shopper = shopper("Fadi", "english");
        Shop shop = shop("1001", "sara.boutique", "Sara Boutique");
        // Set after the shop is made, so as(shop) gives the shop's device Arabic.
        shop.language = "arabic";
        String item = inCart(shopper, item(shop, "", "Ask for Price"), "1").get("productname");
        // Events to the shopper are addressed to the shopper's user object id.
        String to = " to " + shopper.row.get("userobjectid");
        as(shop);
        ChatVendor orders = ordersOf(shopper);
        int before = QBPushNotifications.getEvents().size();
        press(shown(orders, R.id.declareprice));
        View prices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView lines = shown(prices, R.id.productlist);
        ((EditText) lines.getAdapter().getView(0, null, lines).findViewById(R.id.amount)).setText("3");
        press(shown(prices, R.id.declarepriceconfirm));
        assertSent(before, "Sara Boutique Declare Price of " + item + to);

        // Adds an order for this shop and shopper, which the order screen's confirm step acts on.
        WebServiceHandler.Addorderservice(globals, Ui.unique("order"), shop.vendorid,
                shopper.row.get("id"), "17-12-2026", "10:05", "Street 1");
        orders = ordersOf(shopper);
        before = QBPushNotifications.getEvents().size();
        press(shown(orders, R.id.confirm));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) shown(confirm, R.id.deleveryamount)).setText("1");
        press(shown(confirm, R.id.confrimorder));
        press(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm));
        assertSent(before, "Sara Boutique Confirmed Order of " + item + to);

        orders = ordersOf(shopper);
        before = QBPushNotifications.getEvents().size();
        // Starts delivery, confirmed in the dialog that follows.
        press(shown(orders, R.id.startdelevery));
        press(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm));
        assertSent(before, "Sara Boutique Delivered Order of " + item + to);

        // A new fixed-price line, to be cancelled from the shop's order list in edit mode.
        String dropped = inCart(shopper, item(shop, "1.500 KD", ""), "0").get("productname");
        Order list = open(Order.class);
        press(shown(list, R.id.edit));
        before = QBPushNotifications.getEvents().size();
        press(shown(rowWith(list, R.id.list, "userid", shopper.row.get("id")), R.id.delete));
        assertSent(before, "Sara Boutique Cancel Order of " + dropped + to);
    }

    /** The shop's order screen for the shopper (ChatVendor), from the shopper's row in Order. */
    private ChatVendor ordersOf(Person shopper) throws Exception {
        Order list = open(Order.class);
        // The shopper's row in the shop's order list is found by user id; its select button starts
        // ChatVendor.
        press(shown(rowWith(list, R.id.list, "userid", shopper.row.get("id")), R.id.selected));
        return open(ChatVendor.class, next(list));
    }
}
