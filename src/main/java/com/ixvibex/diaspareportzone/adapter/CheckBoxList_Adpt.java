package com.ixvibex.diaspareportzone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixvibex.diaspareportzone.R;

import java.util.List;

/**
 * RecyclerView adapter with one check box per item, labelled with the item's name. Ticking a box
 * sets that item's selected flag, so getSelectedList() hands back the list with the user's ticks.
 */
public abstract class CheckBoxList_Adpt<T> extends RecyclerView.Adapter<CheckBoxList_Adpt.MyViewHolder> {

    private List<T> item_list;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheck;

        public MyViewHolder(View view) {
            super(view);
            mCheck = (CheckBox) view.findViewById(R.id.check_checkbox_row);
        }
    }

    protected CheckBoxList_Adpt(List<T> itemList) {
        this.item_list = itemList;
    }

    protected abstract String getName(T item);

    protected abstract boolean isSelected(T item);

    protected abstract void setSelected(T item, boolean selected);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkbox_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final T item = item_list.get(position);
        // The listener is cleared first, so a recycled row's old listener does not see setChecked.
        holder.mCheck.setOnCheckedChangeListener(null);
        holder.mCheck.setText(getName(item));
        holder.mCheck.setChecked(isSelected(item));
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSelected(item, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public List<T> getSelectedList() {
        return item_list;
    }
}
