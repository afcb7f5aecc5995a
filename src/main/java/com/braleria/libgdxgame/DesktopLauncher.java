/*
 * Opens MyGame in a 540 x 960 desktop window through the LWJGL3 backend, the same screen size the
 * tests' Harness reports.
 */
package com.braleria.libgdxgame;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new MyGame(), config);
	}
}
