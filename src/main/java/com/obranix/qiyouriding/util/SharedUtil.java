/*
 * Wraps SharedPreferences reads and writes of strings, booleans and ints. Most methods use a file
 * named after the package name from PackageUtils, while the string helpers with a name argument
 * use that named file instead. Overloads without a Context fall back to Static.CONTEXT, which must
 * be assigned before they are called. Every write commits synchronously and ignores commit's
 * result.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedUtil {
	public static final String TOKEN = "TOKEN";
	public static final String URL = "Url";
	public static final String NAME = "name";
	public static final String MEMBER_TOKEN = "MEMBER_TOKEN";

	/**
	 * Throwing here blocks instantiation even through reflection, so the class is used only
	 * through its static methods.
	 */
	private SharedUtil() {
		throw new AssertionError();
	}

	public static String getPreferStr(String key) {
		return getPreferStr(Static.CONTEXT, key);
	}

	public static String getPreferStr(Context context, String key) {
		// Mode 0 is private mode, and an absent key returns null rather than an empty string.
		return context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).getString(key, null);

	}

	public static String getPreferStr(String name, String key) {
		return getPreferStr(Static.CONTEXT, name, key);
	}

	private static String getPreferStr(Context context, String name, String key) {
		return context.getSharedPreferences(name, 0).getString(key, null);
	}

	public static void setPreferStr(String key, String value) {
		setPreferStr(Static.CONTEXT, key, value);
	}

	public static void setPreferStr(Context context, String key, String value) {
		Editor configdata = context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).edit();
		// Unlike the named-file variant, the value is stored untrimmed, and a null value removes
		// the key, as SharedPreferences treats it.
		configdata.putString(key, value);
		configdata.commit();
	}

	private static void setPreferStr(String name, String key, String value) {
		setPreferStr(Static.CONTEXT, name, key, value);
	}

	private static void setPreferStr(Context context, String name, String key,
									 String value) {
		Editor sharedata = context.getSharedPreferences(name, 0).edit();
		// The value is trimmed before storage, so " ab " is saved as "ab", and a null value throws
		// NullPointerException.
		sharedata.putString(key, value.trim());
		sharedata.commit();
	}

	public static void setPreferBool(String key, boolean ret) {
		setPreferBool(Static.CONTEXT, key, ret);
	}

	public static void setPreferBool(Context context, String key, boolean ret) {
		Editor sharedata = context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).edit();
		sharedata.putBoolean(key, ret);
		sharedata.commit();
	}

	public static boolean getPreferBool(String key, boolean defalt_ret) {
		return getPreferBool(Static.CONTEXT, key, defalt_ret);
	}

	public static boolean getPreferBool(Context context, String key,
										boolean defalt_ret) {
		// defalt_ret is returned when the key is missing, while a key stored with another type
		// makes getBoolean throw ClassCastException.
		return context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).getBoolean(key,
				defalt_ret);
	}

	public static int getPreferInt(String key, int defalt_ret) {
		return getPreferInt(Static.CONTEXT, key, defalt_ret);
	}

	public static int getPreferInt(Context context, String key, int defalt_ret) {
		return context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).getInt(key,
				defalt_ret);
	}

	public static void setPreferInt(String key, int ret) {
		setPreferInt(Static.CONTEXT, key, ret);
	}

	public static void setPreferInt(Context context, String key, int ret) {
		Editor sharedata = context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).edit();
		sharedata.putInt(key, ret);
		sharedata.commit();
	}

	public static void delPrefer(String key) {
		delPrefer(Static.CONTEXT, key);
	}
	/**
	 * Removes the key from whatever SharedPreferences the caller passes, not necessarily the
	 * package-named file.
	 */
	public static void delPrefer(SharedPreferences configdata, String key) {
		Editor edit = configdata.edit();
		edit.remove(key);
		edit.commit();
	}

	public static void delPrefer(Context context, String key) {
		Editor configdata = context.getSharedPreferences(
				PackageUtils.getPackageName(context), 0).edit();
		configdata.remove(key);
		configdata.commit();
	}

	/**
	 * Clears every key in the package-named file, the token and URL entries included.
	 */
	public static void delAll(Context context) {
		context.getSharedPreferences(PackageUtils.getPackageName(context), 0)
				.edit().clear().commit();
	}

	public static void delAllPrefer(SharedPreferences configdata) {
		Editor edit = configdata.edit();
		edit.clear();
		edit.commit();
	}
	/**
	 * The token, URL, name and member-token helpers all go through the package-named file via
	 * Static.CONTEXT.
	 */
	public static String getToken(){
		return SharedUtil.getPreferStr(TOKEN);

	}

	public static void setToken(String token){
		SharedUtil.setPreferStr(TOKEN,token);
	}

	public static void setUrl(String url){
		SharedUtil.setPreferStr(URL,url);
	}
	public static String getUrl(){
		return SharedUtil.getPreferStr(URL );
	}

	public static void setName(String name){
		SharedUtil.setPreferStr(NAME,name);
	}

	public static String getName(){
		return SharedUtil.getPreferStr(NAME);
	}

	public static void setMemberToken(String token){

		SharedUtil.setPreferStr(MEMBER_TOKEN, token);
	}

	public static String getMemberToken(){
		return SharedUtil.getPreferStr(MEMBER_TOKEN);
	}
}
