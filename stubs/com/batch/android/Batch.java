// Stand-in for the Batch SDK's unlock service (not served from any registry here). It knows no
// code of its own, so it refuses every code; only a test's own call may make a code valid (once)
// or queue an automatic offer, which reaches the registered unlock listener at Batch.onStart.
package com.batch.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Batch {

	public static void onStart(Activity activity) {
		Unlock.entregarOfertas();
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static class Unlock {
		private static final Set<String> codigosValidos = new HashSet<String>();
		private static final List<Offer> ofertasAutomaticas = new ArrayList<Offer>();
		private static BatchUnlockListener oyente;

		public static void setUnlockListener(BatchUnlockListener listener) {
			oyente = listener;
		}

		public static void redeemCode(String code, BatchCodeListener listener) {
			if (codigosValidos.remove(code)) {
				listener.onRedeemCodeSuccess(code, new Offer());
			} else {
				listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo());
			}
		}

		/** For tests only: the code is accepted once. */
		public static void addValidCodeForTest(String code) {
			codigosValidos.add(code);
		}

		/** For tests only: the offer reaches the unlock listener at the next Batch.onStart. */
		public static void queueAutomaticOfferForTest(Offer offer) {
			ofertasAutomaticas.add(offer);
		}

		static void entregarOfertas() {
			while (oyente != null && !ofertasAutomaticas.isEmpty()) {
				oyente.onRedeemAutomaticOffer(ofertasAutomaticas.remove(0));
			}
		}
	}
}
