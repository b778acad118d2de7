/*
 * Record pairing a user id with a social network type and its id.
 */
package com.quanevex.plus.data;

public class VerifyFriendData {
	public String uniqid = "";
	public int social_type = 0;
	public String social_id = "";

	
	public VerifyFriendData(){
	}
}
