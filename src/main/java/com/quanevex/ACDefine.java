package com.quanevex;

/**
 * Community constants, shared by every class that implements this interface.
 */
public interface ACDefine {
	// Community MODE Tag //
	public enum ACTabType {
		USER,
		TALK,
		MAILBOX,
		GAME
	}
	
	// Talk category: written by a game user
	public static final String TALK_CATEGORY_WRITTENBY_GAMEUSER = "game_user_talk";
	// Talk category: written by the game client
	public static final String TALK_CATEGORY_WRITTENBY_GAMECLIENT = "game_client_talk";
}
