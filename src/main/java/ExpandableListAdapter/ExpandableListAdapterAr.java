/*
 * Mirrors the category tree for Arabic. The parent adapter inflates each row, fills it and handles
 * recycling and pictures. This subclass then only turns the group row right-to-left and
 * right-aligns the header and child text.
 */
package ExpandableListAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minetix.minetix.R;

import java.util.HashMap;
import java.util.List;

/**
 * The category tree in Arabic: the rows of ExpandableListAdapter_2, laid out right to left.
 */
public class ExpandableListAdapterAr extends ExpandableListAdapter_2 {

    public ExpandableListAdapterAr(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData, String[] icons) {
        super(context, listDataHeader, listChildData, icons);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Direction and gravity are set after the parent has bound the row, so they apply to both
        // new and recycled rows.
        View row = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        ((TextView) row.findViewById(R.id.lblListHeader)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Child rows keep their layout direction and only get right-aligned text; text1 is the
        // view inside the parent's simple_list_item_1 row.
        View row = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return row;
    }
}
