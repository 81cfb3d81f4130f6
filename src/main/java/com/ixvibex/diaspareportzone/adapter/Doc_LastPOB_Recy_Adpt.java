/*
 * Binds Dashboard_Model entries to a RecyclerView, one row per last POB showing POB name with
 * quantity, last POB date, quantity sold so far and an icon text view in the Font Awesome font. It
 * inflates the same row layout and writes the same text formats as the first child row type of the
 * expandable dashboard adapter. The holder finds the views once per row and onBindViewHolder fills
 * them from the caller's list, whose size gives the row count.
 */
package com.ixvibex.diaspareportzone.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.model.Dashboard_Model;

import java.util.List;

public class Doc_LastPOB_Recy_Adpt extends RecyclerView.Adapter<Doc_LastPOB_Recy_Adpt.MyViewHolder> {

    private Context mContext;
    private List<Dashboard_Model> pob_list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mPOB, mDate,mPrevious_SoldQty, mNewSoldQty, mNext_fa;

        public MyViewHolder(View view) {
            super(view);
            // These ids belong to the layout inflated in onCreateViewHolder, so changing that
            // layout means changing these lookups.
            mPOB = (TextView) view.findViewById(R.id.pobname_doc_dashboard_parent_lastpob_row);
            mDate = (TextView) view.findViewById(R.id.date_doc_dashboard_parent_lastpob_row);
            mPrevious_SoldQty = (TextView) view.findViewById(R.id.previous_sold_qty_doc_dashboard_parent_lastpob_row);
            mNext_fa = (TextView) view.findViewById(R.id.next_fa_doc_dashboard_parent_lastpob_row);
        }
    }


    public Doc_LastPOB_Recy_Adpt(Context mContext, List<Dashboard_Model> pobList) {
        this.mContext = mContext;
        this.pob_list = pobList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doc_lastpob_dashboard_parent_row_healthkit, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Dashboard_Model pob = pob_list.get(position);


        // A POB named "ABC" with quantity 5 shows as "ABC : 5".
        holder.mPOB.setText(pob.getPOBName()+" : "+pob.getPOBQty());
        holder.mDate.setText("Last POB : "+pob.getPOB_Date());
        holder.mPrevious_SoldQty.setText("Upto now sold Qty : "+pob.getPreviousSoldQty());

        // Loads the font from the assets on each bind; a missing file makes createFromAsset throw.
        Typeface fontAwesome_TFace = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
        holder.mNext_fa.setTypeface(fontAwesome_TFace);

    }

    @Override
    public int getItemCount() {
        return pob_list.size();
    }

}
