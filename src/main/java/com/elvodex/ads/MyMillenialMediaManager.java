/*
 * Holds the ad placement ID strings passed to Millennial Media ad views.
 */
package com.elvodex.ads;

public class MyMillenialMediaManager {
	
	public static final String BANNER_BOTTOM_APID = "YOUR_BANNER_BOTTOM_APID";
	public static final String INTERSTITIAL_APID = "YOUR_INTERSTITIAL_APID";

}
