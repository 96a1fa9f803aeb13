/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: a failed download.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
