package ExpandableListAdapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * The countries (groups) and their cities (children) of CityLists, in Arabic; rows as in
 * ExpandableListAdapterAr.
 */
public class ExpandableListAdapterar extends ExpandableListAdapterAr {

    public ExpandableListAdapterar(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData, String[] icons) {
        super(context, listDataHeader, listChildData, icons);
    }
}
