package com.quanevex.plus.define;

/**
 * How long an item lasts once obtained.
 */
public interface ItemType {
	
	public static final int DISPOSABLE = 10; 	// consumable
	public static final int PERMANENT = 20; 	// use time is unlimit
}
