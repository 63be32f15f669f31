/*
 * Adds nothing to CreatePosterBase and inherits all of its behavior unchanged.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class CreatePosterLandScape extends CreatePosterBase {
}
