/*
 * Holds process-wide state for the Android app: the Application subclass stores itself in a static
 * field during onCreate so any code can reach it through getInstance, and at the same time sets up
 * the QuickBlox SDK with fixed credentials. Most of the rest is setter and getter pairs over
 * single strings and over lists of string-to-string maps, which other code stores here and reads
 * back later. Setters keep the exact list object passed in and copy nothing. Many list getters
 * sort their list in place on every call before returning it, each by one map key compared as
 * strings, so every row in such a list must carry that key.
 */
package com.minetix.minetix;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quickblox.core.QBSettings;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * onCreate, and with it the assignment to instance and the QuickBlox setup, only runs when the
 * platform creates this class as the application object.
 */
public class Globals extends Application{

    /**
     * Stays null until onCreate runs, then holds the one application object for the rest of the
     * process.
     */
    private static Globals instance;

    /**
     * Each row is a HashMap from string keys to string values. Which keys a row needs depends on
     * the getter that sorts its list, since a missing sort key makes the comparator throw.
     */
    private ArrayList<HashMap<String, String>> categoryList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> subCategoryList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> allSubCategoryList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> loginList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> recommendlist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> friendreqsentlist = new ArrayList<HashMap<String, String>>();

    private ArrayList<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> friendlist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> friendreqlist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> friendsentlist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> subCategoryVendorList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> vendorLoginList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> FavVendorList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> productimagelist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> productlist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> vendorProductList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> allVendorList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> allproductlist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> cartListUser = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> reciver_list = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> update_reciver_list = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> recent_chat_list = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> vendorOrderList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> orderVendorList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> orderCartList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> orderUserList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> cartvendors = new ArrayList<HashMap<String, String>>();

    /**
     * Only getfriendreqlist and setfriendreqlist read and write this field.
     */
    private ArrayList<HashMap<String, String>> Alluserlist = new ArrayList<HashMap<String, String>>();

    /**
     * Plain string slots that start null and change only through their own setters. Some accessor
     * names differ from the field names: topic is the receiving side's picture behind getTo_Pic
     * and setTo_Pic, and toid backs getChatTOID. catid, catname, subcatid and subcatname back the
     * getmain... pairs, and fullname_shopname backs the loginvendorname pair.
     */
    private String fromid,toid,chat_id,frompic,topic,fromname,toname,catid,catname,subcatid,subcatname,instagram_account,instagram_id,vendorpic,objectid;
    private String chat,instaname,fullname_shopname,vendorid,descrip,email,chatck,backck;

    /**
     * Replaced as a whole by setvendornames and returned unsorted.
     */
    private ArrayList<String> vendornames = new ArrayList<String>();
    
    private String check;

    /**
     * Package-private rather than private, so classes in this package can reach it directly as
     * well as through getcountryList and setcountryList.
     */
    ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String, String>>();

    private ArrayList<HashMap<String, String>> preVendorList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> premiumProductList = new ArrayList<HashMap<String, String>>();

    private ArrayList<HashMap<String, String>> favProductList = new ArrayList<HashMap<String, String>>();
    /**
     * language is also read by getCategoryList and getSubCategoryList. Only the exact string
     * "arabic" switches them to ordering by Arabic names; null or any other value keeps the plain
     * English-name order.
     */
    private String str_username,str_password,language,citycountry,country,phone,address;
    /**
     * Cart item count, read and written only through setCartItems and getCartItems. It is 0 until
     * set and is never worked out from cartListUser.
     */
    private int size;

    /**
     * Unlike the other lists this one has no initializer, so getAllCountrycodeList returns null
     * until setAllCountrycodeList is called.
     */
    private ArrayList<HashMap<String, String>> allCountrycodeList;

    private ArrayList<HashMap<String, String>> citylist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> citylista = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> addcontact = new ArrayList<HashMap<String, String>>();

    /**
     * Raw List types, so nothing checks the element types on set or get, even though both lists
     * start as ArrayList<String>.
     */
    private List countryname = new ArrayList<String>();
    private List a_countryname = new ArrayList<String>();
    private String ordervendorid;

    /**
     * Returns null if called before onCreate has assigned instance.
     */
    public static Globals getInstance(){
        return instance;
    }

    /**
     * QuickBlox application credentials, passed to QBSettings in onCreate.
     */
    static final String APP_ID = "YOUR_APP_ID";
    static final String AUTH_KEY = "YOUR_AUTH_KEY";
    static final String AUTH_SECRET = "YOUR_AUTH_SECRET";
    static final String ACCOUNT_KEY = "YOUR_ACCOUNT_KEY";

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned before the SDK setup, so code reached during that setup can already get this
        // object through getInstance.
        instance = this;

        // Initializes QuickBlox with the application context and the three credentials, then sets
        // the account key on the same QBSettings instance.
        QBSettings.getInstance().init(getApplicationContext(), APP_ID, AUTH_KEY, AUTH_SECRET);
        QBSettings.getInstance().setAccountKey(ACCOUNT_KEY);

    }
    /**
     * Null until set_Language is called. Null counts as not Arabic in the sorting getters.
     */
    public String get_Language(){
        return language;
    }
    public void set_Language(String language){
        this.language = language;
    }
    /**
     * Sorts in two passes on every call. The first orders rows by "category". The second re-sorts
     * by "a_catname" only when language is "arabic", and otherwise returns 0 for every pair.
     * Collections.sort is stable, so an all-zero pass keeps the first order, and in Arabic mode
     * rows with equal Arabic names keep their English order.
     */
    public ArrayList<HashMap<String, String>> getCategoryList() {
        Collections.sort(categoryList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                // String.compareTo is case-sensitive and compares code units, so "Zebra" sorts
                // ahead of "apple". A row without "category" makes this throw
                // NullPointerException.
                return map1.get("category").compareTo(map2.get("category"));
            }
        });
        // The collator is built for a Locale whose language code is the string "arabic". It is
        // used only when the language check below is true.
        Locale locale = new Locale("arabic");
        final Collator arCollator = Collator.getInstance(locale);
        Collections.sort(categoryList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                // Example with language "english": rows B, A become A, B in the first pass, and
                // this pass returns 0 for both, so A, B is returned. With "arabic", rows must also
                // carry "a_catname", or the collator is handed null.
                return "arabic".equals(language) ? arCollator.compare(o1.get("a_catname"), o2.get("a_catname")) : 0;
            }
        });
        return categoryList;
    }

    /**
     * Stores the caller's list itself, so the next getCategoryList call also reorders the caller's
     * list.
     */
    public void setCategoryList(ArrayList<HashMap<String, String>> categoryList) {
        this.categoryList = categoryList;
    }


    /**
     * Same two-pass order as getCategoryList, using "subcatname" for the first pass and
     * "a_subcatname" for the Arabic pass.
     */
    public ArrayList<HashMap<String, String>> getSubCategoryList() {
        Collections.sort(subCategoryList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("subcatname").compareTo(map2.get("subcatname"));
            }
        });

        Locale locale = new Locale("arabic");
        final Collator arCollator = Collator.getInstance(locale);
        Collections.sort(subCategoryList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                return "arabic".equals(language) ? arCollator.compare(o1.get("a_subcatname"), o2.get("a_subcatname")) : 0;
            }
        });


        return subCategoryList;
    }

    public void setSubCategoryList(ArrayList<HashMap<String, String>> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    /**
     * Only the "subcatname" pass runs here. There is no language check, so Arabic mode does not
     * change this list's order.
     */
    public ArrayList<HashMap<String, String>> getAllSubCategoryList() {

        Collections.sort(allSubCategoryList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("subcatname").compareTo(map2.get("subcatname"));
            }
        });
        return allSubCategoryList;
    }

    public void setAllSubCategoryList(ArrayList<HashMap<String, String>> allSubCategoryList) {
        this.allSubCategoryList = allSubCategoryList;
    }
    public ArrayList<HashMap<String, String>> getLoginList() {
        return loginList;
    }

    public void setLoginList(ArrayList<HashMap<String, String>> loginList) {
        this.loginList = loginList;
    }

    public ArrayList<HashMap<String, String>> getAllrecommendlist() {
        return recommendlist;
    }

    public void setAllrecommendlist(ArrayList<HashMap<String, String>> recommendlist) {
        this.recommendlist = recommendlist;
    }

    public ArrayList<HashMap<String, String>> getAddressList() {
        return addressList;
    }

    public void setAddressList(ArrayList<HashMap<String, String>> addressList) {
        this.addressList = addressList;
    }
    public ArrayList<HashMap<String, String>> getfriendreqsentlist() {
        return friendreqsentlist;
    }

    public void setfriendreqsentlist(ArrayList<HashMap<String, String>> friendreqsentlist) {
        this.friendreqsentlist = friendreqsentlist;
    }
    public ArrayList<HashMap<String, String>> getfriendlist() {
        return friendlist;
    }

    public void setfriendlist(ArrayList<HashMap<String, String>> friendlist) {
        this.friendlist = friendlist;
    }

    /**
     * Returns the Alluserlist field, which setfriendreqlist fills.
     */
    public ArrayList<HashMap<String, String>> getfriendreqlist() {
        return Alluserlist;
    }

    public void setfriendreqlist(ArrayList<HashMap<String, String>> Alluserlist) {
        this.Alluserlist = Alluserlist;
    }
    public ArrayList<HashMap<String, String>> getfriendsentlist() {
        return friendsentlist;
    }

    public void setfriendsentlist(ArrayList<HashMap<String, String>> friendsentlist) {
        this.friendsentlist = friendsentlist;
    }
    /**
     * Orders by "staffpick" from highest to lowest as strings, because map2 is compared to map1.
     * Example: values "0", "1" and "9" come out "9", "1", "0", and "9" also lands ahead of "10"
     * because the strings differ at the first character.
     */
    public ArrayList<HashMap<String, String>> getSubCategoryVendorList() {
        Collections.sort(subCategoryVendorList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map2.get("staffpick").compareTo(map1.get("staffpick"));
            }
        });
        return subCategoryVendorList;
    }

    public void setSubCategoryVendorList(ArrayList<HashMap<String, String>> subCategoryVendorList) {
        this.subCategoryVendorList = subCategoryVendorList;
    }

    public String getvendorid(){
        return vendorid;
    }
    public void setvendorid(String vendorid){
        this.vendorid = vendorid;
    }
    public ArrayList<HashMap<String, String>> getVendorLoginList() {
        return vendorLoginList;
    }

    public void setVendorLoginList(ArrayList<HashMap<String, String>> vendorLoginList) {
        this.vendorLoginList = vendorLoginList;
    }

    /**
     * Stores the reference as given. Sorting waits until getFavVendorList.
     */
    public void setFavVendorList(ArrayList<HashMap<String, String>> FavVendorList){
        this.FavVendorList = FavVendorList;
    }
    /**
     * Same descending "staffpick" string order as getSubCategoryVendorList, applied in place on
     * each call.
     */
    public ArrayList<HashMap<String, String>> getFavVendorList() {
        Collections.sort(FavVendorList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map2.get("staffpick").compareTo(map1.get("staffpick"));
            }
        });
        return FavVendorList;
    }
    /**
     * Descending "staffpick" order. Rows without that key make the sort throw
     * NullPointerException.
     */
    public ArrayList<HashMap<String, String>> getProductlist() {
        Collections.sort(productlist, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map2.get("staffpick").compareTo(map1.get("staffpick"));
            }
        });
        return productlist;
    }

    /**
     * Stores the reference as given, so image rows must carry "staffpick" before
     * getProductimagelist is called.
     */
    public void setProductimagelist(ArrayList<HashMap<String, String>> productimagelist){
        this.productimagelist = productimagelist;
    }
    /**
     * Sorts image rows by "staffpick" from highest to lowest, the same way as the vendor and
     * product lists.
     */
    public ArrayList<HashMap<String, String>> getProductimagelist() {
        Collections.sort(productimagelist, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map2.get("staffpick").compareTo(map1.get("staffpick"));
            }
        });
        return productimagelist;
    }

    public void setProductlist(ArrayList<HashMap<String, String>> productlist){
        this.productlist = productlist;
    }

    public void setVendorProductList(ArrayList<HashMap<String, String>> vendorProductList){
        this.vendorProductList = vendorProductList;
    }
    /**
     * Ascending "subcatname" order, case-sensitive and without the Arabic pass the category
     * getters use.
     */
    public ArrayList<HashMap<String, String>> getVendorProductList() {
        Collections.sort(vendorProductList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("subcatname").compareTo(map2.get("subcatname"));
            }
        });
        return vendorProductList;
    }
    public String getInstagram_account(){
        return instagram_account;
    }
    public void setInstagram_account(String instagram_account){
        this.instagram_account = instagram_account;
    }
    public String getInstagram_id(){
        return instagram_id;
    }
    public void setInstagram_id(String instagram_id){
        this.instagram_id = instagram_id;
    }
    public String getobjectid(){
        return objectid;
    }
    public void setobjectid(String objectid){
        this.objectid = objectid;
    }
    public String getvendorpic(){
        return vendorpic;
    }
    public void setvendorpic(String vendorpic){
        this.vendorpic = vendorpic;
    }


    /**
     * Descending "staffpick" string order, redone in place on every call.
     */
    public ArrayList<HashMap<String, String>> getAllVendorList() {
        Collections.sort(allVendorList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map2.get("staffpick").compareTo(map1.get("staffpick"));
            }
        });
        return allVendorList;
    }

    public void setAllVendorList(ArrayList<HashMap<String, String>> allVendorList) {
        this.allVendorList = allVendorList;
    }

    /**
     * Orders by "id" from highest to lowest as strings, not as numbers. Example: "99" lands ahead
     * of "100" because '9' is greater than '1'. getCartListUser compares its ids as numbers
     * instead.
     */
    public ArrayList<HashMap<String, String>> getAllproductlist(){
        Collections.sort(allproductlist, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map2.get("id").compareTo(map1.get("id"));
            }
        });
        return allproductlist;
    }
    public void setAllproductlist(ArrayList<HashMap<String, String>> allproductlist){
        this.allproductlist = allproductlist;
    }

    /**
     * Integer.valueOf throws NumberFormatException when a row's "id" is missing or not a whole
     * number, and that aborts the whole sort.
     */
    public ArrayList<HashMap<String, String>> getCartListUser(){
        Collections.sort(cartListUser, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                // Newest first: the ids compared as numbers, so "100" lands ahead of "99".
                return Integer.valueOf(map2.get("id")).compareTo(Integer.valueOf(map1.get("id")));
            }
        });
        return cartListUser;
    }
    public void setCartListUser(ArrayList<HashMap<String, String>> cartListUser){
        this.cartListUser = cartListUser;
    }

    /**
     * Returns toid, set through setChatTOID.
     */
    public String getChatTOID(){
        return toid;
    }
    public void setChatTOID(String toid){
        this.toid = toid;
    }
    public String getFromId(){
        return fromid;
    }
    public void setFromId(String fromid){
        this.fromid = fromid;
    }
    public String getFrom_Pic(){
        return frompic;
    }
    public void setFrom_Pic(String frompic){
        this.frompic = frompic;
    }
    public String getTo_Pic(){
        return topic;
    }
    public void setTo_Pic(String topic){
        this.topic = topic;
    }
    public String getFromName(){
        return fromname;
    }
    public void setFromName(String fromname){
        this.fromname = fromname;
    }
    public String getToName(){
        return toname;
    }
    public void setToName(String toname){
        this.toname = toname;
    }
    /**
     * Chat-related lists are returned unsorted, in the order they were set.
     */
    public ArrayList<HashMap<String, String>> getreciver_list(){
        return reciver_list;
    }
    public void setreciver_list(ArrayList<HashMap<String, String>> reciver_list){
        this.reciver_list = reciver_list;
    }
    public ArrayList<HashMap<String, String>> get_UpdateReciver(){
        return update_reciver_list;
    }
    public void set_UpdateReciver(ArrayList<HashMap<String, String>> update_reciver_list){
        this.update_reciver_list = update_reciver_list;
    }
    public String getChat_id(){
        return chat_id;
    }
    public void setChat_id(String chat_id){
        this.chat_id = chat_id;
    }
    public ArrayList<HashMap<String, String>> get_RecentChatList(){
        return recent_chat_list;
    }

    public void set_RecentChatList(ArrayList<HashMap<String, String>> recent_chat_list){
        this.recent_chat_list = recent_chat_list;
    }
    public void setVendorOrderList(ArrayList<HashMap<String, String>> vendorOrderList){
        this.vendorOrderList = vendorOrderList;
    }
    /**
     * Ascending "username" order, case-sensitive.
     */
    public ArrayList<HashMap<String, String>> getVendorOrderList() {
        Collections.sort(vendorOrderList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("username").compareTo(map2.get("username"));
            }
        });
        return vendorOrderList;
    }
    public void setOrderVendorList(ArrayList<HashMap<String, String>> orderVendorList){
        this.orderVendorList = orderVendorList;
    }
    /**
     * Returned unsorted, unlike vendorOrderList.
     */
    public ArrayList<HashMap<String, String>> getOrderVendorList() {
        return orderVendorList;
    }

    public void setOrderCartList(ArrayList<HashMap<String, String>> orderCartList){
        this.orderCartList = orderCartList;
    }
    public ArrayList<HashMap<String, String>> getOrderCartList() {
        return orderCartList;
    }
    public void setOrderUserList(ArrayList<HashMap<String, String>> orderUserList){
        this.orderUserList = orderUserList;
    }
    public ArrayList<HashMap<String, String>> getOrderUserList() {
        return orderUserList;
    }
    /**
     * Sets the cart item count directly. The count is not tied to the size of cartListUser.
     */
    public void setCartItems(int size){
        this.size = size;
    }
    public int getCartItems(){
        return size;
    }
    public void setCartvendors(ArrayList<HashMap<String, String>> cartvendors){
        this.cartvendors = cartvendors;
    }
    public ArrayList<HashMap<String, String>> getCartvendors(){
        return cartvendors;
    }

    public ArrayList<String> getvendornames(){
        return vendornames;
    }
    public void setvendornames(ArrayList<String> vendornames){
        this.vendornames =vendornames;
    }

    /**
     * Ascending "staffpick" order, the reverse of the vendor getters above. Example: "0", "1", "9"
     * stay in that order.
     */
    public ArrayList<HashMap<String, String>> getPreVendorList() {
        Collections.sort(preVendorList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("staffpick").compareTo(map2.get("staffpick"));
            }
        });
        return preVendorList;
    }

    public void setPreVendorList(ArrayList<HashMap<String, String>> preVendorList) {
        this.preVendorList = preVendorList;
    }
    public String getmaincatid(){
        return catid;
    }
    public void setmaincatid(String catid){
        this.catid = catid;
    }
    public String getmainsubcatid(){
        return subcatid;
    }
    public void setmainsubcatid(String subcatid){
        this.subcatid = subcatid;
    }
    public String getmaincatname(){
        return catname;
    }
    public void setmaincatname(String catname){
        this.catname = catname;
    }
    public String getmainsubcatname(){
        return subcatname;
    }
    public void setmainsubcatname(String subcatname){
        this.subcatname = subcatname;
    }
    /**
     * Ascending "vendorname" order. Each premium product row must carry that key.
     */
    public ArrayList<HashMap<String, String>> getPremiumProductList() {
        Collections.sort(premiumProductList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("vendorname").compareTo(map2.get("vendorname"));
            }
        });
        return premiumProductList;
    }

    public void setPremiumProductList(ArrayList<HashMap<String, String>> premiumProductList) {
        this.premiumProductList = premiumProductList;
    }

    /**
     * Ascending "staffpick" order, like getPreVendorList and opposite to getProductlist.
     */
    public ArrayList<HashMap<String, String>> getFavProductList() {
        Collections.sort(favProductList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> map1,
                               HashMap<String, String> map2) {
                return map1.get("staffpick").compareTo(map2.get("staffpick"));
            }
        });
        return favProductList;
    }

    public void setFavProductList(ArrayList<HashMap<String, String>> favProductList) {
        this.favProductList = favProductList;
    }

    public String getcheck(){
       return check;
    }
    public void setcheck(String check){
        this.check = check;
    }


   /**
    * Returned as stored, without sorting.
    */
   public ArrayList<HashMap<String, String>> getcountryList() {
       return countryList;
   }

   public void setcountryList(ArrayList<HashMap<String, String>> countryList) {
       this.countryList = countryList;
   }
   /**
    * Backed by citylist. getCitylista and setCitylista use the separate citylista field.
    */
   public ArrayList<HashMap<String, String>> getcityList() {
       return citylist;
   }

   public void setcityList(ArrayList<HashMap<String, String>> citylist) {
       this.citylist = citylist;
   }
   public String getchat(){
       return chat;
   }
   public void setchat(String chat){
       this.chat = chat;
   }
    public String getVendordescription(){
        return descrip;
    }
    public void setVendordescription(String descrip){
        this.descrip = descrip;
    }
    public String getUsername(){
        return str_username;
    }
    public void setUsername(String str_username){
        this.str_username = str_username;
    }
    public String getPassword(){
        return str_password;
    }
    public void setPassword(String str_password){
        this.str_password = str_password;
    }
    public String getinsta(){
        return instaname;
    }
    public void setinsta(String instaname){
        this.instaname = instaname;
    }
    public String getloginvendorname(){
        return fullname_shopname;
    }
    public void setloginvendorname(String fullname_shopname){
        this.fullname_shopname = fullname_shopname;
    }
    public void setemail(String email){
        this.email = email;
    }
    public String getemail(){
        return email;
    }

    public String getchatchk(){
        return chatck;
    }
    public void setchatchk(String chatck){
        this.chatck = chatck;
    }
    public ArrayList<HashMap<String, String>> getCitylista() {
        return citylista;
    }

    public void setCitylista(ArrayList<HashMap<String, String>> citylista) {
        this.citylista = citylista;
    }
    /**
     * Paired with setcountrylistname; the two accessor names differ but share the countryname
     * field.
     */
    public  List getcountrynamelist(){
        return countryname;
    }
    public void setcountrylistname(List countryname){
        this.countryname = countryname;
    }
    /**
     * Paired with seta_countrylistname over the a_countryname field.
     */
    public  List geta_countrynamelist(){
        return a_countryname;
    }
    public void seta_countrylistname(List a_countryname){
        this.a_countryname = a_countryname;
    }
    /**
     * Stores into citycountry, which only getcityadd reads.
     */
    public void setcityadd(String citycountry){
        this.citycountry = citycountry;
    }
    public String getcityadd(){
        return citycountry;
    }
    public void setordervendorid(String ordervendorid){
        this.ordervendorid = ordervendorid;
    }
    public String getordervendorid(){
        return ordervendorid;
    }
    /**
     * Stores a single country string in the country field. This is separate from countryList and
     * countryname.
     */
    public void setcountryname(String country){
        this.country = country;
    }
    public String getcountryname(){
        return country;
    }
    public void setphoneno(String phone){
        this.phone = phone;
    }
    public String getphoneno(){

        return phone;

    }
    public void setaddress(String address){
        this.address = address;
    }
    public String getaddress(){

        return address;

    }
    public void setaddcontacts(ArrayList<HashMap<String, String>> addcontact){
        this.addcontact = addcontact;
    }
    public ArrayList<HashMap<String, String>> getaddcontacts(){

        return addcontact;

    }
    public String getbackcheck(){
        return backck;
    }
    public void setbackcheck(String backck){
        this.backck = backck;
    }
    /**
     * Looks up this app's own package with flags 0 and returns its versionCode.
     */
    public int getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            // Wraps the checked NameNotFoundException in an unchecked exception, so callers of
            // getAppVersion need no try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    /**
     * Stores the reference as given. Until this is called the field stays null.
     */
    public void setAllCountrycodeList(ArrayList<HashMap<String, String>> allCountrycodeList) {
        this.allCountrycodeList = allCountrycodeList;

    }

    /**
     * Returns the stored list unsorted, or null if nothing has been set.
     */
    public ArrayList<HashMap<String, String>> getAllCountrycodeList() {
        return allCountrycodeList;
    }

}
