package com.galvatro.ltl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galvatro.ltl.models.UserModel;
import com.galvatro.ltl.printer.setting.PrinterSetting;

/**
 * The Class PreferenceUtils.
 */
public final class PreferenceUtils {

	/** The Constant PREF_NAME. */
	private static final String PREF_NAME = "com.galvatro.pud.app.android";

	/** The Constant TAG. */
	public static final String TAG = PreferenceUtils.class.getCanonicalName();

	/** The Constant KEY_LOGIN_STATUS. */
	public static final String KEY_LOGIN_STATUS = TAG + ".login_status";

	/** The Constant KEY_DEVICE_TOKEN. */
	public static final String KEY_DEVICE_TOKEN = TAG + ".device_token";

	/** The Constant KEY_USERNAME. */
	public static final String KEY_USERNAME = TAG + ".username";

	/** The Constant KEY_PASSWORD. */
	public static final String KEY_PASSWORD = TAG + ".password";

	/** The Constant KEY_USER_ID. */
	public static final String KEY_USER_ID = TAG + ".user_id";

	/** The Constant KEY_BRANCH_ID. */
	public static final String KEY_BRANCH_ID = TAG + ".branch_id";

	/** The Constant KEY_USER_MODEL. */
	public static final String KEY_USER_MODEL = TAG + ".user_model";

	/** The Constant KEY_LAST_LATITUDE. */
	public static final String KEY_LAST_LATITUDE = TAG + ".last_latitude";

	/** The Constant KEY_LAST_LONGITUDE. */
	public static final String KEY_LAST_LONGITUDE = TAG + ".last_longitude";


	public static final String KEY_PRINTER_SETTING = TAG + ".printer_setting";

	/** The Constant KEY_NOTIFICATION_ID, the id of the last push notification shown. */
	public static final String KEY_NOTIFICATION_ID = TAG + ".notification_id";

	/** The Constant KEY_WAREHOUSE. */
	private static final String KEY_WAREHOUSE = "warehouse_model";

	/**
	 * Instantiates a new preference utils.
	 */
	private PreferenceUtils() {
	}

	/**
	 * Gets the shared preferences.
	 * 
	 * @param context
	 *            the context
	 * @return the shared preferences
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Save string.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void saveString(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).apply();
	}

	public static void deleteString(Context context, String key) {
		getSharedPreferences(context).edit().remove(key).apply();
	}

	/**
	 * Gets the string.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @return the string
	 */
	public static String getString(Context context, String key) {
		return getSharedPreferences(context).getString(key, "");
	}

	/**
	 * Save boolean.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Gets the boolean.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @return the boolean
	 */
	public static boolean getBoolean(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	public static void saveInt(Context context, String key, int value) {
		getSharedPreferences(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		return getSharedPreferences(context).getInt(key, 0);
	}

	/**
	 * Save user creds.
	 * 
	 * @param context
	 *            the context
	 * @param userName
	 *            the user name
	 * @param password
	 *            the password
	 */
	public static void saveUserCreds(Context context, String userName,
			String password) {
		saveString(context, KEY_USERNAME, userName);
		saveString(context, KEY_PASSWORD, password);
	}
	
	public static String getUserId(Context context) {
		return getString(context, KEY_USER_ID);
	}
	
	public static String getBranchId(Context context) {
		return getString(context, KEY_BRANCH_ID);
	}


	/**
	 * Gets the user creds.
	 * 
	 * @param context
	 *            the context
	 * @return the user creds
	 */
	public static String[] getUserCreds(Context context) {
		return new String[] { getString(context, KEY_USERNAME),
				getString(context, KEY_PASSWORD) };
	}

	/**
	 * Save user details.
	 * 
	 * @param context
	 *            the context
	 * @param id
	 *            the user id
	 * @param branchId
	 *            the branch id
	 */
	public static void saveUserDetails(Context context, String id,
			String branchId) {
		saveString(context, KEY_USER_ID, id);
		saveString(context, KEY_BRANCH_ID, branchId);
	}

	public static void saveUserModel(Context context, UserModel userModel) {
		Gson gson = new Gson();
		String data = gson.toJson(userModel, UserModel.class);
		saveString(context, KEY_USER_MODEL, data);
	}

	public static UserModel getUserModel(Context context) {
		try {
			Gson gson = new Gson();
			UserModel userModel = gson.fromJson(getString(context, KEY_USER_MODEL), UserModel.class);
			// Gson gives null for the empty string stored when no model was saved.
			if (userModel != null)
				return userModel;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UserModel();
	}

	public static double[] getLastLocation(Context context) {
		return new double[]{};
	}

	public static void updateLastKnownLocation(Context context, String latitude, String longitude) {

		try {
			saveString(context, KEY_LAST_LATITUDE, latitude);
			saveString(context, KEY_LAST_LONGITUDE, longitude);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	public static void saveToken(Context context, String token) {
		saveString(context, KEY_DEVICE_TOKEN, token);
	}

	public static String getToken(Context context) {
		return getString(context, KEY_DEVICE_TOKEN);
	}
	
	
	public static void clearPreferences(Context context) {
		getSharedPreferences(context).edit().clear().apply();
	}

	public static void savePrinterSetting(Context context, PrinterSetting printerSetting) {
		Gson gson = new Gson();
		String data = gson.toJson(printerSetting, PrinterSetting.class);
		saveString(context, KEY_PRINTER_SETTING, data);
	}

	public static PrinterSetting getPrinterSetting(Context context) {
		try {
			Gson gson = new Gson();
			PrinterSetting printerSetting = gson.fromJson(getString(context, KEY_PRINTER_SETTING), PrinterSetting.class);
			// Gson gives null for the empty string stored when no setting was saved.
			if (printerSetting != null)
				return printerSetting;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PrinterSetting.defaultSetting();
	}

}
