/*
 * Groups a list of Dashboard_Model entries under one POB type string, giving a parent-and-children
 * shape. The list is stored and returned as the same reference, so changes made through either the
 * caller or the getter show in both.
 */
package com.ixvibex.diaspareportzone.model;

import java.util.ArrayList;

public class Dashboard_Parent_Model {

    private String pob_type=null;
    private ArrayList<Dashboard_Model> mArrayChildren;

    /**
     * The empty constructor leaves the children list null until setArrayChildren is called.
     */
    public Dashboard_Parent_Model() {}

    public Dashboard_Parent_Model(String name_, ArrayList<Dashboard_Model> arrayChildren) {

        this.pob_type = name_;
        this.mArrayChildren = arrayChildren;
    }

    public void setPOB_Type(String mPOB_Type){
        pob_type=mPOB_Type;
    }
    public String getPOB_Type(){
        return pob_type;
    }




    public ArrayList<Dashboard_Model> getArrayChildren() {
        return mArrayChildren;
    }

    public void setArrayChildren(ArrayList<Dashboard_Model> arrayChildren) {
        mArrayChildren = arrayChildren;
    }

}
