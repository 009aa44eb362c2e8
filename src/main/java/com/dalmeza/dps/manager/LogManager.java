/*
 * Forwards error and debug messages to Android's Log only while DPSData.USE_LOG is set.
 */
package com.dalmeza.dps.manager;

import android.util.Log;

import com.dalmeza.dps.DPSData;

public class LogManager {

	public  static void e(String _Tag,String string) { 

		if (DPSData.USE_LOG) 
			Log.e(_Tag,string);

   	}

	public static void d(String _Tag,String string) { 

		if (DPSData.USE_LOG) 
			Log.d(_Tag,string);
    }

}
