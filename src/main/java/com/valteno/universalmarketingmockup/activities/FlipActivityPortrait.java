/*
 * A portrait variant that inherits all behaviour from StoreWiseCouponFlipActivity unchanged.
 */
package com.valteno.universalmarketingmockup.activities;

public class FlipActivityPortrait extends StoreWiseCouponFlipActivity {


  }
