/*
 * Fits PromotionalChem_Model into the shared check-box list. The label comes from
 * getPromationalName(), and each tick or untick is written to the item's own selected flag, so the
 * list passed in holds the choices.
 */
package com.ixvibex.diaspareportzone.adapter;

import com.ixvibex.diaspareportzone.model.PromotionalChem_Model;

import java.util.List;

/**
 * One check box per PromotionalChem_Model, labelled with its name.
 */
public class PromotionalChem_Adpt extends CheckBoxList_Adpt<PromotionalChem_Model> {

    public PromotionalChem_Adpt(List<PromotionalChem_Model> list) {
        super(list);
    }

    @Override
    protected String getName(PromotionalChem_Model item) {
        return item.getPromationalName();
    }

    @Override
    protected boolean isSelected(PromotionalChem_Model item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(PromotionalChem_Model item, boolean selected) {
        item.setSelected(selected);
    }
}
