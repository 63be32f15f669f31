/*
 * Checked exception whose message names the platform feature found missing.
 */
package com.valteno.universalmarketingmockup.printadjuster.exception;

public class UnsupportedPlatformException extends Exception {

	public UnsupportedPlatformException(String whatsMissing) {
		super(whatsMissing);
	}
}
