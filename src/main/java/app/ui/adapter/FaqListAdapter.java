/*
 * Feeds an expandable FAQ list: each header string is a group, and that group's child rows are the
 * strings stored under the same header in the map. Group and child ids are plain positions and are
 * not stable. Recycled rows are refilled with current text on every bind.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import java.util.HashMap;
import java.util.List;

public class FaqListAdapter extends BaseExpandableListAdapter {
    private Context _context;

    private List<String> _listDataHeader;

    /**
     * Keyed by header text, so two equal headers share one child list.
     */
    private HashMap<String, List<String>> _listDataChild;

    public FaqListAdapter(Context context, List<String> list, HashMap<String, List<String>> hashMap) {
        this._context = context;
        this._listDataHeader = list;
        this._listDataChild = hashMap;
    }

    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public boolean hasStableIds() {
        return false;
    }

    public Object getChild(int groupPosition, int childPosition) {
        List list = this._listDataChild.get(this._listDataHeader.get(groupPosition));
        // getClass() throws NullPointerException here when a header has no entry in the map,
        // before any child is read.
        list.getClass();
        return list.get(childPosition);
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child ids repeat across groups, because each is only its position within its group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    public int getChildrenCount(int groupPosition) {
        List list = this._listDataChild.get(this._listDataHeader.get(groupPosition));
        // Same null check as getChild: a header with no map entry fails here rather than reporting
        // zero children.
        list.getClass();
        return list.size();
    }

    @SuppressLint({"InflateParams"})
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        String str = (String) getChild(groupPosition, childPosition);
        View view2 = view;
        // A new row is inflated without a parent. If no inflater service is returned, view2 stays
        // null and null is returned.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                view2 = layoutInflater.inflate(R.layout.list_child_item_faq, null);
            }
        }
        // Recycled rows must get the current text as well
        if (view2 != null) {
            ((TextView) view2.findViewById(R.id.lblListItem)).setText(str);
        }
        return view2;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint({"InflateParams"})
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String str = (String) getGroup(groupPosition);
        View view2 = view;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                // Bold is set only when a header is inflated, and recycled headers keep it.
                View inflate = layoutInflater.inflate(R.layout.list_group_item_faq, null);
                ((TextView) inflate.findViewById(R.id.lblListHeader)).setTypeface(null, Typeface.BOLD);
                view2 = inflate;
            }
        }
        // Recycled headers must get the current title and arrow state as well
        if (view2 != null) {
            ((TextView) view2.findViewById(R.id.lblListHeader)).setText(str);
            ((ImageView) view2.findViewById(R.id.imgArrow)).setImageResource(isExpanded ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        }
        return view2;
    }
}
