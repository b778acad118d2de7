/*
 * Holds four store-name strings in public static fields that are not final.
 */
package com.melmedex.appsmoacenter;

public class Market {
	public static String Google = "Google";
	public static String Tstore = "Tstore";
	public static String Olleh = "Olleh";
	public static String Uplus = "Uplus";
}
