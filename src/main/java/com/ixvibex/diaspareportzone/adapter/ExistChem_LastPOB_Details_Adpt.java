/*
 * Binds POB_Model entries to a RecyclerView, listing for each POB record its issue date, POB
 * quantity, quantity sold so far and an icon text view in the Font Awesome font. The holder looks
 * up the four text views once when a row is created, and onBindViewHolder fills them with labelled
 * text for each position. Rows are read straight from the caller's list, whose size gives the row
 * count.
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
import com.ixvibex.diaspareportzone.model.POB_Model;

import java.util.List;

public class ExistChem_LastPOB_Details_Adpt extends RecyclerView.Adapter<ExistChem_LastPOB_Details_Adpt.MyViewHolder> {

    private Context mContext;
    private List<POB_Model> pob_list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mDate, mPOBQty, mPrevious_SoldQty, mNext_fa;

        public MyViewHolder(View view) {
            super(view);
            // Ids come from the row layout inflated in onCreateViewHolder.
            mDate = (TextView) view.findViewById(R.id.date_existchem_lastpob_details_row);
            mPOBQty = (TextView) view.findViewById(R.id.pobqty_existchem_lastpob_details_row);
            mPrevious_SoldQty = (TextView) view.findViewById(R.id.previous_sold_qty_existchem_lastpob_details_row);
            mNext_fa = (TextView) view.findViewById(R.id.next_fa_existchem_lastpob_details_row);
        }
    }


    public ExistChem_LastPOB_Details_Adpt(Context mContext, List<POB_Model> pobList) {
        this.mContext = mContext;
        this.pob_list = pobList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.existchem_lastpob_details_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        POB_Model pob = pob_list.get(position);

        holder.mDate.setText("Issued On : " + pob.getPOB_Date());
        // A POB quantity of 12 shows as "POB Qty : 12".
        holder.mPOBQty.setText("POB Qty : " + pob.getPOBQty());
        // The label here uses lower-case "qty", unlike the other dashboard adapters.
        holder.mPrevious_SoldQty.setText("Upto now sold qty : " + pob.getPreviousSoldQty());

        // The font file is read from the assets for every bound row.
        Typeface fontAwesome_TFace = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
        holder.mNext_fa.setTypeface(fontAwesome_TFace);

    }

    @Override
    public int getItemCount() {
        return pob_list.size();
    }

}
