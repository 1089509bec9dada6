/*
 * Parses a date string with a SimpleDateFormat pattern and returns how many days its month has, or
 * 0 if the string does not parse.
 */
package cn.melrario.redcloud.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormat {
	public static int daysOfMonth(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// Go to the 1st, add one month, then step back one day to land on the last day of the
		// original month. For example, from April 1 this goes to May 1, then back to April 30, so
		// the result is 30.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
