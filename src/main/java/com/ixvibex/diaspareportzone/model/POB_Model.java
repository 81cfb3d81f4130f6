/*
 * Holds one POB entry: its id, name, quantity, date and previously sold quantity, all as strings
 * that start null. ExistChem_LastPOB_Recy_Adpt reads the name and quantity from it to fill each
 * row.
 */
package com.ixvibex.diaspareportzone.model;

public class POB_Model {


    /**
     * Unlike in Dashboard_Model, the id here is a String, so the ids of the two classes cannot be
     * passed to each other without conversion.
     */
    private String pob_qty, pob_name, pob_id, pob_Date, previous_SoldQty;


    public String getPOBQty() {
        return pob_qty;
    }

    public void setPOBQty(String pobQty) {
        this.pob_qty = pobQty;
    }

    public String getPOB_ID() {
        return pob_id;
    }

    public void setPOB_ID(String pobID) {
        this.pob_id = pobID;
    }

    public String getPOBName() {
        return pob_name;
    }

    public void setPOBName(String prodt_name) {
        this.pob_name = prodt_name;
    }


    public String getPOB_Date() {
        return pob_Date;
    }

    public void setPOB_Date(String prodt_name) {
        this.pob_Date = prodt_name;
    }

    public String getPreviousSoldQty() {
        return previous_SoldQty;
    }

    public void setPreviousSoldQty(String mPreviousSoldQty) {
        this.previous_SoldQty = mPreviousSoldQty;
    }

}
