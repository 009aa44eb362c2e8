/*
 * Reads and writes the app's persisted settings in one private SharedPreferences file named by
 * INI_FILENAME_CONFIG. Every getter opens that file and reads a single key with a fixed default,
 * so an unset key never fails. Every setter writes a single key and then flushes it with apply()
 * on API levels above Gingerbread, or with commit() otherwise. NetworkUtils.checkNetwork reads the
 * mobile and roaming flags to decide whether to connect, disconnect or show a warning dialog.
 * Getters and setters share only the key constants, so renaming a key orphans values already
 * stored under the old name.
 */
package com.dalmeza.dps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SRHelper {
    private static final String TAG = "SRHelper";
    public static final String INI_FILENAME_CONFIG = "dps_config";

    /**
     * The popup flags decide whether checkNetwork shows a warning dialog; the use flags are
     * consulted only when the matching popup flag is false.
     */
    public static final String CONFIG_USE_MOBILE_POPUP = "use_mobile_popup";
    public static final String CONFIG_USE_MOBILE = "use_mobile";
    public static final String CONFIG_USE_ROAMING_POPUP = "use_roaming_popup";
    public static final String CONFIG_USE_ROAMING = "use_roaming";
    public static final String CONFIG_UUID = "config_uuid";
    public static final String CONFIG_TOKEN = "config_token";
    public static final String APP_VERSION = "app_version";
    public static final String APP_PUSH_ID = "app_push_id";
    public static final String CONFIG_PUSH_USE = "config_push_use";
    public static final String CONFIG_FEED_DATA = "config_feed_data";

    public static boolean getConfigUseMobilePopup(Context context) {
    	SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Defaults to true, so on a fresh install checkNetwork shows the warning dialog for mobile
        // connections.
        return preference.getBoolean(CONFIG_USE_MOBILE_POPUP, true);
    }
    
    public static boolean getConfigUseMobile(Context context) {
    	SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // When the popup is off, an unset value lets mobile data connect.
        return preference.getBoolean(CONFIG_USE_MOBILE, true);
    }
    
    public static boolean getConfigUseRoamingPopup(Context context) {
    	SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Defaults to true, so roaming also shows the warning dialog until this flag is turned
        // off.
        return preference.getBoolean(CONFIG_USE_ROAMING_POPUP, true);
    }
    
    public static boolean getConfigUseRoaming(Context context) {
    	SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Defaults to true, so with the roaming popup off, an unset value still lets roaming
        // connect.
        return preference.getBoolean(CONFIG_USE_ROAMING, true);
    }
    
    public static String getConfigUuid(Context context) {
    	SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Returns an empty string until setConfigUuid has stored a value.
        return preference.getString(CONFIG_UUID, "");
    }
    
    public static String getConfigToken(Context context) {
    	SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        return preference.getString(CONFIG_TOKEN, "");
    }
    
    public static void setConfigUseMobilePopup(Context context, boolean value) {
    	SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CONFIG_USE_MOBILE_POPUP, value);
        // apply() updates the in-memory copy at once and writes to disk asynchronously, while
        // commit() writes synchronously on the caller's thread. API 9 itself takes the commit path
        // because the test is strictly greater than.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    
    public static void setConfigUseMobile(Context context, boolean value) {
    	SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CONFIG_USE_MOBILE, value);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    
    public static void setConfigUseRoamingPopup(Context context, boolean value) {
    	SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CONFIG_USE_ROAMING_POPUP, value);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    
    public static void setConfigUseRoaming(Context context, boolean value) {
    	SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CONFIG_USE_ROAMING, value);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    
    /**
     * Stores the value that getConfigUuid returns; under SharedPreferences.Editor.putString, a
     * null value removes the key.
     */
    public static void setConfigUuid(Context context, String value) {
    	SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CONFIG_UUID, value);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    
    /**
     * Uses the same write path as the other setters; getConfigToken reads the token back,
     * defaulting to an empty string.
     */
    public static void setConfigToken(Context context, String value) {
    	SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CONFIG_TOKEN, value);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static int getAppVersion(Context context) {
        SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no version has been stored yet.
        return preference.getInt(APP_VERSION, 0);
    }

    /**
     * Reads the APP_PUSH_ID key, the same one setPushId writes, and returns an empty string when
     * it is unset.
     */
    public static String getPsuId(Context context) {
        SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        return preference.getString(APP_PUSH_ID, "");
    }

    public static void setPushId(Context context, String aPushId) {
        SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(APP_PUSH_ID, aPushId);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void setAppVersion(Context context, int aVersion) {
        SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Unlike the other keys, this one is stored as an int, so reading it with getString would
        // throw ClassCastException.
        editor.putInt(APP_VERSION, aVersion);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static boolean getPushUse(Context context) {
        SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Defaults to true, so push counts as enabled until setPushUse(false) is called.
        return preference.getBoolean(CONFIG_PUSH_USE, true);
    }

    public static void setPushUse(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CONFIG_PUSH_USE, value);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static String getFeedData(Context context) {
        SharedPreferences preference = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Returns the literal "templateList" when nothing has been stored, rather than an empty
        // string.
        return preference.getString(CONFIG_FEED_DATA, "templateList");
    }

    public static void setFeedData(Context context, String feedData) {
        SharedPreferences pref = context.getSharedPreferences(INI_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Overwrites the whole stored string; no merging with the previous value is done.
        editor.putString(CONFIG_FEED_DATA, feedData);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
