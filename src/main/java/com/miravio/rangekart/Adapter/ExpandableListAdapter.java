/*
 * Feeds a two-level menu to an ExpandableListView. Headers come from listDataHeader in order, and
 * each header's children are found in listDataChild using that header object as the key. Group and
 * child rows are inflated once and reused through convertView, then filled with the MenuModel's
 * menuName and image resource. Because the lookup goes through a HashMap, the headers in the list
 * must match the map's keys under MenuModel's equals and hashCode. Ids are plain positions, and
 * hasStableIds is false.
 */
package com.miravio.rangekart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravio.rangekart.Model.MenuModel;
import com.miravio.rangekart.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {


    private Context context;
    private List<MenuModel> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<MenuModel, List<MenuModel>> listDataChild;

    public ExpandableListAdapter(Context context, List<MenuModel> listDataHeader,
                                 HashMap<MenuModel, List<MenuModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosititon) {
        // A header without a map entry makes this call fail on the null list, but it is not asked
        // for because getChildrenCount reports 0 for such a header.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so the same ids repeat in every group; hasStableIds
        // returns false, so they are not treated as stable.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).menuName;
        // image holds a drawable resource id and is passed straight to setImageResource below.
        final int childIcon = getChild(groupPosition, childPosition).image;

        // A view is inflated only when none is recycled; a recycled row still shows its old
        // content, so both the text and the icon are set again on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with a null parent, so the layout params of the XML root are
            // not resolved against the list.
            convertView = infalInflater.inflate(R.layout.menu_list_group_child, null);
        }

        ImageView imageView = convertView.findViewById(R.id.child_menu_icon);
        TextView txtListChild = convertView.findViewById(R.id.ListItem);

        txtListChild.setText(childText);
        imageView.setImageResource(childIcon);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null from the map means the header has no children; for example, a header added to the
        // list but never put in the map returns 0 and shows no rows under it.
        if (this.listDataChild.get(this.listDataHeader.get(groupPosition)) == null) {
            return 0;
        } else {
            return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                    .size();
        }
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final String headerTitle  = getGroup(groupPosition).menuName;
        // The header icon is a resource id, applied the same way as the child icons.
        final int headerImage = getGroup(groupPosition).image;


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.menu_list_group_header, null);
        }

        ImageView imageView = convertView.findViewById(R.id.head_menu_icon);
        TextView lblListHeader = convertView.findViewById(R.id.ListHeader);


        imageView.setImageResource(headerImage);
        lblListHeader.setText(headerTitle);

        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks, so the list's child click listener fires for any of
        // them.
        return true;
    }


}
