/*
 * Checks MyGame's start and the menu's settings through the headless Harness. The game opens on
 * the first screen, and play deals a 3 x 4 board. Tapping the three setting labels stores hard, 24
 * cards and sound off. A second game on the same folder shows those values on its labels, deals a
 * 4 x 6 board and plays no sound on a tap.
 */
package com.braleria.libgdxgame;

import static com.braleria.libgdxgame.Harness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verifyNoInteractions;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MyGameTest {

	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();
	private Harness h;

	/**
	 * Each test creates its own Harness, and this closes the last one it made.
	 */
	@After
	public void stop() throws Exception {
		h.exit();
	}

	@Test
	public void startsOnTheFirstScreenAndPlayDealsTwelveCards() throws Exception {
		h = new Harness(prefs.getRoot().toPath());
		assertSame(h.game.firstScreen, h.game.getScreen());
		h.play();
		assertSame(h.game.gameScreen, h.game.getScreen());
		h.assertBoard(3, 4);
	}

	@Test
	public void settingsAreKeptAndTheNextBoardObeysThem() throws Exception {
		h = new Harness(prefs.getRoot().toPath());
		h.tap(get(h.game.firstScreen, "complexityL"));
		h.tap(get(h.game.firstScreen, "mapSizeL"));
		h.tap(get(h.game.firstScreen, "musicL"));
		Preferences settings = Gdx.app.getPreferences("mySettings");
		assertEquals(1, settings.getInteger("complexity"));
		assertEquals(24, settings.getInteger("mapsize"));
		assertFalse(settings.getBoolean("isMusicOn"));
		// The first game is stopped before the second starts on the same preferences folder.
		h.exit();

		// A new start reads them back from the flushed file.
		h = new Harness(prefs.getRoot().toPath());
		assertEquals("Hard", Harness.<Label>get(h.game.firstScreen, "complexityL").getText().toString());
		assertEquals("24 cards", Harness.<Label>get(h.game.firstScreen, "mapSizeL").getText().toString());
		assertEquals("Sound off", Harness.<Label>get(h.game.firstScreen, "musicL").getText().toString());
		h.play();
		h.assertBoard(4, 6);
		// Forgetting earlier calls on the shared sound mock leaves only what follows the card tap
		// to be checked.
		clearInvocations(h.sound);
		h.tap(h.cards().get(0));
		h.waitFor(0.5f);
		verifyNoInteractions(h.sound);
	}
}
