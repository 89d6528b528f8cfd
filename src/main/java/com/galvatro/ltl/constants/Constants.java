/*
 * Holds the server endpoint URLs, which are all built by concatenating paths onto one host, along
 * with Google Places URL parts, permission request codes and key names. Several fields are
 * non-final statics that act as process-wide shared state for any code that reads or writes them,
 * and they go back to these initial values when the process restarts.
 */
package com.galvatro.ltl.constants;

public class Constants {


    public static final String IMAGE_BASE_URL = "https://api.company.example/";
    /**
     * Every endpoint below is composed from this at class initialisation, so changing the host or
     * prefix here moves all of them together.
     */
    private static final String BASE_URL = IMAGE_BASE_URL + "ptl-api/";

    public static final String LOGIN_URL = BASE_URL + "login/v1/login";
    public static final String UPDATE_LOCATION_URL = BASE_URL + "updateLocation";
    public static final String GET_CITY_LIST = BASE_URL + "web/get/all/city";
    public static final String GET_COLOADER_LIST_URL = BASE_URL + "call/orders/get/call/orders";
    public static final String QUICK_DOCKET_ORDERS = BASE_URL + "/call/orders/get/allco-loaders";
    public static final String FORGET_PASSWORD = BASE_URL + "forgotPassword/email";
    public static final String CHANGE_PASSWORD = BASE_URL + "changePassword";
    public static final String UPLOAD_POD_URL = BASE_URL + "mobile/v1/updateDocketWithPOD";
    public static final String UPDATE_PICKEDUP_DOCKET = BASE_URL + "mobile/v1/updatePickupLocationAndDateOfDocket";
    public static final String UPDATE_DELIVER_DOCKET = BASE_URL + "mobile/v1/updateDeliveryLocationAndDateOfDocketWithPOD";
    public static final String ALL_DELIVER_API = BASE_URL + "mobile/v1/deliverAllDocket";

    /**
     * These three end with a slash, so a further path segment can be appended directly.
     */
    public static final String GET_ORDER_HISTORY = BASE_URL + "mobile/v1/getOrderHistoryList/";
    public static final String GET_ALL_ORDER =  BASE_URL + "mobile/v1/getOrderList/";
    public static final String GET_DOCKET_HISTORY =  BASE_URL + "mobile/v1/getDocketHistoryList/";

    public static final String CREATE_DOCKET =  BASE_URL + "sp3_v1_web/create/docket";
    public static final String UPDATE_DOCKET =  BASE_URL + "sp3_v1_web/update/docket";
    public static final String QUICK_DOCKET_CREATE =  BASE_URL + "/mobile/v1/createQuickDocket";
    public static final String CREATE_CONSIGNOR =  BASE_URL + "v3_common-web/v1/create/consignor";

    public static final String GET_PINCODE_LIST =  BASE_URL + "web/get/pinCode/by/city";
    public static final String GET_STATE_LIST =  BASE_URL + "web/get/all/state";
    public static final String GET_PACKET_TYPE =  BASE_URL + "sp3_v1_web/get/all/packet/type";


    /**
     * Mutable flags shared by the whole process; nothing here sets or clears them.
     */
    public static boolean isOrderDataChanges = false;
    public static boolean isShipmentDataChanges = false;

    /**
     * 1000 ms, that is one second.
     */
    public static final long SEARCHING_DELAY = 1000;//Delay in milliseconds before starting a search


    //permissions
    public static final int WRITE_EXTERNAL_PERMISSION = 1;
    /**
     * Request codes only need to differ from each other so a permission result can be matched to
     * its request.
     */
    public static final int CAMERA_PERMISSION = 2;
    public static final int READ_EXTERNAL_PERMISSION = 3;
    public static final int BLUETOOTH_PERMISSION = 4;
    public static final int LOCATION_REQUEST = 11;

    //Shipment Type
    public static String KEY_SHIPMENT_TYPE = "KEY_SHIPMENT_TYPE";
    /**
     * Mutable and starts at 0 until other code assigns it.
     */
    public static double CFT_VALUE = 0;

    /**
     * Empty until assigned elsewhere; shared by every reader in the process.
     */
    public static String travelType = "";
    public static String branchId = "";
    public static String clientId = "";

    /**
     * Mutable, with "CM" as the starting value.
     */
    public static String UNIT = "CM";

    /**
     * Key names, not coordinates; the longitude key's text is "current_lang".
     */
    public static String KEY_CURRENT_LONGITUDE = "current_lang";
    public static String KEY_CURRENT_LATITUDE = "current_lat";

    //Google Places API
    public static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    /**
     * These parts are appended to PLACES_API_BASE, for example PLACES_API_BASE + TYPE_AUTOCOMPLETE
     * + OUT_JSON gives ".../maps/api/place/autocomplete/json".
     */
    public static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    public static final String DETAILS = "/details";
    public static final String OUT_JSON = "/json";

    public static String ORDER_ID = "order_id";
    public static String ORDER_NO = "order_no";
    public static String DOCKET_ID = "docket_id";
    public static String DOCKET_NO = "docket_no";

    public static String UNIT_ID = "";
    public static boolean authEnable = false;


}
