package com.quanevex.plus.define;

/**
 * Store codes; the Korean carrier stores sit at 100 and above.
 */
public interface MarketCode {
	public static final int ALL = 0; 	// all market
	public static final int iTunes = 10; 	//  for iTunes
	public static final int Google = 20; 	//  for google play
	public static final int SamSung = 30; 	//  for samsung app
	public static final int Naver = 40; 	//  for naver app
	public static final int Tstore = 100; 	//  for Tstore
	public static final int Olleh = 102; 	//  for KT app
	public static final int Uplus = 104; 	//  for LG U+
}
