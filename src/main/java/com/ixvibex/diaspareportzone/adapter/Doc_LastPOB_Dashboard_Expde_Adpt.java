/*
 * Shows a two-level expandable list in which each group is one Dashboard_Parent_Model headed by
 * its POB type, and its children are that parent's Dashboard_Model entries with POB name and
 * quantity, last POB date and quantity sold so far. getGroup returns the POB type, getChild reads
 * from the parent's child list, and getChildType picks one of two child row layouts from the
 * positions and the POB type. Because the list recycles child views separately per type,
 * getChildTypeCount must cover every value getChildType returns, so a reused view always has the
 * layout the bind code expects.
 */
package com.ixvibex.diaspareportzone.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.model.Dashboard_Model;
import com.ixvibex.diaspareportzone.model.Dashboard_Parent_Model;

import java.util.ArrayList;

public class Doc_LastPOB_Dashboard_Expde_Adpt extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference; group and child counts are read from it on each call.
     */
    private ArrayList<Dashboard_Parent_Model> mParent;

    /**
     * Types are 0 and 1 because the list uses them as indexes into its recycled-view pools, which
     * need values from 0 up to getChildTypeCount minus 1.
     */
    private static final int CHILD_TYPE_1 = 0;
    private static final int CHILD_TYPE_2 = 1;
    Context context;

    public Doc_LastPOB_Dashboard_Expde_Adpt(Context context, ArrayList<Dashboard_Parent_Model> parent) {
        this.context = context;
        mParent = parent;
        // Create Layout Inflator
        inflater = LayoutInflater.from(context);
    }

    public int getGroupCount() {
        return mParent.size();
    }

    // This Function used to inflate parent rows view
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new holder is made on each call, even for a recycled view, and carries only the group
        // position before becoming the row's tag.
        ViewHolder holder = new ViewHolder();
        holder.groupPosition = groupPosition;
        // Inflate the parent row layout
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doc_lastpob_dashboard_parent_row, parent, false);
        }
        final TextView pobType_txv = (TextView)convertView.findViewById(R.id.pob_type_doc_lastpob_dashboard_parent_row);
        // getGroup returns the POB type, so a group of type NORMAL reads "POB Type : NORMAL".
        pobType_txv.setText("POB Type : "+ getGroup(groupPosition).toString());

        convertView.setTag(holder);

        return convertView;
    }

    // This Function used to inflate child rows view
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        holder.childPosition = childPosition;
        holder.groupPosition = groupPosition;

        final Dashboard_Model child = (Dashboard_Model) getChild(groupPosition, childPosition);
        TextView mPOB, mDate, mPrevious_SoldQty, mSoldQty, mNext_fa;


        // The list only hands back a convertView of the same child type, which is why each branch
        // inflates just its own layout when none is given.
        int type = getChildType(groupPosition, childPosition);
        if (type == CHILD_TYPE_1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.doc_lastpob_dashboard_parent_row_healthkit, parent, false);
            }

            mPOB = (TextView) convertView.findViewById(R.id.pobname_doc_dashboard_parent_lastpob_row);
            mDate = (TextView) convertView.findViewById(R.id.date_doc_dashboard_parent_lastpob_row);
            mPrevious_SoldQty = (TextView) convertView.findViewById(R.id.previous_sold_qty_doc_dashboard_parent_lastpob_row);
            mSoldQty = (TextView) convertView.findViewById(R.id.sold_qty_doc_dashboard_parent_lastpob_row);
            mNext_fa = (TextView) convertView.findViewById(R.id.next_fa_doc_dashboard_parent_lastpob_row);

            // A POB named "ABC" with quantity 10 shows as "ABC : 10".
            mPOB.setText(child.getPOBName()+" : "+child.getPOBQty());
            mDate.setText("Last POB : "+child.getPOB_Date());
            mPrevious_SoldQty.setText("Upto now sold Qty : "+child.getPreviousSoldQty());

            // Read from the assets on every child bind.
            Typeface fontAwesome_TFace = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            mNext_fa.setTypeface(fontAwesome_TFace);

        } else if(type == CHILD_TYPE_2){
            if (convertView == null) {
                // This layout uses its own view ids, so the lookups differ though the same fields
                // get the same text.
                convertView = inflater.inflate(R.layout.doc_lastpob_dashboard_child_row_healthkit, parent, false);
            }

            mPOB = (TextView) convertView.findViewById(R.id.pobname_existchem_lastpob_row_hk);
            mDate = (TextView) convertView.findViewById(R.id.date_existchem_lastpob_row_hk);
            mPrevious_SoldQty = (TextView) convertView.findViewById(R.id.previous_sold_qty_existchem_lastpob_row_hk);
            mSoldQty = (TextView) convertView.findViewById(R.id.sold_qty_existchem_lastpob_row_hk);
            mNext_fa = (TextView) convertView.findViewById(R.id.next_fa_existchem_lastpob_row_hk);

            mPOB.setText(child.getPOBName()+" : "+child.getPOBQty());
            mDate.setText("Last POB : "+child.getPOB_Date());
            mPrevious_SoldQty.setText("Upto now sold Qty : "+child.getPreviousSoldQty());

            Typeface fontAwesome_TFace = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            mNext_fa.setTypeface(fontAwesome_TFace);
        }

        convertView.setTag(holder);

        return convertView;
    }

    // Returns the child row layout type: the first child of the first group and children of
    // NORMAL groups use CHILD_TYPE_1, all others use CHILD_TYPE_2
    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // Only some positions reach the POB type check: group 0 child 0 gives type 1, group 1
        // child 0 gives type 2, every child of group 2 or later gives type 2, and any other child
        // of group 0 or 1 falls through. For example, group 1 child 3 leaves both switches by
        // break and gets type 1 only if group 1's POB type is "NORMAL".
        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    case 0:
                        return CHILD_TYPE_1;
                    default:
                        break;
                }
                break;

            case 1:
                switch (childPosition) {
                    case 0:
                        return CHILD_TYPE_2;
                    default:
                        break;
                }


                break;

            default:
                return CHILD_TYPE_2;
        }
        // The comparison is exact and case-sensitive, so "Normal" gets CHILD_TYPE_2.
        if (!getGroup(groupPosition).toString().equals("NORMAL")) {
            return CHILD_TYPE_2;
        } else {
            return CHILD_TYPE_1;
        }

    }

    // Two child row layouts are used
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for a group or child position outside the lists.
        return mParent.get(groupPosition).getArrayChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        // A group's id is its position, so ids shift when groups are inserted or removed.
        return i;
    }

    public Object getGroup(int i) {
        return mParent.get(i).getPOB_Type();
    }

    @Override
    public long getChildId(int i, int i1) {
        // The id is the child position alone, so the first child of every group has id 0.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // This function returns the size of children under
    // specific parent
    public int getChildrenCount(int i) {
        // Prints to standard output each time the list asks for a group's child count.
        System.out.println("Count child i=" + i);
        ArrayList<Dashboard_Model> chList = mParent.get(i).getArrayChildren();
        return chList.size();
    }

    // Positions stored as the tag of each row view
    protected class ViewHolder {
        protected Button button;
        protected int groupPosition;
        protected int childPosition;
    }
}
