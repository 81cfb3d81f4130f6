/*
 * Backs an auto-complete text field with DoctorDetails_Model entries, showing each doctor name in
 * one row layout and narrowing the rows to names that begin with the typed text. The constructor
 * keeps the given list, which the ArrayAdapter shows and edits, and a shallow copy used as the
 * complete search set. performFiltering builds the matches from that copy and publishResults swaps
 * them into the adapter, so a shorter search after a longer one can bring back doctors that were
 * filtered out.
 */
package com.ixvibex.diaspareportzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.model.DoctorDetails_Model;

import java.util.ArrayList;

public class AutoCmTxv_SearchDoctor_Adpt extends ArrayAdapter<DoctorDetails_Model> {
    private final String MY_DEBUG_TAG = "CustomerAdapter";
    private ArrayList<DoctorDetails_Model> items;
    /**
     * Full starting set, left unchanged after construction, so searches never depend on what an
     * earlier search removed.
     */
    private ArrayList<DoctorDetails_Model> itemsAll;
    private int viewResourceId;

    public AutoCmTxv_SearchDoctor_Adpt(Context context, int viewResourceId, ArrayList<DoctorDetails_Model> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<DoctorDetails_Model>) items.clone();
        this.viewResourceId = viewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            // No parent is given, so the row root's layout parameters are ignored.
            v = vi.inflate(viewResourceId, null);
        }
        // Indexes the list the filter rewrites, keeping positions in step with the shown matches.
        DoctorDetails_Model doctor = items.get(position);
        if (doctor != null) {
            TextView doctorNameLabel = (TextView) v.findViewById(R.id.spinner_row_txv);
            if (doctorNameLabel != null) {
                doctorNameLabel.setText(doctor.getDoctorName());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // The doctor name is the text written into the field when a suggestion is chosen.
            return ((DoctorDetails_Model) resultValue).getDoctorName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each search fills a new list, so the results of an earlier search that the UI
                // thread may still be reading are never changed.
                ArrayList<DoctorDetails_Model> suggestions = new ArrayList<DoctorDetails_Model>();
                for (DoctorDetails_Model doctor : itemsAll) {
                    // Both sides are lowercased before the prefix test, so "dr" matches "Dr Mehta"
                    // and "DR SEN" but not "Adrian".
                    if (doctor.getDoctorName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(doctor);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // No constraint gives empty results with count 0, which publishResults ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DoctorDetails_Model> filteredList = (ArrayList<DoctorDetails_Model>) results.values;
            // Zero matches also skip the update, so the field keeps showing the last non-empty set
            // of suggestions.
            if (results != null && results.count > 0) {
                // These calls edit the list the caller passed in, since the adapter shares it.
                clear();
                for (DoctorDetails_Model c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
