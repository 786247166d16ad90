package ExpandableListAdapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * The countries (groups) and their cities (children) of CityLists, in English; rows as in
 * ExpandableListAdapter_2.
 */
public class ExpandableListAdaptera extends ExpandableListAdapter_2 {

    public ExpandableListAdaptera(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData, String[] icons) {
        super(context, listDataHeader, listChildData, icons);
    }
}
