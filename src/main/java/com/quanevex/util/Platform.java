/*
 * Names the two platforms as enum constants and as display strings.
 */
package com.quanevex.util;

public class Platform 
{
	public static enum PlatformID 
	{
		Android, IOS
	}
	
	public static String Android = "Android";
	public static String IOS = "iOS";
}
