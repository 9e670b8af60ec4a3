/*
 * Robolectric tests that run the real activity and check the shop through its preferences and
 * views. They cover the money display, selling due slots, making into free slots, and holding
 * sales while paused or in help. Each test must call start, because tearDown pauses and destroys
 * the controller it sets. Slot values use the wall clock, so ticks sleep in real time.
 */
package com.selnovo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;

import jp.nekocook.ekiben.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> c;

	@Before
	public void setUp() {
		// Gives every data source an empty media description, so players made under the shadow can
		// be set up.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Stops the activity's sale timer, so that it sells nothing in a later test. */
	@After
	public void tearDown() {
		c.pause().destroy();
	}

	private Activity start() {
		c = Robolectric.buildActivity(MainActivity.class).setup();
		return c.get();
	}

	/** A slot value for product id put on sale secondsAgo seconds ago. */
	private static long slot(int secondsAgo, int id) {
		// At wall time T ms, secondsAgo 60 and id 1 give (T-60000)*1000+1, the same layout the
		// make screen writes.
		return (System.currentTimeMillis() - secondsAgo * 1000L) * 1000 + id;
	}

	private static void tick() throws InterruptedException {
		// The sleep moves the wall clock past a second, and idle then runs the pending main-thread
		// work.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String money(Activity a) {
		return ((TextView) a.findViewById(R.id.money_label)).getText().toString();
	}

	private static int frontViews(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.front_container)).getChildCount();
	}

	@Test
	public void opensShopTopWithKeptMoney() {
		PrefDAO.setMoney(ctx, 1234);
		Activity a = start();
		assertNotNull(a.findViewById(R.id.make_button));
		// A saved 1234 is expected to show with grouping and a yen suffix.
		assertEquals("1,234円", money(a));
	}

	@Test
	public void sellsNothingWhilePaused() throws Exception {
		start();
		c.pause();
		// Ticks queued before the pause would have run before it on a device.
		shadowOf(Looper.getMainLooper()).idle();
		// The slot becomes due, at 60 seconds old, only after the pause. Money staying 0 over a
		// tick therefore shows that selling stopped.
		PrefDAO.setSalingProduct(ctx, 0, slot(60, 1));
		tick();
		assertEquals(0, PrefDAO.getMoney(ctx));
		c.resume();
		// After resume the same slot sells once, for 500, and is emptied.
		tick();
		assertEquals(500, PrefDAO.getMoney(ctx));
		assertEquals(-1, PrefDAO.getSalingProduct(ctx, 0));
	}

	@Test
	public void bgmPlaysAgainAfterResume() {
		Activity a = start();
		// Reads the shop's private player by field name, so renaming mShop or mBgm breaks this
		// test.
		MediaPlayer bgm = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mShop"), "mBgm");
		// A device's player rejects calls made in the wrong state.
		shadowOf(bgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		c.pause().resume();
		assertTrue(bgm.isPlaying());
	}

	@Test
	public void tickSellsDueSlotsAndShiftsTheRest() throws Exception {
		// The slots 60 and 45 seconds old are expected to sell, 500 + 800 = 1300. The fresh one,
		// not yet due, moves down to slot 0.
		long third = slot(0, 3);
		PrefDAO.setSalingProduct(ctx, 0, slot(60, 1));
		PrefDAO.setSalingProduct(ctx, 1, slot(45, 2));
		PrefDAO.setSalingProduct(ctx, 2, third);
		Activity a = start();
		tick();
		assertEquals(1300, PrefDAO.getMoney(ctx));
		assertEquals("1,300円", money(a));
		assertEquals(third, PrefDAO.getSalingProduct(ctx, 0));
		assertEquals(-1, PrefDAO.getSalingProduct(ctx, 1));
		assertEquals(-1, PrefDAO.getSalingProduct(ctx, 2));
	}

	private static void make(Activity a, int product) {
		a.findViewById(R.id.make_button).performClick();
		((ViewGroup) a.findViewById(R.id.make_list)).getChildAt(product).performClick();
	}

	@Test
	public void makesIntoFirstEmptySlots() {
		Activity a = start();
		make(a, 0);
		make(a, 1);
		// % 1000 takes the product id back out of a slot. List children 0 and 1 are expected to be
		// products 1 and 2.
		assertEquals(1, PrefDAO.getSalingProduct(ctx, 0) % 1000);
		assertEquals(2, PrefDAO.getSalingProduct(ctx, 1) % 1000);
		assertNotNull(((ImageView) a.findViewById(R.id.ekiben_1)).getDrawable());
		assertNotNull(((ImageView) a.findViewById(R.id.ekiben_2)).getDrawable());
		assertEquals(0, frontViews(a));
	}

	@Test
	public void makesNothingWithEverySlotFull() {
		long full = slot(0, 4);
		// Each value differs by i ms in the time part, so an overwrite of any slot shows. The test
		// treats 25 as the slot limit.
		for (int i = 0; i < 25; i++) {
			PrefDAO.setSalingProduct(ctx, i, full + i * 1000);
		}
		Activity a = start();
		make(a, 0);
		for (int i = 0; i < 25; i++) {
			assertEquals(full + i * 1000, PrefDAO.getSalingProduct(ctx, i));
		}
		// Slot 25, just past the filled ones, stays empty.
		assertEquals(-1, PrefDAO.getSalingProduct(ctx, 25));
	}

	@Test
	public void helpPausesSellingUntilClosed() throws Exception {
		Activity a = start();
		a.findViewById(R.id.help_button).performClick();
		// The due slot is added after help opens. Money staying 0 over the next tick shows that
		// help holds sales.
		PrefDAO.setSalingProduct(ctx, 0, slot(60, 1));
		// The help text is expected to carry the sale time, 30 seconds.
		assertTrue(((TextView) a.findViewById(R.id.help_text)).getText().toString().contains("30"));
		tick();
		assertEquals(0, PrefDAO.getMoney(ctx));
		a.findViewById(R.id.help_close).performClick();
		assertEquals(0, frontViews(a));
		tick();
		// Once help closes, the held slot sells on the next tick.
		assertEquals(500, PrefDAO.getMoney(ctx));
	}
}
