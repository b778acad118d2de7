// Stand-in for the Facebook SDK's Request (see Session): the signed-in account's friends, handed
// to the callback at once.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	/**
	 * Calls back at once; the SDK's version runs asynchronously.
	 */
	public static void executeMyFriendsRequestAsync(Session session, GraphUserListCallback callback) {
		List<GraphUser> users = (session != null && session.isOpened()) ? Session.getFriends() : new ArrayList<GraphUser>();
		callback.onCompleted(users, new Response());
	}
}
