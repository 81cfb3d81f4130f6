/*
 * Describes one promotional item by code and name with a selection flag that callers toggle. Its
 * only constructor takes all three values, so there is no way to create an empty instance and fill
 * it through setters alone.
 */
package com.ixvibex.diaspareportzone.model;

public class PromotionalChem_Model {
    private static final long serialVersionUID = 1L;
    private String promational_name;
    private String promational_code;
    private boolean isSelected;

    /**
     * Arguments come in the order code, name, then the initial selection state.
     */
    public PromotionalChem_Model(String code, String promationalName, boolean isSelected) {
        this.promational_code = code;
        this.promational_name = promationalName;
        this.isSelected = isSelected;
    }

    public String getPromationalCode() {
        return promational_code;
    }

    public void setPromationalCode(String pdtCode) {
        this.promational_code = pdtCode;
    }

    public String getPromationalName() {
        return promational_name;
    }

    public void setPromationalName(String prodt_name) {
        this.promational_name = prodt_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
