/*
 * Feeds a RecyclerView with one row per POB_Model from a caller-supplied list. Each new holder
 * inflates the existchem_last_pob_row layout, and binding fills that row's text fields. The list
 * is kept by reference, so its size drives getItemCount and its order drives row order. The
 * Context is used only to load a font from assets during binding.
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

public class ExistChem_LastPOB_Recy_Adpt extends RecyclerView.Adapter<ExistChem_LastPOB_Recy_Adpt.MyViewHolder> {

    private List<POB_Model> pob_list;
    private Context mContext;

    /**
     * Looks up the three row TextViews once per inflated row, so binding does not repeat
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mPOB, mTotalPOBQty, mNext_fa;

        public MyViewHolder(View view) {
            super(view);
            mPOB = (TextView) view.findViewById(R.id.pobname_existchem_lastpob_row);
            mTotalPOBQty = (TextView) view.findViewById(R.id.total_pob_qty_existchem_lastpob_row);
            mNext_fa = (TextView) view.findViewById(R.id.next_fa_existchem_lastpob_row);
        }
    }


    public ExistChem_LastPOB_Recy_Adpt(Context mContext, List<POB_Model> pobList) {
        this.mContext = mContext;
        this.pob_list = pobList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.existchem_last_pob_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        POB_Model pob = pob_list.get(position);
        holder.mPOB.setText(pob.getPOBName());
        // A quantity of "12" shows as "Total POB Qty : 12", and a null quantity shows as "Total
        // POB Qty : null" through string concatenation.
        holder.mTotalPOBQty.setText("Total POB Qty : " + pob.getPOBQty());

        // Only the typeface of next_fa is set here, from the fontawesome asset; the adapter sets
        // no text on that view.
        Typeface fontAwesome_TFace = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
        holder.mNext_fa.setTypeface(fontAwesome_TFace);
    }

    @Override
    public int getItemCount() {
        return pob_list.size();
    }

}
