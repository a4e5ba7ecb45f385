/*
 * Stores and reads ints in the app's default shared preferences. saveEntry stores the entry's
 * positionPlaylist under its description and commits synchronously, and loadInt returns 0 for a
 * missing key.
 */
package max.player.in.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import max.player.in.video.VideoEntry;

public final class Prefs
{

	public static void saveEntry(Context context, VideoEntry entry){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
		prefs.edit().putInt(entry.description, entry.positionPlaylist).commit();
	}
	public static int loadInt(Context context, String key){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
		return prefs.getInt(key, 0);
	}
}
