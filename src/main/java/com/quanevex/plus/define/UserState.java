package com.quanevex.plus.define;

//0 is used me
public interface UserState {

    /**
     * User lifecycle; TEMP_ID is 0 and GUEST is 1, both below the signed-up states.
     */
    public static final int TEMP_ID = 0;
    public static final int GUEST = 1; // use guest state
	public static final int SIGN_UP = 10; // sign _in and up. Did not maintain profile.
	public static final int ACTIVE = 20; // fully maintain profile.
	public static final int SLEEP = 30; // user profile was sleep . Need activate.
	public static final int SUSPENDED = 40; // user was suspended. can time limit revoked user.
	public static final int BANNED = 50; // user was Banned. can time limit revoked user.
	public static final int REVOKED = 60; // user was revoked. cann't maintian profile.

} // end of UserState
