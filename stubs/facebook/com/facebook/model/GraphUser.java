// Stand-in for the Facebook SDK's GraphUser (see com.facebook.Session): id and name.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
