package com.elvodex.billing;

/**
 * Thrown where a text can't be unobfuscated: it was not made with this key, or it was altered.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
