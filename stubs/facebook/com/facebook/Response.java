// Stand-in for the Facebook SDK's Response (see Session): carries nothing.
package com.facebook;

public class Response {
}
