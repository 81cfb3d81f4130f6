/*
 * Plain holder for a chemist's name, code and mobile number, each null until its setter is called.
 * Its constructor takes no arguments, so callers fill it field by field after creating it.
 */
package com.ixvibex.diaspareportzone.model;

public class Chemist_Model {

    private String chemist_name=null;
    private String chemist_code=null;
    private String mobile=null;



    public void setChemistName(String mChemistName){
        chemist_name=mChemistName;
    }
    public String getChemistName(){
        return chemist_name;
    }



    public void setChemistCode(String mChemistCode){
        chemist_code=mChemistCode;
    }
    public String getChemistCode(){
        return chemist_code;
    }

    public void setMobile(String mMobile){
        mobile=mMobile;
    }
    public String getMobile(){
        return mobile;
    }

}
