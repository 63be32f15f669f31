/*
 * Declares a MockupBaseActivity subclass that adds no members and inherits everything unchanged.
 */
package com.valteno.universalmarketingmockup.print;

public class MockupPortraitActivity extends MockupBaseActivity {

}
