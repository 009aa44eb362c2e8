/*
 * Stores push-notification settings in one private preferences file named "config": whether push
 * is on, whether it is allowed all day, the start and end hour and minute of a time window, a push
 * id and an app version number. Each setter opens the file, writes one key and calls commit, which
 * writes synchronously on the calling thread. Each getter reads its key back with a fixed default.
 * The four window values have the same shape as the arguments of CalenderUtils.isValidTime.
 */
package com.quarazo.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

	/**
	 * Every method reads and writes this one file, so renaming it would leave the settings already
	 * saved behind in the old file.
	 */
	private static final String SP_FILENAME_CONFIG = "config";

	/**
	 * The key strings, not the constant names, identify the data on disk; changing a value such as
	 * "app_push_startime_hour" makes the getters fall back to their defaults on existing installs.
	 */
	private static final String PUSH_USE = "app_push_use";
	private static final String PUSU_ALLTIME = "app_push_time_all";
	private static final String PUSH_STARTTIME_HOUR_OF_DAY = "app_push_startime_hour";
	private static final String PUSH_STARTTIME_MINUTE = "app_push_startime_min";
	private static final String PUSH_ENDTIME_HOUR_OF_DAY = "app_push_endtime_hour";
	private static final String PUSH_ENDTIME_MINUTE = "app_push_endtime_min";
	private static final String PSUH_ID ="app_push_id";
    private static final String APP_VERSION = "app_version";

	/**
	 * Opens the same file that the static methods open inline.
	 */
	private SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	}
	
	  public static void setPushUse(Context context, boolean flg){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putBoolean(PUSH_USE, flg);
	    	// commit returns whether the write succeeded, and that result is ignored here.
	    	editor.commit();
	    }
	    
	    public static boolean getPushUse(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	// Defaults to true, so push counts as on until setPushUse(false) has been stored.
	    	return shared.getBoolean(PUSH_USE, true);
	    }
	    
	    public static void setPushAllTime(Context context, boolean isAll){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putBoolean(PUSU_ALLTIME, isAll);
	    	editor.commit();
	    }
	    
	    public static boolean getPusuAlltime(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	return shared.getBoolean(PUSU_ALLTIME, true);
	    }
	    
	    /**
	     * Nothing limits the value to 0–23; if it is handed to Calendar.HOUR_OF_DAY, a lenient
	     * Calendar turns 25 into 1:00 of the next day.
	     */
	    public static void setPushStartHour(Context context, int starttime){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putInt(PUSH_STARTTIME_HOUR_OF_DAY, starttime);
	    	editor.commit();
	    }
	    
	    public static int getPushStarttimeHourOfDay(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	return shared.getInt(PUSH_STARTTIME_HOUR_OF_DAY, 0);
	    }
	    
	    public static void setPushStartMin(Context context, int startmin){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putInt(PUSH_STARTTIME_MINUTE, startmin);
	    	editor.commit();
	    }
	   
	    public static int getPushStarttimeMinute(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	return shared.getInt(PUSH_STARTTIME_MINUTE, 0);
	    }
	    
	    public static void setPushEndHour(Context context, int endtime){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putInt(PUSH_ENDTIME_HOUR_OF_DAY, endtime);
	    	editor.commit();
	    }
	    
	    public static int getPushEndtimeHourOfDay(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	// The end hour defaults to 23, while the start defaults to 0:00 and the end minute to
	    	// 0, which gives a 0:00 to 23:00 window; under CalenderUtils.isValidTime, a time such
	    	// as 23:30 lies outside it.
	    	return shared.getInt(PUSH_ENDTIME_HOUR_OF_DAY, 23);
	    }
	    
	    
	    public static void setPushEndMin(Context context, int endtime){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putInt(PUSH_ENDTIME_MINUTE, endtime);
	    	editor.commit();
	    }
	    
	    public static int getPushEndtimeMinute(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	return shared.getInt(PUSH_ENDTIME_MINUTE, 0);
	    }
	    
	    public static void setPushId(Context context, String pushId){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = shared.edit();
	    	editor.putString(PSUH_ID, pushId);
	    	editor.commit();
	    }
	    
	    public static String getPsuId(Context context){
	    	SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
	    	// Returns "" when no id has been saved, so an empty string means that no push id is
	    	// stored yet.
	    	return shared.getString(PSUH_ID, "");
	    }

    public static void setAppVersion(Context context, int appVersion){
        SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(APP_VERSION, appVersion);
        editor.commit();
    }

    public static int getAppVersion(Context context){
        SharedPreferences shared  = context.getSharedPreferences(SP_FILENAME_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 until setAppVersion has stored a value.
        return shared.getInt(APP_VERSION, 0);
    }
	
}
