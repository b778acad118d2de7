package com.quanevex.plus.define;

/**
 * Log codes for purchase steps; tens digit gives outcome, units digit gives step.
 */
public interface IAPLogState {
	
	public static final int OK = 10; 		// OK IAP
	public static final int FAIL = 20; 		// fail state.
	public static final int ERROR = 30;	 	// exception or some error
    
	/**
	 * Purchase outcomes end in 1, consume in 2, restore in 3.
	 */
	public static final int OK_PURCHASE = 11; 		// OK IAP
	public static final int FAIL_PURCHASE = 21; 	// fail state.
	public static final int ERROR_PURCHASE = 31; 	// exception or some error
	    
	
	public static final int OK_CONSUME = 12; 		// OK IAP
	public static final int FAIL_CONSUME = 22; 		// fail state.
	public static final int ERROR_CONSUME = 32; 	// exception or some error

	/**
	 * Restore has no error code; only OK and FAIL exist.
	 */
	public static final int OK_RESTORE = 13; 		// OK IAP
	public static final int FAIL_RESTORE = 23; 		// fail state.
	

}
