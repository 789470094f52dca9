package com.elvodex.billing;

public class Consts {

	/** The product id of the in-app upgrade to the full version. */
	public static final String INAPP_ITEM_UPGRADE = "upgrade_to_full_version";

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}
}
