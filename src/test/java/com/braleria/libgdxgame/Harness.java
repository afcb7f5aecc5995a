package com.braleria.libgdxgame;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.mockito.Answers;
import org.mockito.invocation.InvocationOnMock;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs MyGame in libGDX's headless backend as DesktopLauncher joins it, on a 540 x 960 screen, with
 * a mocked GL, every sound the one mock {@link #sound}, and the preferences in the test's folder.
 * The game runs in real time on its own thread; the test taps and reads between waits.
 */
class Harness {

	final Sound sound = mock(Sound.class);
	final MyGame game;
	private final HeadlessApplication app;
	private final CountDownLatch started = new CountDownLatch(1);
	private final CountDownLatch stopped = new CountDownLatch(1);

	interface Step {
		void run() throws Exception;
	}

	Harness(Path prefs) throws Exception {
		// A stub-only mock records no calls, which keeps memory flat over a run of many frames.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(Harness::gl));
		Audio audio = mock(Audio.class);
		when(audio.newSound(any())).thenReturn(sound);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Headless preferences lie under the user's home, so the folder is given relative to it.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefs).toString();
		game = new MyGame(){
			@Override
			public void create(){
				// Everything but the size delegates to the headless graphics. The size is fixed
				// before super.create, because the screens read it in their constructors.
				Gdx.graphics = mock(Graphics.class, withSettings().stubOnly().defaultAnswer(delegatesTo(Gdx.graphics)));
				doReturn(540).when(Gdx.graphics).getWidth();
				doReturn(960).when(Gdx.graphics).getHeight();
				Gdx.audio = audio;
				// The processor is kept so that taps and the back key can be fed to whatever the
				// game set.
				Gdx.input = new MockInput(){
					InputProcessor processor;
					@Override
					public void setInputProcessor(InputProcessor processor){
						this.processor = processor;
					}
					@Override
					public InputProcessor getInputProcessor(){
						return processor;
					}
				};
				super.create();
				// Counted only after both screens exist, so the constructor never returns on a
				// half-made game.
				started.countDown();
			}
			@Override
			public void dispose(){
				super.dispose();
				stopped.countDown();
			}
		};
		app = new HeadlessApplication(game, config);
		assertTrue("the game did not start", started.await(10, SECONDS));
	}

	private static Object gl(InvocationOnMock call) throws Throwable {
		String name = call.getMethod().getName();
		// Shaders compile and link: the status that these two report is 1.
		if(name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
			call.<IntBuffer>getArgument(2).put(0, 1);
		Class<?> type = call.getMethod().getReturnType();
		// int results are 1, so generated handles are never 0. Strings are empty; other types get
		// Mockito's defaults.
		return type == int.class ? 1 : type == String.class ? "" : Answers.RETURNS_DEFAULTS.answer(call);
	}

	void exit() throws InterruptedException {
		app.exit();
		assertTrue("the game did not stop", stopped.await(10, SECONDS));
	}

	/** Runs the step on the game's thread between two frames and waits for it. */
	void onApp(Step step) throws Exception {
		CompletableFuture<Void> done = new CompletableFuture<>();
		// The runnable runs on the game's thread before its next frame, so it never races a
		// render.
		app.postRunnable(() -> {
			try{
				step.run();
				done.complete(null);
			}catch(Throwable t){
				done.completeExceptionally(t);
			}
		});
		try{
			done.get(10, SECONDS);
		}catch(ExecutionException e){
			// An Error, such as a failed assertion, is rethrown as it is. Step only throws
			// Exceptions, so any other cause is one.
			if(e.getCause() instanceof Error)
				throw (Error)e.getCause();
			throw (Exception)e.getCause();
		}
	}

	/** Lets the game run for a while; what it wrote before the wait ends is seen afterwards. */
	void waitFor(float seconds) throws Exception {
		// After the sleep, an empty step is waited for. Its completion means the game thread has
		// handled everything posted before it, and its writes are visible here.
		Thread.sleep((long)(seconds*1000));
		onApp(() -> {});
	}

	/** A touchDown and a touchUp at the actor's centre, through the input processor the game set. */
	void tap(Actor actor) throws Exception {
		onApp(() -> {
			// Stage coordinates have y up and screen coordinates have y down, so the centre is
			// converted through the stage.
			Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(
					new Vector2(actor.getWidth()/2, actor.getHeight()/2)));
			Gdx.input.getInputProcessor().touchDown((int)p.x, (int)p.y, 0, Buttons.LEFT);
			Gdx.input.getInputProcessor().touchUp((int)p.x, (int)p.y, 0, Buttons.LEFT);
		});
		// Each tap waits 0.15 s, which gives the card time to react before the next one.
		waitFor(0.15f);
	}

	/** Taps play on the first screen and waits until the doors are open and the cards are in place. */
	void play() throws Exception {
		tap(get(game.firstScreen, "playL"));
		int mapSize = get(game.gameScreen, "mapSize");
		// The doors and the dealing take 2.6 s plus 0.05 s per card: 3.2 s for 12 cards.
		waitFor(2.6f + mapSize*0.05f);
	}

	/** The cards of the board that the game screen deals, in their order in cards[]. */
	List<Actor> cards() throws Exception {
		Actor[] cards = get(game.gameScreen, "cards");
		int mapSize = get(game.gameScreen, "mapSize");
		List<Actor> board = new ArrayList<>();
		// Only the first mapSize entries of cards[] belong to the board.
		for(int i = 0; i<mapSize; i++)
			board.add(cards[i]);
		return board;
	}

	static int index(Actor card) throws Exception {
		return get(card, "imageIndex");
	}

	static boolean faceUp(Actor card) throws Exception {
		// Compared by identity: a card is face up when it shows its own front region.
		return get(card, "imageShow") == get(card, "imageFront");
	}

	/** The other card that shows the same image. */
	Actor pairOf(Actor card) throws Exception {
		for(Actor other : cards())
			if(other != card && index(other) == index(card))
				return other;
		throw new AssertionError("no pair for image " + index(card));
	}

	/** Opens the whole board pair by pair, one move a card, and waits for the results to arrive. */
	void finishBoard() throws Exception {
		tapAllPairs();
		// Time for the last card to turn and the results to be built.
		waitFor(5.2f);
	}

	/** Taps every pair still face down, and returns before the results come in. */
	void tapAllPairs() throws Exception {
		for(Actor card : cards())
			if(card.isTouchable()){
				tap(card);
				tap(pairOf(card));
			}
	}

	/** Checks that the board on the game screen is columns x rows cards, every image index twice. */
	void assertBoard(int columns, int rows) throws Exception {
		List<Actor> cards = cards();
		TreeSet<Float> xs = new TreeSet<>();
		TreeSet<Float> ys = new TreeSet<>();
		TreeMap<Integer, Integer> images = new TreeMap<>();
		for(Actor card : cards){
			assertSame(Harness.<Object>get(game.gameScreen, "stage"), card.getStage());
			xs.add(card.getX());
			ys.add(card.getY());
			images.merge(index(card), 1, Integer::sum);
		}
		assertEquals(columns*rows, cards.size());
		assertEquals(columns, xs.size());
		assertEquals(rows, ys.size());
		assertEquals(columns*rows/2, images.size());
		// Image indices run from 0 to pairs - 1 with no gaps.
		assertEquals(0, (int)images.firstKey());
		assertEquals(columns*rows/2-1, (int)images.lastKey());
		for(int count : images.values())
			assertEquals(2, count);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		// Only fields declared on the object's own runtime class are found, not those of its
		// superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T)field.get(owner);
	}
}
