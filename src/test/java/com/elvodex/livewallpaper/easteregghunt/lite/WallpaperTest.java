/*
 * Robolectric tests that drive a live wallpaper engine through a host helper: they advance
 * simulated time with run, send offsets, touches and taps, and then check private engine fields
 * (read through field or reflection) and pixels of the last drawn frame. Native graphics mode lets
 * those pixels be real rendered colours. Each test builds its own host and makes it visible first,
 * since frames are drawn only while visible. The helpers read the scroll offset and tap counter
 * and pick an egg that a tap can surely reach.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.elvodex.billing.Consts;
import com.elvodex.billing.InAppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/**
	 * In these tests 0 means the left edge, and scrolling right makes it more negative, down to
	 * minus the background width less the screen width.
	 */
	private float xOffset(WallpaperHost host) {
		return ReflectionHelpers.getField(host.engine, "mXOffset");
	}

	private int count(WallpaperHost host) {
		return host.<Counter>field("mCounter").counter;
	}

	/** Where an egg is drawn: raised above its resting top by its bounce. */
	private float drawnTop(Egg egg) {
		return egg.top - egg.bounceOffset;
	}

	/** A drawn egg whose centre is on the screen, above the banner and on no other egg. */
	private Egg tappableEgg(WallpaperHost host) {
		Egg[] eggs = host.field("mEggs");
		int amount = host.field("mEggAmount");
		for (int i = 0; i < amount; i++) {
			// The tap point is the egg's centre as drawn, so it adds the horizontal offset and
			// uses the bounced top rather than the resting one.
			float x = eggs[i].left + eggs[i].offset + eggs[i].width / 2;
			float y = drawnTop(eggs[i]) + eggs[i].height / 2;
			boolean covered = false;
			// Any other visible egg whose drawn box strictly contains that centre counts as
			// covering it, whatever their array order, so a tap there can't land on a different
			// egg.
			for (int j = 0; j < amount; j++) {
				covered |= j != i && eggs[j].visible && x > eggs[j].left + eggs[j].offset
						&& x < eggs[j].left + eggs[j].offset + eggs[j].width
						&& y > drawnTop(eggs[j]) && y < drawnTop(eggs[j]) + eggs[j].height;
			}
			// The bottom 48 scaled units are excluded for the banner. The first match in array
			// order wins, and null comes back when none fits, for example when the egg amount is
			// 0.
			if (eggs[i].visible && !covered && x > 0 && x < ResourceManager.screenWidth
					&& y < ResourceManager.screenHeight - 48 * ResourceManager.scale) {
				return eggs[i];
			}
		}
		return null;
	}

	@Test
	public void drawsAboutTwentyFiveFramesASecondWithAnAnalyticsSessionWhileVisibleAndStopsWhenHidden() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("onStartSession LiveWallpaperService YOUR_FLURRY_API_KEY"));
		// The first two seconds warm up, so the count below measures a steady rate.
		host.run(2000);
		int before = host.frames;
		host.run(1000);
		// At 25 frames a second, one second gives 25 frames; one either way allows for where frame
		// boundaries fall within the window.
		assertTrue(host.frames - before >= 24 && host.frames - before <= 26);

		// The frame shows the background's sky at the top right and the counter's text at the top left.
		assertEquals(Color.rgb(135, 200, 250), host.frame.getPixel(ResourceManager.screenWidth - 2, 2));
		assertEquals(Color.rgb(255, 255, 138), host.frame.getPixel(
				(int) (15 * ResourceManager.scale), (int) (70 * ResourceManager.scale)));

		host.setVisible(false);
		int hidden = host.frames;
		host.run(1000);
		assertEquals(hidden, host.frames);
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("onEndSession LiveWallpaperService"));
	}

	@Test
	public void offsetsScrollTheBackgroundAndThePreviewStaysAtTheCentre() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		float range = host.<Background>field("mBackground").width - ResourceManager.screenWidth;
		assertTrue(range > 0);
		host.scrollTo(0f);
		host.run(40);
		assertEquals(0f, xOffset(host), 0.01f);
		host.scrollTo(1f);
		host.run(40);
		// The mapping is linear: offset 1 gives -range, and 0.5 gives -range / 2.
		assertEquals(-range, xOffset(host), 0.01f);
		host.scrollTo(0.5f);
		host.run(40);
		assertEquals(-range / 2, xOffset(host), 0.01f);

		WallpaperHost preview = new WallpaperHost(true);
		preview.setVisible(true);
		preview.scrollTo(1f);
		// The preview ignores both the offset of 1 and this drag, so it stays at -range / 2.
		preview.touch(MotionEvent.ACTION_DOWN, 200, 100);
		preview.touch(MotionEvent.ACTION_MOVE, 100, 100);
		preview.run(40);
		assertEquals(-range / 2, xOffset(preview), 0.01f);
	}

	@Test
	public void aDragScrollsWhereTheHomeScreenSendsNoOffsets() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		// A step of 0 reports no home-screen pages, so the drag takes over, starting from the
		// centre at -range / 2.
		host.engine.onOffsetsChanged(0.5f, 0.5f, 0f, 0f, 0, 0);
		float range = host.<Background>field("mBackground").width - ResourceManager.screenWidth;
		host.touch(MotionEvent.ACTION_DOWN, 200, 20);
		host.touch(MotionEvent.ACTION_MOVE, 200 - range / 4, 20);
		host.run(40);
		// Dragging left by range / 4 from -range / 2 gives -range / 2 - range / 4 = -0.75 * range.
		assertEquals(-range * 0.75f, xOffset(host), 0.5f);
		// Dragged past the edge, it stops at the edge.
		host.touch(MotionEvent.ACTION_MOVE, 200 - range, 20);
		host.run(40);
		assertEquals(-range, xOffset(host), 0.5f);
	}

	@Test
	public void aTappedEggCracksGivesAnItemCountsOneAndComesBackElsewhere() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.run(2000);
		Egg egg = tappableEgg(host);
		assertNotNull(egg);
		float left = egg.left, top = egg.top;

		// A single tap is enough to crack it: the counter rises at once, not when the animation
		// ends.
		host.tap(left + egg.offset + egg.width / 2, drawnTop(egg) + egg.height / 2);
		assertEquals(1, count(host));
		assertEquals(ISprite.CRACKING, egg.animation);
		List<EggItem> items = host.field("mEggItems");
		assertEquals(1, items.size());
		EggItem item = items.get(0);
		float itemTop = item.top;

		// Its four crack frames play, one a frame, then it is hidden.
		for (int frame = 1; frame < 4; frame++) {
			host.run(40);
			assertEquals(frame, egg.index);
			assertTrue(egg.visible);
		}
		host.run(40);
		assertFalse(egg.visible);
		// The item is already moving up while the egg cracks.
		assertTrue(item.top < itemTop);

		// The item rises and fades, then is dropped; the egg comes back elsewhere.
		host.run(1500);
		assertTrue(items.isEmpty());
		assertTrue(egg.visible);
		assertTrue(egg.left != left || egg.top != top);
		assertEquals(1, count(host));
	}

	@Test
	public void anUntappedEggDiesAfterTheDifficultysTimeAndComesBackElsewhere() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.run(2000);
		Egg egg = tappableEgg(host);
		// With no difficulty set, an egg lives 3000 ms.
		assertEquals(3000, egg.lifeDuration);
		float left = egg.left;
		// Alive until its life (3000 ms, give or take 300) runs out, then it fades and moves.
		host.run(400);
		assertTrue(egg.visible);
		// These 4000 ms cover the rest of its life, plus the fade and the move.
		host.run(4000);
		assertNotEquals(left, egg.left, 0.001f);
	}

	@Test
	public void aTapOnEmptySkyChangesNothing() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.run(2000);
		// This pixel is plain sky, as the first test shows.
		host.tap(ResourceManager.screenWidth - 2, 2);
		assertEquals(0, count(host));
		assertTrue(host.<List<EggItem>>field("mEggItems").isEmpty());
		assertNotEquals(ISprite.BASKET, host.<Rabbit>field("mRabbit").animation);
	}

	@Test
	public void theRabbitsBasketBringsTheGoldenEggWhichCountsFive() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.run(200);
		Rabbit rabbit = host.field("mRabbit");
		GoldenEgg golden = rabbit.goldenEgg;
		assertFalse(golden.visible);

		// The tap lands 2 pixels below the rabbit's top, at its drawn horizontal centre.
		host.tap(rabbit.left + rabbit.xOffset + rabbit.width / 2, rabbit.top + 2);
		assertEquals(ISprite.BASKET, rabbit.animation);
		host.run(200);
		assertTrue(golden.visible);
		// The golden egg stays up for at least a second untapped, and counts nothing by being
		// shown.
		host.run(1000);
		assertTrue(golden.visible);
		assertEquals(0, count(host));

		host.tap(golden.left + golden.offset + golden.width / 2, golden.top + 2);
		assertEquals(5, count(host));
		assertEquals(ISprite.CRACKING, golden.animation);
		assertEquals(ISprite.ITEM_TYPE_COIN, golden.item.type);
		// A second tap while it cracks counts nothing.
		host.tap(golden.left + golden.offset + golden.width / 2, golden.top + 2);
		assertEquals(5, count(host));
		// Six frames of 40 ms are enough for the crack to finish and hide it.
		host.run(6 * 40);
		assertFalse(golden.visible);
	}

	@Test
	public void upgradedSettingsReachTheRunningWallpaperAndThePickedBackgroundShowsWhenItNextShows() throws Exception {
		// The upgrade item is marked as owned before the host exists, so the settings below apply
		// to an upgraded wallpaper.
		InAppUtils.updateAzInAppPrefs(RuntimeEnvironment.getApplication(), Consts.INAPP_ITEM_UPGRADE);
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.run(100);
		int topRight = ResourceManager.screenWidth - 2;
		assertEquals(Color.rgb(135, 200, 250), host.frame.getPixel(topRight, 2));

		// commit writes synchronously; the egg amount and difficulty are stored as strings, while
		// the background is an int.
		PreferenceManager.getDefaultSharedPreferences(host.service).edit().putString("egg_amount", "20")
				.putString("difficulty", "1500").putInt("background", 2).commit();
		host.run(100);
		assertEquals(20, (int) host.<Integer>field("mEggAmount"));
		// Index 19 is the last of the 20 eggs, so even newly added eggs take the new difficulty.
		assertEquals(1500, host.<Egg[]>field("mEggs")[19].lifeDuration);
		// The picked background isn't applied while the wallpaper keeps showing.
		assertEquals(Color.rgb(135, 200, 250), host.frame.getPixel(topRight, 2));

		host.setVisible(false);
		// Hiding and then showing it again loads the new background, whose sky has a different
		// colour.
		host.setVisible(true);
		assertEquals(Color.rgb(180, 160, 230), host.frame.getPixel(topRight, 2));
	}
}
