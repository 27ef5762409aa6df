/*
 * Stand-in for the store's side of Google Play's in-app billing service, which is not rebuilt
 * here. It answers from what its caller gave it: a catalogue of SKUs with prices, and the owned
 * purchases that only own() adds. Nothing becomes owned through its purchase screen.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingServiceStandIn extends IInAppBillingService.Stub {
	private final Context context;
	private final KeyPair keys;
	private final Map<String, String> prices = new LinkedHashMap<String, String>();
	/** Purchase data by purchase token. */
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();

	public InAppBillingServiceStandIn(Context context) throws GeneralSecurityException {
		this.context = context;
		// Each instance signs with its own fresh RSA key pair, not the one Google Play uses, so
		// its signatures verify only against this pair's public key.
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	public void addProduct(String sku, String price) {
		prices.put(sku, price);
	}

	/** Makes sku owned, as a finished purchase would, and returns the purchase screen's result. */
	public Intent own(String sku) throws JSONException, GeneralSecurityException {
		String token = UUID.randomUUID().toString();
		JSONObject purchase = new JSONObject().put("packageName", context.getPackageName())
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", token);
		owned.put(token, purchase);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
				.putExtra("INAPP_DATA_SIGNATURE", sign(purchase.toString()));
	}

	private String sign(String data) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/**
	 * apiVersion is ignored throughout, where Google Play answers unsupported versions with
	 * response code 3.
	 */
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (prices.containsKey(sku)) {
					details.add(new JSONObject().put("productId", sku).put("type", type).put("price", prices.get(sku)).toString());
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Bundle result = response(0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		for (JSONObject purchase : owned.values()) {
			if (purchase.optString("productId").equals(sku)) return response(7);
		}
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
				.putExtra("developerPayload", developerPayload);
		Bundle result = response(0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// Type and continuation token are ignored, so every owned item comes in one page, where
		// Google Play filters by type and pages long lists with a continuation token.
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		try {
			for (JSONObject purchase : owned.values()) {
				skus.add(purchase.getString("productId"));
				data.add(purchase.toString());
				signatures.add(sign(purchase.toString()));
			}
		} catch (JSONException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		Bundle result = response(0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE", signatures);
		return result;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) == null ? 8 : 0;
	}

	private static Bundle response(int code) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", code);
		return result;
	}
}
