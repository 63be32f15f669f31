/*
 * Base for resizable items backed by content URIs, adding a URI membership check.
 */
package com.valteno.universalmarketingmockup.printadjuster.image;

import android.net.Uri;

public abstract class ResizableUriBased extends Resizable {
	public abstract boolean containsUri(Uri uri);
}
