/*
 * Constants telling whether an item is given as a gift or sold.
 */
package com.quanevex.plus.define;

public interface ItemPurpose {
	
	public static final int GIFT = 10; 	// gift
	public static final int SALE = 20; 	// sale
}
