/*
 * Fits Brand_Model into the shared check-box list. The label comes from getBrandName(), and each
 * tick or untick is written straight to the item's selected flag, so the list given to the
 * constructor holds the user's choices.
 */
package com.ixvibex.diaspareportzone.adapter;

import com.ixvibex.diaspareportzone.model.Brand_Model;

import java.util.List;

/**
 * One check box per Brand_Model, labelled with its name.
 */
public class Brand_Adpt extends CheckBoxList_Adpt<Brand_Model> {

    public Brand_Adpt(List<Brand_Model> list) {
        super(list);
    }

    @Override
    protected String getName(Brand_Model item) {
        return item.getBrandName();
    }

    @Override
    protected boolean isSelected(Brand_Model item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(Brand_Model item, boolean selected) {
        item.setSelected(selected);
    }
}
