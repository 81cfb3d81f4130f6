/*
 * Backs an auto-complete text field with a list of Dashboard_Model entries, showing each entry's
 * doctor name in one row layout and narrowing the rows to names that start with the typed text.
 * The constructor keeps the passed list, which the ArrayAdapter also displays and changes, and a
 * shallow copy of it as the full set to search. The filter searches that copy in performFiltering,
 * then publishResults replaces the adapter's contents with the matches, so entries dropped by one
 * search can come back in the next.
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
import com.ixvibex.diaspareportzone.model.Dashboard_Model;

import java.util.ArrayList;

public class AutoCmTxv_SearchDoc_DashboardAdpt extends ArrayAdapter<Dashboard_Model> {
    private final String MY_DEBUG_TAG = "CustomerAdapter";
    private ArrayList<Dashboard_Model> items;
    /**
     * Snapshot of the starting entries that nothing changes after the constructor, so every search
     * runs over the full set rather than the narrowed rows on screen.
     */
    private ArrayList<Dashboard_Model> itemsAll;
    private int viewResourceId;

    public AutoCmTxv_SearchDoc_DashboardAdpt(Context context, int viewResourceId, ArrayList<Dashboard_Model> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<Dashboard_Model>) items.clone();
        this.viewResourceId = viewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            // Inflated with no parent, so layout parameters on the row's root element are not
            // applied.
            v = vi.inflate(viewResourceId, null);
        }
        // Reads the same list that clear and add change, so position always matches the current
        // matches.
        Dashboard_Model doctor = items.get(position);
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
            // Gives the text field the doctor name to put in the box when a suggestion is picked.
            return ((Dashboard_Model) resultValue).getDoctorName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each search fills a new list, so the results of an earlier search that the UI
                // thread may still be reading are never changed.
                ArrayList<Dashboard_Model> suggestions = new ArrayList<Dashboard_Model>();
                for (Dashboard_Model doctor : itemsAll) {
                    // Case-insensitive prefix match: typing "ra" matches "Rahul" and "RAM" but not
                    // "Karan".
                    if (doctor.getDoctorName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(doctor);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // With no constraint the results carry null values and a count of 0, so
                // publishResults leaves the rows as they are.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Dashboard_Model> filteredList = (ArrayList<Dashboard_Model>) results.values;
            // A search with no matches also has count 0, so the previous matches stay on screen
            // rather than the list going empty.
            if (results != null && results.count > 0) {
                // clear and add change the list passed to the constructor, which is the caller's
                // own list.
                clear();
                for (Dashboard_Model c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
