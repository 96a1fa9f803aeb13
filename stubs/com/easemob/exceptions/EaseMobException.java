/*
 * Stand-in for the EaseMob chat SDK's com.easemob.exceptions.EaseMobException (a failed chat
 * server call).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
