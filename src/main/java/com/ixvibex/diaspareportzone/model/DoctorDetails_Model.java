/*
 * Holds a doctor's id, name, code and mobile number together with feedback and SKU status strings.
 * Every string starts as null and the id as 0 until set. The statuses are free-form strings that
 * this class neither parses nor restricts.
 */
package com.ixvibex.diaspareportzone.model;

public class DoctorDetails_Model {

    private String doctor_name=null;
    private String doctor_code=null;
    private String mobile=null;
    private String feedback_status=null;
    private String sku_status=null;
    /**
     * The id is a primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int doctorDetails_id;






    public void setDoctorDetails_Id(int mDoctorDetails_Id){
        doctorDetails_id= mDoctorDetails_Id;
    }
    public int getDoctorDetails_Id(){
        return doctorDetails_id;
    }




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

    public void setMobile(String mMobile){
        mobile=mMobile;
    }
    public String getMobile(){
        return mobile;
    }

    public void setFeedback_Status(String mFeedback_Status){
        feedback_status=mFeedback_Status;
    }
    public String getFeedback_Status(){
        return feedback_status;
    }

    public void setSKU_Status(String mSKU_Status){
        sku_status=mSKU_Status;
    }
    public String getSKU_Status(){
        return sku_status;
    }



}
