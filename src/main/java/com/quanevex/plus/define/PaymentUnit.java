package com.quanevex.plus.define;

/**
 * Currency used to pay for an item.
 */
public interface PaymentUnit {
	public static final int CASH = 10; // use real cash
	public static final int COIN = 20; // use coin as cash
	public static final int GOLD = 30; // use gold as cash
}
