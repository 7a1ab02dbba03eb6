/*
 * Holds the server base addresses and the endpoint names requested from them. Every field is
 * public, static and not final, so any code can reassign it at runtime. Most values are short
 * endpoint names with no scheme or host. FoodURL is the one full address: it equals MAIN_URL with
 * an endpoint name appended.
 */
package com.rentenix.shopsave.customview.url;

public class URL {
    public static String QRIMG="https://backend.example/appadmin/";
    public static String QRDETAIL="getqridimg";
    /**
     * Ends in a slash, so an endpoint name such as LOGIN can be concatenated straight onto it to
     * form a full request address.
     */
    public static String MAIN_URL="https://backend.example/appadmin/Json/";
    public static String LOGIN="login";
    public static String REGISTER="createuser";
    public static String GCM="register_device";
    public static String ADD_BANK="addbankdetails";
    public static String CHANGE_PASSWORD="changepassword";
    public static String CONTACT_US="contactus";
    public static String ABOUT_US="aboutus";
    public static String STATE="get_state";
    public static String CITY="get_city";
    public static String DASHBORAD="dashboardinfo";
    public static String DLCOUNT="get_userfivdeleverycount";
    /**
     * Holds the same text as QRIMG, so the two can be changed independently but currently point to
     * one place.
     */
    public static String IMAGE_URL="https://backend.example/appadmin/";
    public static String BANK_LIST="get_bank_list";
    /**
     * MERCHANT_BY_Subcategory and MERCHANT hold the same endpoint name, so both constants reach
     * one endpoint.
     */
    public static String MERCHANT_BY_Subcategory="get_merchat";
    public static String MERCHANT="get_merchat";
    public static String GET_MERCHANT_BY_CITY="get_merchant_by_city";
    public static String GET_VERIFIED_BANK_ACCOUNT="get_verified_bank_account";
    public static String TRANSFER_AMOUNT="transfer_amount";
    public static String GET_PASSBOOK_SENT="get_passbook_sent";
    public static String GET_OTP_FOR_REGISTER_USER="send_otp_mobile_verification";
    public static String GET_PASSBOOK_RECEIVED="get_passbook_received";
    public static String GET_PASSBOOK="get_passbook";
     /**
      * A separate base address from MAIN_URL; endpoint names meant for it must be appended to this
      * field instead.
      */
     public static String TODAYDEAL_URL="https://backend.example/appmall/index.php/json/";
    public static String DISTRICT="get_district";
    public static String chekmember="check_membership_andgetpackage";
    public static String MEMBERSHIP_WALLET="member_wallet";
    public static String MEMBERSHIP_moneyadd="member_money_report";
    public static String GET_CASHBACKINWALLET="creadit_cashback";
    public static String debite_CASHBACKINWALLET="debited_cashback";
    public static String MEMBERSHIP_tranjection="member_tanjection";
    /**
     * Already a complete address, so it must not be appended to MAIN_URL again.
     */
    public static  String FoodURL="https://backend.example/appadmin/Json/get_food_merchant";
    public static String MEMBER_EXPORNOT="check_membershipe";
    public static String MEMBER_OR_NOT="chek_memberornot";

}
