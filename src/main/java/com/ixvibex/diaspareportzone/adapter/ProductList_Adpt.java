/*
 * Fits ProductList_Model into the shared check-box list. The label comes from getProductName(),
 * and each tick is written to the item's own selected flag, so the caller's list holds the
 * choices.
 */
package com.ixvibex.diaspareportzone.adapter;

import com.ixvibex.diaspareportzone.model.ProductList_Model;

import java.util.List;

/**
 * One check box per ProductList_Model, labelled with its name.
 */
public class ProductList_Adpt extends CheckBoxList_Adpt<ProductList_Model> {

    public ProductList_Adpt(List<ProductList_Model> list) {
        super(list);
    }

    @Override
    protected String getName(ProductList_Model item) {
        return item.getProductName();
    }

    @Override
    protected boolean isSelected(ProductList_Model item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(ProductList_Model item, boolean selected) {
        item.setSelected(selected);
    }
}
