/*
 * Tells whether the current moment lies strictly between two wall-clock times of today, each given
 * as an hour and a minute.
 */
package com.quarazo.base.utils;

import java.util.Calendar;

public class CalenderUtils {

	public static boolean isValidTime(int mStartHour, int mStartMinute, int mEndHour, int mEndMinute){
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		Calendar nowCal = Calendar.getInstance();
		startCal.set(Calendar.HOUR_OF_DAY, mStartHour);
		startCal.set(Calendar.MINUTE, mStartMinute);
		endCal.set(Calendar.HOUR_OF_DAY, mEndHour);
		endCal.set(Calendar.MINUTE, mEndMinute);
		// This is false whenever start is not before end, for example a window from 22:00 to
		// 06:00.
		return  (startCal.before(nowCal) && endCal.after(nowCal));
	}
}
