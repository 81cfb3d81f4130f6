/*
 * Supplies both the closed view and the drop-down rows of a chemist Spinner from one method. A
 * recycled row is reused when given; otherwise the layout passed to the constructor is inflated.
 * The chemist name is then written into spinner_row_txv.
 */
package com.ixvibex.diaspareportzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.model.Chemist_Model;

import java.util.ArrayList;

/**
 * Spinner adapter over Chemist_Model entries. The closed spinner and each drop-down row show the
 * chemist name in the given row layout's spinner_row_txv.
 */
public class ChmeistDropDown_Adpt extends ArrayAdapter<Chemist_Model> {

    /**
     * The layout inflated for every new row, closed or dropped down.
     */
    private int viewResourceId;

    public ChmeistDropDown_Adpt(Context context, int viewResourceId, ArrayList<Chemist_Model> items) {
        super(context, viewResourceId, items);
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(viewResourceId, parent, false);
        }
        TextView name_Txv = (TextView) v.findViewById(R.id.spinner_row_txv);
        name_Txv.setText(getItem(position).getChemistName());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows share the closed view's layout and binding. The given layout must contain
        // spinner_row_txv, or findViewById returns null and setText throws.
        return getView(position, convertView, parent);
    }
}
