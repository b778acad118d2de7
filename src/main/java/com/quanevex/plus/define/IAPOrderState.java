package com.quanevex.plus.define;

/**
 * Order states; CONSUME shares value 12 with IAPLogState.OK_CONSUME.
 */
public interface IAPOrderState {
	
	public static final int OK = 10; 		// OK IAP
	public static final int FAIL = 20; 		// fail state.
	public static final int CONSUME = 12; 	// comsume state.
	public static final int ERROR = 30; 	// exception or some error
	
}
