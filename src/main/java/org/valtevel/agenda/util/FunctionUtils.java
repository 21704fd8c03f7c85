/*
 * Static helpers that convert dates between text, Date and Calendar forms, plus raw-resource
 * reading and small string helpers. Dates move between the display form "dd/MM/yyyy" and the
 * stored form "yyyy-MM-dd", with optional "HH:mm" or "HH:mm:ss" times. On bad input the parse
 * methods print the stack trace and return null instead of throwing, so callers must expect null.
 */
package org.valtevel.agenda.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FunctionUtils {

	public static Calendar dateToCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * Expects "yyyy-MM-dd": getDateFomated turns "2024-03-05" into "05/03/2024", which strToDate
	 * then parses. Unparseable text reaches setTime as null, which throws.
	 */
	public static Calendar dateToCalendar(String date) {
		String dateFormated = getDateFomated(date);
		Date oldDate = strToDate(dateFormated);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oldDate);
		return cal;
	}

	public static Calendar dateTimeToCalendar(String date) {
		Date oldDate = strToDateTime(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oldDate);
		return cal;
	}

	public static Calendar dateTimeToCalendarNormal(String date) {
		Date oldDate = strToDateTimeNormal(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oldDate);
		return cal;
	}

	public static Date strToDate(String date) {
		SimpleDateFormat sdf;
		Date parsedDate = null;
		try {
			// Parses display dates such as "05/03/2024" and returns null when parsing fails.
			sdf = new SimpleDateFormat("dd/MM/yyyy");
			parsedDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsedDate;
	}

	/**
	 * Reads the form getLongToDate writes; the input must include seconds.
	 */
	public static Date strToDateTime(String date) {
		Date parsedDate = null;
		try {
			parsedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
					.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsedDate;
	}

	public static Date strToDateTimeNormal(String date) {
		Date parsedDate = null;
		try {
			// Reads the same form that getDateTime and getLongToDateSql write, for example
			// "2024-03-05 14:30:00".
			parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsedDate;
	}

	public static String getDateTime() {
		// Gives the current time in the stored form, for example "2024-03-05 14:30:00", in the
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	public static String getDateTime(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return dateFormat.format(date);
	}

	/**
	 * Formats epoch milliseconds in the default time zone on a 24-hour clock.
	 */
	public static String getLongToDate(long time) {
		Date date = new Date(time);
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
				.format(date);
	}

	public static String getLongToDateSql(long time) {
		Date date = new Date(time);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(date);
	}

	public static String getDay(String date) {
		String dayOfWeek = null;
		Date newDate;
		try {
			// Takes "yyyy-MM-dd" and returns the weekday name in the default locale with its first
			// letter upper-cased. Bad input leaves dayOfWeek null, which capitalize turns into "".
			newDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			dayOfWeek = new SimpleDateFormat("EEEE", Locale.getDefault())
					.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return capitalize(dayOfWeek);
	}

	/**
	 * Converts stored form to display form: "2024-03-05" gives "05/03/2024". SimpleDateFormat
	 * stops reading after the date, so "2024-03-05 14:30" gives the same result. Returns null on
	 * bad input.
	 */
	public static String getDateFomated(String date) {
		Date newDate;
		String datecompleted = null;
		try {
			newDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			datecompleted = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
					.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datecompleted;
	}

	/**
	 * Converts display form to stored form: "05/03/2024" gives "2024-03-05"; returns null on bad
	 * input.
	 */
	public static String getDateSqlFormated(String date) {
		Date newDate;
		String datecompleted = null;
		try {
			newDate = new SimpleDateFormat("dd/MM/yyyy").parse(date);
			datecompleted = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
					.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datecompleted;
	}

	/**
	 * Does the same conversion with minutes: "05/03/2024 14:30" gives "2024-03-05 14:30". Input
	 * without a time fails to parse and returns null.
	 */
	public static String getDateTimeSqlFormated(String datetime) {
		Date newDate;
		String datecompleted = null;
		try {
			newDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(datetime);
			datecompleted = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
					.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datecompleted;
	}
	
	/**
	 * Both sides use the same 24-hour fields, so the text comes out the same as
	 * getLongToDateSql(time).
	 */
	public static String getDateTimeEventCalendarFormated(long time) {
		String	dateParsed = getLongToDate(time);
		String datecompleted = null;
		try {
			// Parse the text back into a Date before reformatting it
			Date newDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
					.parse(dateParsed);
			datecompleted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
					.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datecompleted;
	}

	/**
	 * Upper-cases only the first character; null or empty input gives "".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	// Some useful constants.
	public static final String HTML_MIMETYPE = "text/html";
	public static final String HTML_ENCODING = "UTF-8";
	/**
	 * Charset used when getExtractContentFromRawResource is asked to convert the text; otherwise
	 * the platform default charset decodes it.
	 */
	public static final String JSON_ENCODING = "ISO-8859-1";

	/**
	 * Reads a raw resource into a String 1024 characters at a time. On an IOException the text
	 * read so far is returned, and the finally block closes the stream either way.
	 */
	public static String getExtractContentFromRawResource(Context context,
			int rawId, boolean convertCharsetTextEncoding) {

		Writer writer = null;
		try {
			InputStream is = context.getResources().openRawResource(rawId);
			writer = new StringWriter();
			char[] buffer = new char[1024];

			try {

				Reader reader;
				if (convertCharsetTextEncoding)
					reader = new BufferedReader(new InputStreamReader(
							is, JSON_ENCODING));
				else
					reader = new BufferedReader(new InputStreamReader(is));

				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			} finally {
				is.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * Null stays null; otherwise the characters come back in reverse order.
	 */
	public static String reverse(String str) {
		return str == null ? null : new StringBuilder(str).reverse()
				.toString();
	}

	/**
	 * "05/03/2024" gives "2024-03-05", as getDateSqlFormated does.
	 */
	public static String dateFormat(String str) {
		return getDateSqlFormated(str);
	}

}
