package com.quanevex.plus.define;

//0 is used me
public interface PlayLogAction {
	/**
	 * Action codes start at 1; 0 is kept reserved.
	 */
	public static final  int USE = 1;
	public static final  int GAIN = 2;
	public static final  int PLAY = 3;

}// end of PlayLogAction
