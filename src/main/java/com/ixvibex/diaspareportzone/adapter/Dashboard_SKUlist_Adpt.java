/*
 * Binds a list of Brand_Model entries to a RecyclerView, one row per brand with its name and a
 * second text view drawn in the Font Awesome icon font from the app assets. Rows come from one
 * layout, their views are found once in the holder and filled per position in onBindViewHolder.
 * The brand list is the caller's own list and the row count follows its size.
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
import com.ixvibex.diaspareportzone.model.Brand_Model;

import java.util.List;

public class Dashboard_SKUlist_Adpt extends RecyclerView.Adapter<Dashboard_SKUlist_Adpt.MyViewHolder> {

    private Context mContext;
    private List<Brand_Model> brand_list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mName, mNext_fa;

        public MyViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.name_dashboard_skulist_row);
            // Its glyph comes from the layout; this adapter only sets its typeface, never its
            // text.
            mNext_fa = (TextView)view.findViewById(R.id.next_fa_dashboard_skulist_row);
        }
    }


    public Dashboard_SKUlist_Adpt(Context mContext, List<Brand_Model> brandList) {
        this.mContext = mContext;
        this.brand_list = brandList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_skulist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Brand_Model brand = brand_list.get(position);
        holder.mName.setText(brand.getBrandName());

        // Reads the font file from the assets on each bind; if the file is missing createFromAsset
        // throws.
        Typeface fontAwesome_TFace = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
        holder.mNext_fa.setTypeface(fontAwesome_TFace);

    }

    @Override
    public int getItemCount() {
        return brand_list.size();
    }

}
