/*
 * Robolectric tests of SlotFever's in-app billing. bindStore makes the billing bind intent connect
 * to store, so binding and every purchase call go there. connect binds through iabGetProducts and
 * then clears the engine calls that binding caused. ownedSkus reads what store still holds, so a
 * consumed purchase shows up as one missing from that list. Results reach the test as
 * IABGetProducts and IABBuyProduct lines in ShadowSlotFever.calls.
 */
package com.jaldatia.slotfever10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingServiceStandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BillingTest extends SlotFeverTest {
	private static final String COIN10K = "com.jaldatia.slotfever10.coin10k";
	/**
	 * The service returned for the billing bind. Tests add products and purchases to it directly.
	 */
	private InAppBillingServiceStandIn store;

	@Before
	public void bindStore() throws Exception {
		// mService is static and would survive an earlier test, so it is cleared to force a fresh
		// bind.
		SlotFever.mService = null;
		store = new InAppBillingServiceStandIn(activity);
		// Any bindService with this intent now connects to store under this component name.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
	}

	private void connect() {
		SlotFever.iabGetProducts();
		idle();
		ShadowSlotFever.calls.clear();
	}

	private List<String> ownedSkus() throws Exception {
		// Lists the inapp purchases store still holds for this package.
		return store.getPurchases(3, activity.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}

	@Test
	public void getProductsBindsThenAsksAgain() {
		store.addProduct(COIN10K, "$0.99");
		store.addProduct("com.other.coin10k", "$0.50");
		SlotFever.iabGetProducts();
		idle();
		store.addProduct("com.jaldatia.slotfever10.coin50k", "$2.99");
		SlotFever.iabGetProducts();
		idle();
		assertEquals(Arrays.asList(
				"IABGetProducts { \"products\": [{\"product\": \"" + COIN10K + "\", \"price\": \"$0.99\"}]}",
				"IABGetProducts { \"products\": [{\"product\": \"" + COIN10K + "\", \"price\": \"$0.99\"}, "
						+ "{\"product\": \"com.jaldatia.slotfever10.coin50k\", \"price\": \"$2.99\"}]}"),
				ShadowSlotFever.calls);
	}

	@Test
	public void recreatedActivityBindsAgain() {
		ActivityController<SlotFever> first = Robolectric.buildActivity(SlotFever.class).setup();
		connect();
		// Destroying the first activity unbinds it, so the new activity must bind again on its
		// own.
		first.pause().stop().destroy();
		SlotFever second = Robolectric.buildActivity(SlotFever.class).setup().get();
		SlotFever.iabGetProducts();
		idle();
		// Exactly one live binding remains, through SlotFever.mServiceConn.
		assertEquals(Arrays.asList(SlotFever.mServiceConn), shadowOf(second.getApplication()).getBoundServiceConnections());
		// With no products in store, the callback gets an empty string.
		assertEquals(Arrays.asList("IABGetProducts "), ShadowSlotFever.calls);
	}

	@Test
	public void noKnownProductGivesEmpty() {
		SlotFever.iabGetProducts();
		idle();
		assertEquals(Arrays.asList("IABGetProducts "), ShadowSlotFever.calls);
	}

	@Test
	public void buyWithoutServiceOnlyLogs() {
		// With no bind yet, buying only logs and starts no purchase flow.
		SlotFever.iabBuyProduct(COIN10K, "");
		idle();
		assertTrue(logged("mService==null"));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void buyStartsThePurchaseFlow() {
		connect();
		SlotFever.iabBuyProduct(COIN10K, "payload");
		idle();
		// The purchase flow is started with request code 1001, the same code the result test feeds
		// back.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
	}

	@Test
	public void buyingAnOwnedItemConsumesIt() throws Exception {
		connect();
		// An owned SKU is refused with a toast and consumed at once, so store holds nothing
		// afterwards.
		store.own(COIN10K);
		SlotFever.iabBuyProduct(COIN10K, "");
		idle();
		assertEquals("Item already owned", lastToast());
		assertTrue(ownedSkus().isEmpty());
	}

	@Test
	public void purchaseResultReachesTheGameAndIsConsumed() throws Exception {
		connect();
		// own returns the purchase result intent, carrying the data and signature extras.
		Intent result = store.own(COIN10K);
		// With code 1001 and RESULT_OK, the data and signature reach the engine joined by a space,
		// and the purchase is consumed.
		activity.onActivityResult(1001, Activity.RESULT_OK, result);
		idle();
		assertEquals(Arrays.asList("IABBuyProduct " + result.getStringExtra("INAPP_PURCHASE_DATA") + " "
				+ result.getStringExtra("INAPP_DATA_SIGNATURE")), ShadowSlotFever.calls);
		assertTrue(ownedSkus().isEmpty());
	}

	@Test
	public void cancelledPurchaseAborts() {
		// A cancelled result gives a toast only, with no engine call. No connect is needed for
		// this.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		assertEquals("Purchase aborted", lastToast());
		assertTrue(ShadowSlotFever.calls.isEmpty());
	}

	@Test
	public void consumeTakesEveryOwnedPurchaseOfTheSku() throws Exception {
		connect();
		// Two purchases of COIN10K and one of coin25k. Consuming COIN10K removes both of its
		// purchases and keeps the other, with no idle needed.
		store.own(COIN10K);
		store.own("com.jaldatia.slotfever10.coin25k");
		store.own(COIN10K);
		SlotFever.iabConsumeProduct(COIN10K, "");
		assertEquals(Arrays.asList("com.jaldatia.slotfever10.coin25k"), ownedSkus());
	}
}
