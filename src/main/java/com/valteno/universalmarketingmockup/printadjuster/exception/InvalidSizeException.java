/*
 * Checked exception whose message carries the rejected width and height.
 */
package com.valteno.universalmarketingmockup.printadjuster.exception;

public class InvalidSizeException extends Exception {

	public InvalidSizeException(int w, int h) {
		super(String.format("Invalid size: w=%d, h=%d", w, h));
	}

}
