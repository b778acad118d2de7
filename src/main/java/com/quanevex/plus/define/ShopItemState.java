package com.quanevex.plus.define;

public interface ShopItemState {
	
	
	/**
	 * Listing states; the numbers do not follow the declared order.
	 */
	public static final int INACTIVE = 10; 		// to create state.
	public static final int HIDE = 40; 			// to hide state from not owner.
	public static final int TEST = 20; 			// for test
	public static final int PUBLISH = 30; 		// for publish

}
