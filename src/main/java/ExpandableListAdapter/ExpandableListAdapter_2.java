/*
 * Backs an ExpandableListView with three inputs: a list of header strings, a map from each header
 * to its child strings, and an array of picture addresses indexed like the headers. Group rows
 * come from list_group and show the header text plus a picture fetched through the Universal Image
 * Loader singleton. Child rows are one-line text items. Positions serve as ids, so headers, map
 * keys and icons must stay aligned.
 */
package ExpandableListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minetix.minetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;

/**
 * The category tree (English): one group row per header, with the picture at icons[i], and the
 * header's children as plain text rows.
 */
public class ExpandableListAdapter_2 extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Indexed by group position, so it needs at least as many entries as _listDataHeader; a null
     * entry leaves that group without a picture.
     */
    private String[] icons;
    ImageLoader mLoader;
    DisplayImageOptions options;

    public ExpandableListAdapter_2(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData, String[] icons) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.icons = icons;
        mLoader = ImageLoader.getInstance();
        // The loader is one shared instance, so it gets the default configuration only when no
        // earlier caller has initialized it.
        if (!mLoader.isInited()) {
            mLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by the header text, so every header must be a map key; for header
        // "Food" this reads _listDataChild.get("Food").size().
        return _listDataChild.get(_listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on an id
        // surviving a change to the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icons);
        lblListHeader.setText((String) getGroup(groupPosition));
        // A recycled row may still have a download running for the group it showed before;
        // cancelling it keeps that older picture from landing here.
        mLoader.cancelDisplayTask(icon);
        if (icons[groupPosition] != null) {
            mLoader.displayImage(icons[groupPosition], icon, options);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous group's
            // picture.
            icon.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(android.R.id.text1);
        txtListChild.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }
}
