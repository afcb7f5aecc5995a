/*
 * Builds the menu as four labels on a stage drawn over a background cut from the game's atlas. One
 * label is play; the other three are settings kept in the "mySettings" preferences. show() gives
 * input to the stage and calls showSettings(), which loads the stored values into fields, relabels
 * the labels and centres them again. MenuListner writes the next value of a setting from those
 * fields, flushes it and calls showSettings() again, so the fields match what was last stored.
 * Play writes nothing; it only switches the game to its gameScreen.
 */
package com.braleria.libgdxgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The menu: starts a board and keeps the settings that GameScreen reads in show().
 */
public class FirstScreen implements Screen{

	MyGame game;
	Preferences mSettings;
	private int displayHeight;
	private int displayWidth;
	private Stage stage;
	private SpriteBatch spriteBatch;
	private TextureRegion backGround;
	private BitmapFont font;
	private LanguagesManager lang;
	private Sound touchDown;
	private int complexity;
	private int mapSize;
	private boolean isMusicOn;
	private Label playL;
	private Label complexityL;
	private Label mapSizeL;
	private Label musicL;

	public FirstScreen(MyGame gam){
		game = gam;
		mSettings = Gdx.app.getPreferences("mySettings");
		displayHeight = Gdx.graphics.getHeight();
		displayWidth = Gdx.graphics.getWidth();
		// At start, stage units equal pixels, since the viewport is as large as the display.
		stage = new Stage(new StretchViewport(displayWidth,displayHeight));
		spriteBatch = new SpriteBatch();
		// A 540 x 900 piece of the atlas, taken from x 540, y 990; render() stretches it over the
		// whole display.
		backGround = new TextureRegion(game.mainAtlas,540,990,540,900);
		font = new BitmapFont(Gdx.files.internal("font/b.fnt"), false);
		// The font scales with the display width over 1080: a 540-wide window draws text at half
		// size.
		font.getData().setScale(displayWidth/1080f);
		lang = LanguagesManager.getInstance();
		touchDown = Gdx.audio.newSound(Gdx.files.internal("data/click4.wav"));
		LabelStyle style = new LabelStyle(font,Color.WHITE);
		// One listener serves all four labels; touchUp tells them apart by the actor that listener
		// is attached to.
		MenuListner listner = new MenuListner();
		playL = new Label(lang.getString("play"),style);
		complexityL = new Label("",style);
		mapSizeL = new Label("",style);
		musicL = new Label("",style);
		playL.addListener(listner);
		complexityL.addListener(listner);
		mapSizeL.addListener(listner);
		musicL.addListener(listner);
		stage.addActor(playL);
		stage.addActor(complexityL);
		stage.addActor(mapSizeL);
		stage.addActor(musicL);
	}

	/**
	 * A tap on a setting label stores that setting's next value: easy and hard, 12, 24 and 40 cards,
	 * sound on and off. A tap on play starts a board.
	 */
	class MenuListner extends ClickListener{

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
			// isMusicOn is the value showSettings() last read, so the click is silent as soon as
			// sound off is stored.
			if(isMusicOn)
				touchDown.play();
			// Returning true makes the stage send the matching touchUp to this listener.
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button){
			Label l = (Label)event.getListenerActor();
			if(l == playL){
				// The early return skips the flush and the relabelling, so play writes no
				// preferences.
				game.setScreen(game.gameScreen);
				return;
			}
			// 1-complexity switches between 0 and 1. The map size cycles 12 to 24, 24 to 40, and
			// anything else to 12; a stored 40 becomes 12.
			if(l == complexityL)
				mSettings.putInteger("complexity", 1-complexity);
			else if(l == mapSizeL)
				mSettings.putInteger("mapsize", mapSize == 12 ? 24 : mapSize == 24 ? 40 : 12);
			else
				mSettings.putBoolean("isMusicOn", !isMusicOn);
			// Flushing writes the values out, so a later start of the game reads them back.
			mSettings.flush();
			// The reread also updates the fields that the next tap takes its next value from.
			showSettings();
		}
	}

	/**
	 * Reads the stored settings, with GameScreen's defaults where none is stored, and lays the
	 * labels out centred, one under another.
	 */
	private void showSettings(){
		// The defaults apply when nothing is stored: easy, 12 cards and sound on.
		complexity = mSettings.getInteger("complexity", 0);
		mapSize = mSettings.getInteger("mapsize", 12);
		isMusicOn = mSettings.getBoolean("isMusicOn", true);
		complexityL.setText(lang.getString(complexity == 0 ? "easy" : "hard"));
		mapSizeL.setText(mapSize+" "+lang.getString("cards"));
		musicL.setText(lang.getString(isMusicOn ? "soundOn" : "soundOff"));
		Label[] labels = {playL, complexityL, mapSizeL, musicL};
		for(int i = 0; i<labels.length; i++){
			// Each label is sized to its text before centring, since the width changes with the
			// text, such as "12 cards" against "24 cards".
			labels[i].setSize(labels[i].getPrefWidth(), labels[i].getPrefHeight());
			// Rows go down in steps of a tenth of the height: on 960 pixels the labels sit at y
			// 576, 480, 384 and 288.
			labels[i].setPosition((displayWidth-labels[i].getWidth())/2f, (0.6f-0.1f*i)*displayHeight);
		}
	}

	@Override
	public void render(float delta) {
		spriteBatch.begin();
		// Blending is off for the opaque background and turned back on before end(), so the batch
		// does not stay in that state.
		spriteBatch.disableBlending();
		spriteBatch.draw(backGround,0,0,displayWidth,displayHeight);
		spriteBatch.enableBlending();
		spriteBatch.end();
		// The stage draws after the batch has ended, so the labels appear over the background.
		stage.draw();
	}

	@Override
	public void show() {
		// The stage takes the input again on every show, including a return from the game screen.
		Gdx.input.setInputProcessor(stage);
		showSettings();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		font.dispose();
		touchDown.dispose();
		stage.dispose();
	}
}
