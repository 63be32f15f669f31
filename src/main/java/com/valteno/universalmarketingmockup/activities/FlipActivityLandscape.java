/*
 * A landscape variant that inherits all behaviour from StoreWiseCouponFlipActivity unchanged.
 */
package com.valteno.universalmarketingmockup.activities;

public class FlipActivityLandscape extends StoreWiseCouponFlipActivity {

  }
