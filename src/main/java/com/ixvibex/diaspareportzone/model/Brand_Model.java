/*
 * Holds one brand's code and name plus a selection flag that callers can toggle. The
 * three-argument constructor sets all fields at once, while the empty one leaves both strings null
 * and the flag false.
 */
package com.ixvibex.diaspareportzone.model;

public class Brand_Model {
    private static final long serialVersionUID = 1L;
    private String brand_name;
    private String brand_code;
    private boolean isSelected;

    /**
     * Arguments come in the order code, name, then the initial selection state.
     */
    public Brand_Model(String code, String prodtname, boolean isSelected) {
        this.brand_code = code;
        this.brand_name = prodtname;
        this.isSelected = isSelected;
    }

    public Brand_Model(){

    }

    public String getBrandCode() {
        return brand_code;
    }

    public void setBrandCode(String pdtCode) {
        this.brand_code = pdtCode;
    }

    public String getBrandName() {
        return brand_name;
    }

    public void setBrandName(String prodt_name) {
        this.brand_name = prodt_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
