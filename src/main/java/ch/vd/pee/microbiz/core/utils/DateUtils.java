package ch.vd.pee.microbiz.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	public static final String pattern = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
	public static final long ONE_YEAR_IN_MILLIS= 31556952000l;
	/**
	 * Create a simple date format for expires header in cookie.
	 * 
	 * @return
	 */
	public static SimpleDateFormat newCookieExpiresHeaderFormat(){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf;
	}
	
	/**
	 * Create a new Date object that is approximatively one year after 'now'
	 * 
	 * @return
	 */
	public static Date nowPlusApproximatelyOneYear(){
		return new Date(System.currentTimeMillis() + ONE_YEAR_IN_MILLIS);
	}
}
