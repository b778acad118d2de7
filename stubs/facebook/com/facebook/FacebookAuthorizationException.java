// Stand-in for the Facebook SDK's FacebookAuthorizationException (see Session).
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
