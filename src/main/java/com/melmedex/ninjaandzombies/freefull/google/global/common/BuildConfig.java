package com.melmedex.ninjaandzombies.freefull.google.global.common;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
