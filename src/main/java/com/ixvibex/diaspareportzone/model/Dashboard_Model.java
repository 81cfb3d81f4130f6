/*
 * Carries one dashboard entry that pairs a doctor's name and code with POB details: an integer id
 * plus quantity, name, date and previously sold quantity, all kept as strings. Every field starts
 * as null, or 0 for the id, until set, and no value is parsed or checked here.
 * Dashboard_Parent_Model groups these entries under a POB type.
 */
package com.ixvibex.diaspareportzone.model;

public class Dashboard_Model {

    private String doctor_name=null;
    private String doctor_code=null;
    /**
     * The quantities are strings, so any arithmetic on them requires the caller to parse them
     * first.
     */
    private String pob_qty, pob_name, pob_Date, previous_SoldQty;
    private int pob_id;



    public void setDoctorName(String mDoctorName){
        doctor_name=mDoctorName;
    }
    public String getDoctorName(){
        return doctor_name;
    }



    public void setDoctorCode(String mDoctorCode){
        doctor_code=mDoctorCode;
    }
    public String getDoctorCode(){
        return doctor_code;
    }




    public void setPOB_Id(int mPOB_Id) {
        this.pob_id = mPOB_Id;
    }

    public int getPOB_Id() {
        return pob_id;
    }

    public String getPOBQty() {
        return pob_qty;
    }

    public void setPOBQty(String pobQty) {
        this.pob_qty = pobQty;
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
