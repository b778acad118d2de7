/*
 * Codes for the kind of app update: recommended or forced.
 */
package com.quanevex.plus.define;

//0 is used me
public interface UpdateType {
	public static final int RECOMMAND_UPDATE = 10;
	public static final int FORCE_UPDATE = 20;
}
