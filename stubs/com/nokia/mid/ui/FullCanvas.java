/*
 * Stand-in for Nokia's UI API class, which no package registry serves: a Canvas that puts itself in
 * full-screen mode, so the whole 240x320 screen is the game's and the soft keys reach keyPressed().
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's class, declares no key constants such as KEY_SOFTKEY1.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
