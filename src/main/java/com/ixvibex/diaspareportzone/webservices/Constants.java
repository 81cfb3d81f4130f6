/*
 * Collects the web-service endpoint addresses, each built by appending a PHP script name to one
 * base URL, plus an SMS API address and a timestamp helper. The base URL and the SMS address can
 * be overridden through the diaspa.url and diaspa.smsapi system properties. Built-in defaults are
 * used when those properties are not set.
 */
package com.ixvibex.diaspareportzone.webservices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Constants {

	
    /**
     * The property is read once, when the class is initialized, and each endpoint field below is
     * concatenated from URL at that moment. Assigning a new value to URL later therefore leaves
     * the endpoint fields unchanged.
     */
    public static String URL = System.getProperty("diaspa.url", "https://services.example/android/glucowise/");

	public static String URL_LOGIN=URL+"login.php";
	public static String URL_APPVERSION=URL+"appversion.php";

	public static String URL_NEWCHEMIST_REG=URL+"addchem.php";
	public static String URL_FEEDBACK_QUESTIONS=URL+"feedback.php";
	public static String URL_SUBAREA=URL+"area.php";
	public static String URL_POB_LIST=URL+"poblist.php";
	public static String URL_SEND_POB=URL+"addpob.php";
	public static String URL_PRODUCTLIST=URL+"productslist.php";
	public static String URL_SENDPRODUCT=URL+"addproducts.php";
	public static String URL_PROMOTIONAL_ITEMS=URL+"promotionalitems.php";
	public static String URL_SEND_PROMOTIONAL_CHEM=URL+"addpromo.php";

	public static String URL_DOC_LIST=URL+"drlist.php";
	public static String URL_UPDATE_DOCMOBILE=URL+"updatemobile.php";
	public static String URL_BRAND_LIST=URL+"skulist.php";
	public static String URL_SEND_DOC_CONVERTED_BRAND=URL+"sku.php";
	public static String URL_SEND_HEALTHKIT_POB=URL+"kitpob.php";
	public static String URL_DOC_ADDCHEMIST=URL+"drchem.php";
	public static String URL_SENDSERVER_SMS_STATUS=URL+"sms.php";
	public static String URL_GET_CHEMIST_LIST=URL+"chemlist.php";
	public static String URL_CHEM_LAST_POB=URL+"chemdashboard.php";
	public static String URL_REMAING_POB_SOLD_QTY=URL+"soldpob.php";

	public static String URL_DASHBOARD=URL+"drdashboard.php";
	public static String URL_CHANGE_PASSWORD=URL+"changepwd.php";
	public static String URL_SEND_DASHBOARD_SKU_FILLED_QTY=URL+"skufilled.php";
	public static String URL_CHEM_LAST_POB_DETAILS=URL+"pobdashboard.php";



	/**
	 * The default address ends in "&", so callers can append further query parameters directly.
	 */
	public static String URL_SMSAPI=System.getProperty("diaspa.smsapi", "https://www.smsgatewayhub.com/api/mt/SendSMS?APIKey=YOUR_API_KEY&senderid=DIASPA&channel=2&DCS=0&flashsms=0&");


    /**
     * This is an instance method, so callers need a Constants object to use it. The pattern uses
     * HH, which gives 24-hour time, so 2:05:09 PM becomes "14:05:09" in the time part. A new
     * formatter is built on each call, so callers never share one instance, and the device's
     * default locale is applied.
     */
    public String getDateTime() {
        /**
         * use hh for 12 hours format and use HH for 24 hours format  
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    
}
