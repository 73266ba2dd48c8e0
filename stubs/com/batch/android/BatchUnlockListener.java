// Stand-in for the Batch SDK: receives offers that the service grants without a code.
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
