// Stand-in for the Facebook SDK's FacebookOperationCanceledException (see Session).
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
