/*
 * Drives GameScreen through the headless Harness and reads its private fields by reflection. It
 * checks that a matched pair stays open and that a mismatch turns back its own two cards in easy
 * but every open card in hard. It checks that a finished 12-card board is scored, recorded and
 * shown. It also checks that menu, again and the back key each leave the next board clean. Each
 * test gets a fresh preferences folder, so the defaults apply (easy, 12 cards, sound on) unless
 * the test taps a setting first. The timings rely on the game running in real time during each
 * wait.
 */
package com.braleria.libgdxgame;

import static com.braleria.libgdxgame.Harness.faceUp;
import static com.braleria.libgdxgame.Harness.get;
import static com.braleria.libgdxgame.Harness.index;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameScreenTest {

	/**
	 * These are the fields of the result labels; the tests check that a finished board puts them
	 * on the stage and that menu takes them off.
	 */
	private static final String[] RESULT_LABELS = {"timeL", "timeMeanL", "moveL", "moveMeanL", "scoreL", "scoreMeanL", "menuL", "againL"};

	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();
	private Harness h;
	private GameScreen screen;

	@Before
	public void start() throws Exception {
		// A new game on an empty folder carries no settings or records over from an earlier test.
		h = new Harness(prefs.getRoot().toPath());
		screen = h.game.gameScreen;
	}

	@After
	public void stop() throws Exception {
		// exit() waits until the game has disposed, so the next test's game does not overlap this
		// one.
		h.exit();
	}

	/**
	 * The type comes from the caller, so a wrong expected type fails with a ClassCastException
	 * where the value is used.
	 */
	private <T> T field(String name) throws Exception {
		return get(screen, name);
	}

	private Label label(String name) throws Exception {
		return field(name);
	}

	private static Color color(Label label) {
		return label.getStyle().fontColor;
	}

	/** The first card on the board that is none of the given ones and shows another image. */
	private Actor other(Actor... not) throws Exception {
		// The labelled continue skips any card that is one of the given cards or shares an image
		// with one; tapping a and then other(a) is therefore a mismatch.
		search:
		for(Actor card : h.cards()){
			for(Actor n : not)
				if(card == n || index(card) == index(n))
					continue search;
			return card;
		}
		throw new AssertionError("no such card");
	}

	/** Taps a matching pair, then a mismatch, and waits until the mismatch has turned back. */
	private List<Actor> matchThenMismatch() throws Exception {
		Actor a = h.cards().get(0);
		Actor b = h.pairOf(a);
		Actor c = other(a);
		Actor d = other(a, c);
		h.tap(a);
		// These two checks require that the timer is still off after the first tap and runs after
		// the second.
		assertFalse(field("timerStart"));
		h.tap(b);
		assertTrue(field("timerStart"));
		h.tap(c);
		h.tap(d);
		// The mismatched cards are still face up 0.4 s later; another second lets them turn back
		// before the test inspects them.
		h.waitFor(0.4f);
		for(Actor card : List.of(a, b, c, d))
			assertTrue(faceUp(card));
		h.waitFor(1f);
		return List.of(a, b, c, d);
	}

	@Test
	public void aMatchStaysOpenAndInEasyOnlyTheMismatchTurnsBack() throws Exception {
		h.play();
		List<Actor> picked = matchThenMismatch();
		assertTrue(faceUp(picked.get(0)) && faceUp(picked.get(1)));
		assertFalse(picked.get(0).isTouchable() || picked.get(1).isTouchable());
		assertFalse(faceUp(picked.get(2)) || faceUp(picked.get(3)));
		assertTrue(picked.get(2).isTouchable() && picked.get(3).isTouchable());
		// Every tap counts as a move: four taps make 4. gameEndCounter stands at 2 after one
		// matched pair.
		assertEquals(4, (int)field("moveCounter"));
		assertEquals(2, (int)field("gameEndCounter"));
	}

	@Test
	public void inHardAMismatchTurnsBackEveryOpenCard() throws Exception {
		// With no stored setting, one tap switches complexity from easy to hard.
		h.tap(get(h.game.firstScreen, "complexityL"));
		h.play();
		for(Actor card : matchThenMismatch()){
			assertFalse(faceUp(card));
			assertTrue(card.isTouchable());
		}
		// Hard also closes the matched pair, so gameEndCounter falls back to 0.
		assertEquals(0, (int)field("gameEndCounter"));
	}

	@Test
	public void aFinishedBoardIsScoredAndRecordedAndTheDoorsClose() throws Exception {
		h.play();
		h.finishBoard();
		assertFalse(field("timerStart"));
		int timer = field("timer");
		// A 12-move board scores 60 plus the seconds left under 40: a timer of 23 gives 60 + 17 =
		// 77, and 45 gives 60.
		int score = (24-12)*5 + Math.max(0, 40-timer);
		assertEquals("Time", label("timeL").getText().toString());
		// Time shows as minutes:seconds with two digits each: 75 seconds reads "01:15".
		assertEquals(String.format("%02d:%02d", timer/60, timer%60), label("timeMeanL").getText().toString());
		// finishBoard taps each card once, so the board takes exactly 12 moves.
		assertEquals("12", label("moveMeanL").getText().toString());
		assertEquals(Integer.toString(score), label("scoreMeanL").getText().toString());
		for(String name : RESULT_LABELS){
			// Each result label must fit inside the 540-pixel width and sit on the screen's stage.
			assertTrue(name, label(name).getX() >= 0 && label(name).getRight() <= 540);
			assertSame(name, field("stage"), label(name).getStage());
		}
		// No record was kept yet, so each one is set and shown in yellow.
		Preferences settings = Gdx.app.getPreferences("mySettings");
		// easy12, easy12T and easy12M hold the best score, time and move count for easy with 12
		// cards.
		assertEquals(score, settings.getInteger("easy12"));
		assertEquals(timer, settings.getInteger("easy12T"));
		assertEquals(12, settings.getInteger("easy12M"));
		assertEquals(Color.YELLOW, color(label("timeMeanL")));
		assertEquals(Color.YELLOW, color(label("moveMeanL")));
		assertEquals(Color.YELLOW, color(label("scoreMeanL")));
		assertEquals(Color.WHITE, color(label("timeL")));
		// Two doors 270 wide, the second starting at x 270, meet in the middle of the 540-wide
		// screen, so they are closed.
		assertEquals(270f, Harness.<Actor>get(screen, "dor1").getWidth(), 0f);
		assertEquals(270f, Harness.<Actor>get(screen, "dor2").getX(), 0f);
	}

	@Test
	public void recordsAreKeptUntilBeatenAndATieIsNoRecord() throws Exception {
		// These seeds are set on the game's thread: a score of 1000 and a time of 0 cannot be
		// beaten, while 13 moves can be beaten by 12.
		h.onApp(() -> {
			Preferences settings = Gdx.app.getPreferences("mySettings");
			settings.putInteger("easy12", 1000);
			settings.putInteger("easy12T", 0);
			settings.putInteger("easy12M", 13);
			settings.flush();
		});
		h.play();
		h.finishBoard();
		Preferences settings = Gdx.app.getPreferences("mySettings");
		assertEquals(1000, settings.getInteger("easy12"));
		assertEquals(0, settings.getInteger("easy12T"));
		// Only the move record changes and only its label turns yellow: a higher score or fewer
		// seconds or moves is needed for a record.
		assertEquals(12, settings.getInteger("easy12M"));
		assertEquals(Color.WHITE, color(label("scoreMeanL")));
		assertEquals(Color.WHITE, color(label("timeMeanL")));
		assertEquals(Color.YELLOW, color(label("moveMeanL")));

		// The same twelve moves again tie the record: no record, white.
		h.tap(label("againL"));
		// Three seconds let the new board be dealt before it is tapped again.
		h.waitFor(3f);
		h.finishBoard();
		assertEquals(12, settings.getInteger("easy12M"));
		assertEquals(Color.WHITE, color(label("moveMeanL")));
	}

	@Test
	public void menuGoesBackToTheFirstScreenWithoutTheResults() throws Exception {
		h.play();
		h.finishBoard();
		h.tap(label("menuL"));
		// The switch back to the menu needs about 0.7 s.
		h.waitFor(0.7f);
		assertSame(h.game.firstScreen, h.game.getScreen());
		for(String name : RESULT_LABELS)
			assertNull(name, label(name).getStage());
	}

	@Test
	public void againDealsANewBoardOnTheSameCards() throws Exception {
		h.play();
		List<Actor> before = h.cards();
		h.finishBoard();
		h.tap(label("againL"));
		h.waitFor(3f);
		assertSame(screen, h.game.getScreen());
		// Actor does not override equals, so the list comparison demands the same card objects in
		// the same order.
		assertEquals(before, h.cards());
		// Again deals a 3 x 4 board again, with six images each appearing twice.
		h.assertBoard(3, 4);
		for(Actor card : h.cards()){
			assertFalse(faceUp(card));
			assertTrue(card.isTouchable());
		}
		assertEquals(0, (int)field("counter"));
		assertEquals(0, (int)field("moveCounter"));
		assertEquals(0, (int)field("gameEndCounter"));
		assertEquals(0, (int)field("timer"));
		assertFalse(field("timerStart"));
	}

	@Test
	public void theBackKeyLeavesTheBoardAndTheNextStartsClean() throws Exception {
		h.play();
		List<Actor> before = h.cards();
		// A card and one with another image are opened, leaving the board mid-game.
		h.tap(before.get(0));
		h.tap(other(before.get(0)));
		// The back key goes straight to the input processor the game has set, on the game's
		// thread.
		h.onApp(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
		h.waitFor(0.7f);
		assertSame(h.game.firstScreen, h.game.getScreen());
		h.play();
		assertSame(screen, h.game.getScreen());
		// Unlike again, leaving and playing again deals new card actors.
		assertNotSame(before.get(0), h.cards().get(0));
		h.assertBoard(3, 4);
		for(Actor card : h.cards())
			assertFalse(faceUp(card));
		assertEquals(0, (int)field("moveCounter"));
		assertEquals(0, (int)field("timer"));
		assertFalse(field("timerStart"));

		// The back key right after the last pair of the session's first board, before the
		// results are built, leaves as well.
		h.tapAllPairs();
		h.onApp(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
		h.waitFor(0.7f);
		assertSame(h.game.firstScreen, h.game.getScreen());
	}
}
