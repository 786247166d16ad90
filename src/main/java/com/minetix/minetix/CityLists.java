/*
 * Shows countries as expandable groups with their cities as children, built from the shared
 * Globals lists, and uses the Arabic or English adapter depending on the stored language. Tapping
 * a city copies its country and city names into Globals and opens AddNewAddress. Show_address runs
 * a second flow: the dialog checks phone, city and address, AddNewAddress_service saves them on a
 * worker thread, then AddAddressHandler starts Addorder, and AddorderHandler shows a confirmation
 * that leads to UserCartList. The dialog fields, the phoneno, str_city and str_address_txt
 * strings, and dialog1 are shared between these steps.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdaptera;
import ExpandableListAdapter.ExpandableListAdapterar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CityLists extends Activity {
    WindowManager.LayoutParams lp;
    ExpandableListView alllist;
    List<String> listDataHeader;
    ExpandableListAdaptera listAdapter;
    ExpandableListAdapterar listAdapterAr;
    HashMap<String, List<String>> listDataChild;
    List<String> childList;
    /**
     * Index of the currently expanded group; -1 means no group has been expanded yet.
     */
    int lastExpandedPosition = -1;
    Globals globals;
    /**
     * One countryid per country, taken from getCategoryList at the same index as the country name.
     */
    String[] icons;
    int width;
    int height;
    ImageView okbtn;
    Typeface font;
    Dialog dialog1;
    TextView cityy;
    /**
     * Filled by the dialog's confirm button and then read by the worker threads, so they must be
     * set before those threads start.
     */
    String str_address_txt;
    String phoneno;
    ProgressBar pd;
    String str_country;
    String str_city;
    String userid;
    String vendorid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No-title must be requested before setContentView, since Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The application object is shared across activities and holds the login, language,
        // country and city lists read below.
        this.globals = (Globals) getApplicationContext();
        this.font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        setContentView(R.layout.citylist);
        this.alllist = (ExpandableListView) findViewById(R.id.alllist);
        this.lp = new WindowManager.LayoutParams();
        // Needs at least one login entry, or get(0) throws.
        this.userid = this.globals.getLoginList().get(0).get("id");
        // Must run before the adapters are built, because it fills listDataHeader, listDataChild
        // and icons.
        prepareListData();
        // Both adapters share the same data. Only one is attached, and any language other than
        // "arabic" gets the English one.
        this.listAdapter = new ExpandableListAdaptera(this, this.listDataHeader, this.listDataChild, this.icons);
        this.listAdapterAr = new ExpandableListAdapterar(this, this.listDataHeader, this.listDataChild, this.icons);
        if (this.globals.get_Language().equals("arabic")) {
            this.alllist.setAdapter(this.listAdapterAr);
        } else {
            this.alllist.setAdapter(this.listAdapter);
        }
        ((TextView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userset = new Intent(CityLists.this.getApplicationContext(), AddNewAddress.class);
                userset.putExtra("title", "New  Address");
                userset.putExtra("id", "");
                CityLists.this.startActivity(userset);
            }
        });
        this.alllist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list handle expand and collapse itself.
                return false;
            }
        });
        this.alllist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keep only one group expanded at a time
                if (!(CityLists.this.lastExpandedPosition == -1 || groupPosition == CityLists.this.lastExpandedPosition)) {
                    // Example: with group 1 open, expanding group 3 collapses 1 and records 3.
                    CityLists.this.alllist.collapseGroup(CityLists.this.lastExpandedPosition);
                }
                CityLists.this.lastExpandedPosition = groupPosition;
            }
        });
        // Collapsing leaves lastExpandedPosition unchanged, so the collapsed index is still
        // stored.
        this.alllist.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        this.alllist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Scans every city row for one whose localized city name equals the tapped child's
                // text, and copies that row's country and city into Globals. If several rows
                // match, the last one wins. If none match, or the language is neither value,
                // Globals keep their earlier values.
                for (int j = 0; j < CityLists.this.globals.getCitylista().size(); j++) {
                    if (CityLists.this.globals.get_Language().equals("arabic")) {
                        if (CityLists.this.listDataChild.get(CityLists.this.listDataHeader.get(groupPosition)).get(childPosition).equals(CityLists.this.globals.getCitylista().get(j).get("a_city"))) {
                            CityLists.this.globals.setcountryname(CityLists.this.globals.getCitylista().get(j).get("a_countryname"));
                            CityLists.this.globals.setcityadd(CityLists.this.globals.getCitylista().get(j).get("a_city"));
                        }
                    } else if (CityLists.this.globals.get_Language().equals("english") && CityLists.this.listDataChild.get(CityLists.this.listDataHeader.get(groupPosition)).get(childPosition).equals(CityLists.this.globals.getCitylista().get(j).get("city"))) {
                        CityLists.this.globals.setcountryname(CityLists.this.globals.getCitylista().get(j).get("countryname"));
                        CityLists.this.globals.setcityadd(CityLists.this.globals.getCitylista().get(j).get("city"));
                    }
                }
                // AddNewAddress opens whether or not a row matched.
                Intent city = new Intent(CityLists.this.getApplicationContext(), AddNewAddress.class);
                city.putExtra("title", "new");
                city.putExtra("id", "");
                CityLists.this.startActivity(city);
                return false;
            }
        });
    }

    public void Show_address() {
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
        this.dialog1 = new Dialog(this, R.style.DialogTheme);
        this.dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout depends on the language. The Arabic layout also gets a hint on the city
        // field.
        if (this.globals.get_Language().equals("arabic")) {
            this.dialog1.setContentView(R.layout.addnew_address_ar);
            this.cityy = (TextView) this.dialog1.findViewById(R.id.cityy);
            this.cityy.setHint("دولة/مدينة");
        } else if (this.globals.get_Language().equals("english")) {
            this.dialog1.setContentView(R.layout.addnew_address);
            this.cityy = (TextView) this.dialog1.findViewById(R.id.cityy);
        }
        TextView delveryto = (TextView) this.dialog1.findViewById(R.id.delivery);
        Button newaddress = (Button) this.dialog1.findViewById(R.id.confirm);
        Spinner city = (Spinner) this.dialog1.findViewById(R.id.city);
        final EditText phone = (EditText) this.dialog1.findViewById(R.id.cityy1);
        final EditText address = (EditText) this.dialog1.findViewById(R.id.address);
        // Prefilled with the city that onChildClick stored in Globals.
        this.cityy.setText(this.globals.getcityadd());
        this.cityy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches cities off the main thread; CityListHandler then starts a fresh CityLists.
                new Thread(null, CityLists.this.CityListw, "").start();
            }
        });
        delveryto.setTypeface(font2);
        address.setTypeface(this.font);
        newaddress.setTypeface(this.font);
        newaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks phone, then city, then address. The first empty one shows a toast and
                // stops, and the dialog stays open.
                CityLists.this.str_address_txt = address.getText().toString();
                CityLists.this.phoneno = phone.getText().toString();
                CityLists.this.str_city = CityLists.this.cityy.getText().toString();
                CityLists.this.str_address_txt = address.getText().toString();
                if (CityLists.this.phoneno.equals("") || CityLists.this.phoneno == null) {
                    Toast.makeText(CityLists.this, "Please Enter Phoneno", Toast.LENGTH_SHORT).show();
                } else if (CityLists.this.str_city.equals("") || CityLists.this.str_city == null) {
                    Toast.makeText(CityLists.this, "Please Select City", Toast.LENGTH_SHORT).show();
                } else if (CityLists.this.str_address_txt.equals("") || CityLists.this.str_address_txt == null) {
                    Toast.makeText(CityLists.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else {
                    // The worker reads the fields set just above. The dialog is dismissed here but
                    // can be shown again by AddAddressHandler.
                    new Thread(null, CityLists.this.AddNewAddress_service, "").start();
                    CityLists.this.dialog1.dismiss();
                }
            }
        });
        this.dialog1.show();
        // The dialog can't be cancelled, so it only closes through the confirm button.
        this.dialog1.setCancelable(false);
    }

    /**
     * Builds one group per index of the English country-name list. The header is the Arabic or
     * English name, and the children are every city whose country name equals that header.
     * Example: countries [A, B] and rows {x, A}, {y, B}, {z, A} give A: [x, z] and B: [y]. The
     * Arabic list and getCategoryList must have at least as many entries as that list. A duplicate
     * country name adds a second header, but put replaces the first map entry.
     */
    private void prepareListData() {
        this.listDataHeader = new ArrayList();
        this.listDataChild = new HashMap();
        this.icons = new String[this.globals.getcountrynamelist().size()];
        for (int i = 0; i < this.globals.getcountrynamelist().size(); i++) {
            if (this.globals.get_Language().equals("arabic")) {
                this.listDataHeader.add(this.globals.geta_countrynamelist().get(i).toString());
                this.icons[i] = this.globals.getCategoryList().get(i).get("countryid");
                ArrayList arrayList = new ArrayList();
                // childList points at the list being filled, which is the list stored by the put
                // below.
                this.childList = arrayList;
                for (int j = 0; j < this.globals.getCitylista().size(); j++) {
                    this.globals.geta_countrynamelist().get(i).toString();
                    if (this.globals.geta_countrynamelist().get(i).toString().equals(this.globals.getCitylista().get(j).get("a_countryname"))) {
                        arrayList.add(this.globals.getCitylista().get(j).get("a_city"));
                    }
                }
            } else {
                this.listDataHeader.add(this.globals.getcountrynamelist().get(i).toString());
                this.icons[i] = this.globals.getCategoryList().get(i).get("countryid");
                ArrayList arrayList2 = new ArrayList();
                this.childList = arrayList2;
                for (int j2 = 0; j2 < this.globals.getCitylista().size(); j2++) {
                    this.globals.getcountrynamelist().get(i).toString();
                    if (this.globals.getcountrynamelist().get(i).toString().equals(this.globals.getCitylista().get(j2).get("countryname"))) {
                        arrayList2.add(this.globals.getCitylista().get(j2).get("city"));
                    }
                }
            }
            // The header at index i matches the current country, since exactly one header is added
            // per pass.
            this.listDataChild.put(this.listDataHeader.get(i), this.childList);
        }
    }

    /**
     * Sets the list height to the sum of measured group heights plus one divider per group, so
     * every group fits without scrolling. For example, 3 groups of 60 px with 2 px dividers give
     * 186. Only listAdapter is measured.
     */
    private void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        if (this.listAdapter != null) {
            int totalHeight = 0;
            // Uses the list's current width with UNSPECIFIED mode for each group measurement.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            View view = null;
            for (int i = 0; i < this.listAdapter.getGroupCount(); i++) {
                // Passes the previous view back as convertView so the adapter can reuse it.
                view = this.listAdapter.getGroupView(i, true, view, listView);
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (listView.getDividerHeight() * this.listAdapter.getGroupCount()) + totalHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    Runnable AddNewAddress_service = new Runnable() {
        @Override
        public void run() {
            // Stays "" if the call throws, which AddAddressHandler treats as a failure.
            String result = "";
            String userid = CityLists.this.globals.getLoginList().get(0).get("id");
            try {
                result = WebServiceHandler.AddNewAddresscart(CityLists.this.getApplicationContext(), CityLists.this.phoneno, CityLists.this.str_city, CityLists.this.str_address_txt, userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hands the result to a Handler created during construction, on the main thread, so
            // the UI work below runs there.
            Message msg = new Message();
            msg.obj = result;
            CityLists.this.AddAddressHandler.sendMessage(msg);
        }
    };
    Handler AddAddressHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // The order step follows a saved address only; otherwise the address dialog comes back.
            if (m.obj.equals("true")) {
                new Thread(null, CityLists.this.Addorder, "").start();
            } else {
                Toast.makeText(CityLists.this, "Address not saved, please try again", Toast.LENGTH_SHORT).show();
                // Shows the same dialog again so the user can retry.
                CityLists.this.dialog1.show();
            }
        }
    };
    Runnable Addorder = new Runnable() {
        @Override
        public void run() {
            String result = "";
            try {
                // The alphabet has 35 characters: 25 letters without "o" and ten digits.
                char[] chars = "abcdefghijklmnpqrstuvwxyz1234567890".toCharArray();
                StringBuilder sb = new StringBuilder();
                Random random = new Random();
                // Five random characters appended to the user name form the order id
                for (int i = 0; i < 5; i++) {
                    sb.append(chars[random.nextInt(chars.length)]);
                }
                // Example: user name "user1" with picks k, 3, x, 9, a gives "user1-k3x9a".
                String orderid = CityLists.this.globals.getLoginList().get(0).get("username") + "-" + sb.toString();
                Date date1 = new Date();
                Calendar.getInstance().getTime();
                // The date is written as two-digit day and month with a four-digit year. The time
                // is 24-hour clock time followed by the AM/PM marker.
                String date = new SimpleDateFormat("dd-MM-yyyy").format(date1);
                String time1 = new SimpleDateFormat("HH:mm:ss a").format(date1);
                // The vendor comes from Globals, the user id from onCreate, and the address from
                // the dialog's last confirm.
                result = WebServiceHandler.Addorderservice(CityLists.this.getApplicationContext(), orderid, CityLists.this.globals.getordervendorid(), CityLists.this.userid, date, time1, CityLists.this.str_address_txt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.obj = result;
            CityLists.this.AddorderHandler.sendMessage(msg);
        }
    };
    Handler AddorderHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // On failure only a toast appears, and no dialog is reopened.
            if (!m.obj.equals("true")) {
                Toast.makeText(CityLists.this, "Order not placed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // This Handler is created inside handleMessage on the main thread, so the confirmation
            // is built there after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Typeface font = Typeface.createFromAsset(CityLists.this.getAssets(), "fonts/Pacifico.ttf");
                    // Replaces the dialog1 reference with the confirmation dialog.
                    CityLists.this.dialog1 = new Dialog(CityLists.this, R.style.DialogTheme);
                    CityLists.this.dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    CityLists.this.dialog1.setContentView(R.layout.confirmation);
                    TextView conforder = (TextView) CityLists.this.dialog1.findViewById(R.id.thanks);
                    TextView conforder1 = (TextView) CityLists.this.dialog1.findViewById(R.id.conf1);
                    TextView conforder2 = (TextView) CityLists.this.dialog1.findViewById(R.id.conf2);
                    TextView coforder3 = (TextView) CityLists.this.dialog1.findViewById(R.id.okay);
                    coforder3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK is the only way out, because the dialog is not cancellable. It
                            // closes the dialog and opens the cart list.
                            CityLists.this.dialog1.dismiss();
                            CityLists.this.startActivity(new Intent(CityLists.this, UserCartList.class));
                        }
                    });
                    conforder.setTypeface(font);
                    conforder1.setTypeface(CityLists.this.font);
                    conforder2.setTypeface(CityLists.this.font);
                    coforder3.setTypeface(CityLists.this.font);
                    CityLists.this.dialog1.show();
                    CityLists.this.dialog1.setCancelable(false);
                }
            }, 100);
        }
    };
    Runnable CityListw = new Runnable() {
        @Override
        public void run() {
            String resultt = "";
            try {
                // The fetched text is passed to CityListHandler, which does not read it.
                resultt = WebServiceHandler.citylistw(CityLists.this.getApplicationContext());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Message msg = new Message();
            msg.obj = resultt;
            CityLists.this.CityListHandler.sendMessage(msg);
        }
    };
    /**
     * Starts a new CityLists whether or not the fetch succeeded, and that instance rebuilds its
     * groups from Globals in prepareListData.
     */
    Handler CityListHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            Intent cty = new Intent(CityLists.this, CityLists.class);
            CityLists.this.startActivity(cty);
        }
    };
}
