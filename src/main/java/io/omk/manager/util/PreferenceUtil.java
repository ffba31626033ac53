/*
 * Static helpers that open the named preferences file on each call. Each helper either reads one
 * key with a fixed default or writes one key and commits it at once. The class holds no state of
 * its own.
 */
package io.omk.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Uses three private files (MODE_PRIVATE): "times" holds Longs, "values" holds strings and ints, and
 * "guide" holds flags.
 */
public class PreferenceUtil {
	/*----------------------------------------*/
	//                编辑区时间获取
	/*----------------------------------------*/

	public static Long getEditPreference(Context context, String key){
		SharedPreferences editTimePreferences = context.getSharedPreferences("times", Context.MODE_PRIVATE);
		// A missing key gives 0, so a stored time of 0 cannot be told apart from one never set.
		return editTimePreferences.getLong(key, 0);
	}

	public static void editPreference(Context context, String key, Long editTime){
		SharedPreferences editTimePreferences = context.getSharedPreferences("times", Context.MODE_PRIVATE);
		SharedPreferences.Editor editTimeEditor = editTimePreferences.edit();
		// putLong takes a primitive, so passing a null editTime fails with a NullPointerException
		// when it is unboxed.
		editTimeEditor.putLong(key, editTime);
		// commit writes synchronously on the calling thread; its success result is ignored here.
		editTimeEditor.commit();
	}



	/*----------------------------------------*/
	//                  编辑区值获取
	/*----------------------------------------*/

	public static String getEditStringPreference(Context context, String key){
		SharedPreferences editValuePreferences = context.getSharedPreferences("values", Context.MODE_PRIVATE);
		// A missing key returns the empty string, not null.
		return editValuePreferences.getString(key, "");
	}

	public static int getEditIntegerPreference(Context context, String key){
		SharedPreferences editValuePreferences = context.getSharedPreferences("values", Context.MODE_PRIVATE);
		// Strings and ints share the "values" file, so reading a key stored as a string with
		// getInt throws a ClassCastException.
		return editValuePreferences.getInt(key, 0);
	}

	public static void editStringPreference(Context context, String key, String value){
		SharedPreferences valuePreferences = context.getSharedPreferences("values", Context.MODE_PRIVATE);
		SharedPreferences.Editor editValueEditor = valuePreferences.edit();
		editValueEditor.putString(key, value);
		editValueEditor.commit();
	}

	public static void editIntegerPreference(Context context, String key, int value){
		SharedPreferences valuePreferences = context.getSharedPreferences("values", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = valuePreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/*----------------------------------------*/
	//                  引导页提示
	/*----------------------------------------*/

	public static void setBoolean(Context context,String key,boolean value){
		SharedPreferences guide = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
		SharedPreferences.Editor guideEdit = guide.edit();
		guideEdit.putBoolean(key,value);
		guideEdit.commit();
	}

	public static boolean getBoolean(Context context,String key){
		SharedPreferences guide = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
		// A flag that was never set reads as false.
		return guide.getBoolean(key,false);
	}

}
