/*
 * Binds a list of Chemist_Model entries to a RecyclerView, one row per chemist with its name and
 * mobile number. The view holder finds both text views once when a row is created, and
 * onBindViewHolder then only sets their text for each position. The adapter keeps the caller's
 * list rather than a copy, and the row count is read from it on each call.
 */
package com.ixvibex.diaspareportzone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.model.Chemist_Model;

import java.util.List;

public class Dashboard_ChemistList_Adpt extends RecyclerView.Adapter<Dashboard_ChemistList_Adpt.MyViewHolder> {

    private Context mContext;
    private List<Chemist_Model> chemist_list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mName, mMobile;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so recycled rows skip the view search when rebound.
            mName = (TextView) view.findViewById(R.id.name_dashboard_chemistlist_row);
            mMobile = (TextView) view.findViewById(R.id.mobile_dashboard_chemistlist_row);
        }
    }


    public Dashboard_ChemistList_Adpt(Context mContext, List<Chemist_Model> chemistList) {
        this.mContext = mContext;
        this.chemist_list = chemistList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_chemistlist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Chemist_Model chemist = chemist_list.get(position);
        holder.mName.setText(chemist.getChemistName());
        holder.mMobile.setText(chemist.getMobile());

    }

    @Override
    public int getItemCount() {
        return chemist_list.size();
    }

}
