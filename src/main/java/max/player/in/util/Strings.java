/*
 * Static helpers for human-readable file sizes, elapsed-time and UTC date formatting, storing ints
 * in an activity's private preferences, checking whether any activity can handle an intent, and
 * wrapping a string resource in bold HTML tags.
 */
package max.player.in.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Strings {


	public static String formatFileSize(long size){
		String hrSize;

	    if ( size < 1024L ) {
	        hrSize = size + " B";
	    } else {
	        // exp is the whole power of 1024 at or below size: for example, 1,536 bytes gives exp
	        // 1, prefix K and "1.5 KB".
	        int exp = (int) (Math.log(size) / Math.log(1024.0));
	        String prefix = "" + "KMGTPE".charAt(exp - 1);
	        hrSize = String.format("%.1f %sB", size / Math.pow(1024.0, exp), prefix);
	    }

	    return hrSize;
	}
    /**
     * Activity.getPreferences is private to each activity, so a value saved here is read back only
     * through the same activity.
     */
    public static void saveInt(Activity activity, String key, int value){
    	activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
    public static int loadInt(Activity activity, String key){
    	return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, 0);
    }
    

	/** форматируем прошедшее время в секундах как [ч:]мм:сс **/
	public static String formatElapsed(long elapsedSeconds) {
	   StringBuilder
	      build = new StringBuilder();
	   // For example, 3,725 seconds gives 1 hour, a remainder of 125, then 2 minutes and 5
	   // seconds, shown as "1:02:05"; hours are not zero-padded.
	   int
	      hours = (int) elapsedSeconds / 3600,
	      remainder = (int) elapsedSeconds - hours * 3600,
	      mins = remainder / 60,
	      secs = remainder - mins * 60;
	   if (hours > 0)
	      build.append(String.valueOf(hours)).append(":");
	   build
	      .append((mins < 10 ? "0" + mins : String.valueOf(mins)))
	      .append(":")
	      .append((secs < 10 ? "0" + secs : String.valueOf(secs)));
	   return build.toString();
	}
	
	/** 
	 * Дата в формате yyyy-MM-dd (UTC) по времени в секундах **/
	public static String formatDate(long timestamp) {

        // Seconds are scaled to milliseconds for Date: for example, 86,400 gives 1970-01-02.
        Date netDate = new Date(timestamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(netDate);
    }
	
	/** Обнаружение приложения **/
	public static boolean isIntentResolvable(Context context, Intent intent) {
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		// True when at least one activity matches the intent; no query flags are passed.
		return infos.size() > 0;
	}
    
	public static String boldResource(Context context, int resId) 
    {
        return "<b>" +  context.getString(resId) + "</b>";
    }

	
}
