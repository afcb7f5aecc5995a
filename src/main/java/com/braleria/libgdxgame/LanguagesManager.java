package com.braleria.libgdxgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Hands out the game's strings, read once from the properties bundle i18n/strings in the assets.
 */
public class LanguagesManager {

	private static LanguagesManager instance;
	private I18NBundle bundle;

	private LanguagesManager(){
		bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"));
	}

	/**
	 * Made on the first call, which needs Gdx.files to be set; every screen then shares the one
	 * bundle.
	 */
	public static LanguagesManager getInstance(){
		if(instance == null)
			instance = new LanguagesManager();
		return instance;
	}

	public String getString(String key){
		return bundle.get(key);
	}
}
