/*
 * Describes one product by code and name with a selection flag, and implements Serializable so
 * instances can go through Java serialization. Three constructors are available: one sets no
 * fields, one sets both strings, and one sets all three fields. When the flag is not given it
 * stays false.
 */
package com.ixvibex.diaspareportzone.model;

import java.io.Serializable;

public class ProductList_Model implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed forms readable across builds, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String product_name;
    private String product_code;
    private boolean isSelected;

    public ProductList_Model() {

    }

    /**
     * Leaves isSelected at its default of false.
     */
    public ProductList_Model(String productCode, String productName) {
        this.product_code = productCode;
        this.product_name = productName;

    }

    public ProductList_Model(String code, String prodtname, boolean isSelected) {
        this.product_code = code;
        this.product_name = prodtname;
        this.isSelected = isSelected;
    }

    public String getProductCode() {
        return product_code;
    }

    public void setProductCode(String pdtCode) {
        this.product_code = pdtCode;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String prodt_name) {
        this.product_name = prodt_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
