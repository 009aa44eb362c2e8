package com.dalmeza.android.phone.usmaile.utils;

import java.util.Calendar;

public class CalenderUtil
{
    /**
     * Returns true only when the start time is before now and the end time is after now, both on
     * today's date. For example, start 09:00, end 10:00 and now 09:30 gives true.
     */
    public static boolean isValidTime(int mStartHour, int mStartMinute, int mEndHour, int mEndMinute)
    {

        Calendar cStartDate = Calendar.getInstance();
        Calendar cEndDate = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        // Only hour and minute are set, so date, seconds and milliseconds come from each
        // Calendar's own creation instant.
        cStartDate.set(Calendar.HOUR_OF_DAY, mStartHour);
        cStartDate.set(Calendar.MINUTE, mStartMinute);
        cEndDate.set(Calendar.HOUR_OF_DAY, mEndHour);
        cEndDate.set(Calendar.MINUTE, mEndMinute);

        if(cStartDate.before(now) && cEndDate.after(now))
            return true;
        
        return false;
    }

}
