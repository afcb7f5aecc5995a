package com.braleria.libgdxgame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class MyGame extends Game{

	Texture mainAtlas;
	FirstScreen firstScreen;
	GameScreen gameScreen;

	@Override
	public void create() {
		// The screens cut their regions out of this atlas, so it is loaded before they are made.
		mainAtlas = new Texture(Gdx.files.internal("data/atlas.png"));
		firstScreen = new FirstScreen(this);
		gameScreen = new GameScreen(this);
		// Both screens live for the whole run and are reused on every switch, so each screen's
		// show() must reset its own state.
		setScreen(firstScreen);
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen; after that both screens free their resources.
		super.dispose();
		firstScreen.dispose();
		gameScreen.dispose();
	}
}
