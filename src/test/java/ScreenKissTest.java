import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Plays the game in the emulator, headless, through the real MIDlet and canvas.
 */
public class ScreenKissTest {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static ScreenKiss_N240_320 midlet;
	static FugoCanvas canvas;
	static List<Integer> startStates = new ArrayList<Integer>();
	static int introPlayerState;

	@BeforeClass
	public static void cleanRecordStores() {
		// The record stores live as files under user.home, which the build points into target/.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	/** Starts the MIDlet anew, records its start-up scenes, and opens the main menu. */
	static void restart() throws Exception {
		// A destroyed MIDlet has no context and is not destroyed again.
		if (midlet != null && MIDletBridge.getMIDletContext(midlet) != null)
			midlet.destroyApp(true);
		// Kept so the wait below goes on until a new MIDlet, not the old one, is current.
		ScreenKiss_N240_320 previous = midlet;
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--device",
				"org/microemu/device/large/device.xml", "--propertiesjad", "target/test-classes/test.jad",
				"ScreenKiss_N240_320" });
		// One 10-second budget covers all the waits of the start-up.
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(5);
			midlet = (ScreenKiss_N240_320) MIDletBridge.getCurrentMIDlet();
		} while ((midlet == previous || current() == null) && System.currentTimeMillis() < end);
		canvas = (FugoCanvas) current();
		startStates.clear();
		// Records each state once per run of it, in order. A state shorter than the 5 ms poll can
		// be missed.
		while (canvas.state != 10 && System.currentTimeMillis() < end) {
			if (startStates.isEmpty() || startStates.get(startStates.size() - 1) != canvas.state)
				startStates.add(canvas.state);
			Thread.sleep(5);
		}
		startStates.add(canvas.state);
		while (player() == null || player().getState() != Player.STARTED && System.currentTimeMillis() < end)
			Thread.sleep(20);
		introPlayerState = player().getState();
		// FIRE on the last start-up scene leads to the main menu.
		key(FIRE);
		await(0);
	}

	@Before
	public void backToMenu() throws Exception {
		if (midlet == null || MIDletBridge.getMIDletContext(midlet) == null)
			restart();
		// Clears a pause left by an earlier test before showing the menu.
		onEventThread(new Runnable() {
			public void run() {
				midlet.paused = false;
				midlet.showMenu();
			}
		});
		awaitCurrent(canvas);
		await(0);
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void key(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
	}

	/** Runs the action between two paints, as the canvas's own code runs. */
	static void onEventThread(Runnable action) throws InterruptedException {
		final Object done = new Object();
		final Runnable task = action;
		// The lock is held from before callSerially until wait, so the notify cannot come before
		// the wait. A lost one costs at most 5 seconds.
		synchronized (done) {
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					task.run();
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(5000);
		}
	}

	/** Waits for the canvas to reach the state, and returns the states passed on the way. */
	static List<Integer> await(int state) throws InterruptedException {
		List<Integer> passed = new ArrayList<Integer>();
		long end = System.currentTimeMillis() + 60000;
		// Polls for up to 60 seconds, then fails with the states seen.
		while (canvas.state != state && System.currentTimeMillis() < end) {
			if (passed.isEmpty() || passed.get(passed.size() - 1) != canvas.state)
				passed.add(canvas.state);
			Thread.sleep(5);
		}
		assertEquals("state after " + passed, state, canvas.state);
		// Lets the scene paint, as a player sees it before pressing the next key.
		Thread.sleep(150);
		return passed;
	}

	static void awaitCurrent(Displayable displayable) throws InterruptedException {
		for (int i = 0; i < 200 && current() != displayable; i++)
			Thread.sleep(10);
		assertTrue(current() == displayable);
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared in the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Player player() throws Exception {
		return (Player) field(canvas, "player");
	}

	static GameLogic game() throws Exception {
		return (GameLogic) field(canvas, "game");
	}

	/** Moves down from the selected main menu item to the one at the index, and picks it. */
	static void pickMenuItem(int index) throws Exception {
		// The 7 items wrap, so only DOWN is needed. Example: from 5 to 1 takes 3 presses.
		for (int i = ((Integer) field(canvas, "mainMenuIndex")).intValue(); i != index; i = (i + 1) % 7)
			key(DOWN);
		key(FIRE);
	}

	/** Starts a game from the main menu: Start Game, then FIRE on the invitation. */
	static void startGame() throws Exception {
		pickMenuItem(0);
		await(4);
		key(FIRE);
	}

	/** Starts a game from the main menu and plays it up to the lane choice. */
	static List<Integer> playToLaneChoice() throws Exception {
		startGame();
		return await(23);
	}

	/** Opens the pause menu with the left soft key, moves with the keys and picks with FIRE. */
	static void pickPauseItem(int... keys) throws Exception {
		key(LEFT_SOFT);
		await(1);
		for (int i = 0; i < keys.length; i++)
			key(keys[i]);
		key(FIRE);
	}

	/** Moves the flag from its start on the middle lane to the lane and reveals it. */
	static void chooseLane(int lane) {
		// Example: 3 lanes start on lane 1, 4 lanes on lane 2.
		int start = (canvas.level + 2) >> 1;
		for (int i = start; i < lane; i++)
			key(RIGHT);
		for (int i = start; i > lane; i--)
			key(LEFT);
		key(FIRE);
	}

	static int laneOf(boolean kiss) throws Exception {
		int[] outcomes = game().laneOutcomes;
		// Gives the first lane with or without the kiss, read from the game's outcomes.
		for (int lane = 0; lane < canvas.level + 2; lane++)
			if ((outcomes[lane] == 0) == kiss)
				return lane;
		throw new AssertionError("no lane");
	}

	/** Enters the name on the name entry form and confirms it with OK. */
	static void enterName(String name) throws Exception {
		MenuScreen menu = (MenuScreen) field(canvas, "menuScreen");
		awaitCurrent(menu);
		((TextField) menu.get(0)).setString(name);
		// Called directly with no command; MenuScreen does not look at which one it gets.
		menu.commandAction(null, menu);
		awaitCurrent(canvas);
	}

	static void setScreen(final int state) throws InterruptedException {
		onEventThread(new Runnable() {
			public void run() {
				canvas.setScreen(state);
			}
		});
		await(state);
	}

	/** Sends a total score through the submit screen's No and the name entry. */
	static void submitScore(int score, String name) throws Exception {
		FugoCanvas.totalScore = score;
		setScreen(14);
		key(RIGHT_SOFT);
		enterName(name);
	}

	/** Sends the total score through the submit screen's Yes, the country picker and the name entry. */
	static void submitScoreWithCountry(int pickerKey, String name) throws Exception {
		setScreen(14);
		key(LEFT_SOFT);
		await(15);
		key(pickerKey);
		key(FIRE);
		enterName(name);
	}

	@Test
	public void startUpShowsLoadingLogoAndIntroWithTuneThenMenu() throws Exception {
		restart();
		assertEquals(Arrays.asList(11, 26, 10), startStates);
		assertEquals(Player.STARTED, introPlayerState);
		assertEquals(0, canvas.state);
	}

	@Test
	public void menuWrapsAtBothEndsAndFirePicks() throws Exception {
		pickMenuItem(0);
		await(4);
		setScreen(0);
		key(UP);
		key(UP);
		key(FIRE);
		await(2);
		key(FIRE);
		await(0);
		for (int i = 0; i < 7; i++)
			key(DOWN);
		key(FIRE);
		await(2);
	}

	/** Counts the pixels of the yellow help text in the scene as the canvas paints it. */
	static int yellowPixels() throws InterruptedException {
		final Image screen = Image.createImage(240, 320);
		onEventThread(new Runnable() {
			public void run() {
				canvas.paint(screen.getGraphics());
			}
		});
		int[] pixels = new int[240 * 320];
		screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
		int count = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xFFFFFF) == 0xFFFF00)
				count++;
		return count;
	}

	@Test
	public void instructionsAndAboutShowTextAndGoBack() throws Exception {
		pickMenuItem(1);
		await(9);
		assertTrue(yellowPixels() > 0);
		key(FIRE);
		await(0);
		pickMenuItem(5);
		await(2);
		assertTrue(yellowPixels() > 0);
		key(FIRE);
		await(0);
	}

	@Test
	public void soundOffFlipsTheLabelAndStartsNoTune() throws Exception {
		String[] items = (String[]) field(canvas, "mainMenuItems");
		try {
			pickMenuItem(2);
			Thread.sleep(200);
			assertTrue(items[2].endsWith("ON"));
			playToLaneChoice();
			chooseLane(laneOf(true));
			await(25);
			while (canvas.state == 25) {
				assertTrue(player() == null || player().getState() != Player.STARTED);
				Thread.sleep(20);
			}
			setScreen(0);
			pickMenuItem(2);
			Thread.sleep(200);
			assertTrue(items[2].endsWith("OFF"));
		} finally {
			// Restarts whatever happens, so later tests begin from a fresh MIDlet.
			restart();
		}
	}

	@Test
	public void topScoresOutliveARestart() throws Exception {
		submitScore(700, "kept");
		// Cleared in memory, so only the record store can bring the entry back.
		Arrays.fill(ScreenKiss_N240_320.topNames, "---");
		Arrays.fill(ScreenKiss_N240_320.topScores, 0);
		restart();
		assertEquals("kept", ScreenKiss_N240_320.topNames[0]);
		assertEquals(700, ScreenKiss_N240_320.topScores[0]);
		pickMenuItem(3);
		await(8);
		key(FIRE);
		await(0);
	}

	@Test
	public void topFiveKeepsTheBestInOrder() throws Exception {
		Arrays.fill(ScreenKiss_N240_320.topNames, "---");
		Arrays.fill(ScreenKiss_N240_320.topScores, 0);
		// 600 pushes out the first 100, and the last 100 does not beat the fifth, 200.
		int[] scores = { 300, 500, 100, 400, 200, 600, 100 };
		for (int i = 0; i < scores.length; i++)
			submitScore(scores[i], "p" + scores[i]);
		assertEquals("[600, 500, 400, 300, 200]", Arrays.toString(ScreenKiss_N240_320.topScores));
		assertEquals("[p600, p500, p400, p300, p200]", Arrays.toString(ScreenKiss_N240_320.topNames));
	}

	@Test
	public void kissWinsTheLevelAndAWinOnLevelFourEndsTheGame() throws Exception {
		List<Integer> passed = playToLaneChoice();
		assertTrue(passed.containsAll(Arrays.asList(24, 19, 20, 21, 16, 17)));
		chooseLane(laneOf(true));
		await(25);
		while (canvas.state == 25)
			if (canvas.levelScore > 0 && player() != null && player().getState() == Player.STARTED)
				break;
		assertEquals(Player.STARTED, player().getState());
		await(7);
		assertTrue(canvas.levelScore > 0);
		assertEquals(canvas.levelScore, FugoCanvas.totalScore);

		key(FIRE);
		await(24);
		assertEquals(2, canvas.level);

		// The next win, on the last level, ends the game.
		canvas.level = 4;
		await(23);
		chooseLane(laneOf(true));
		await(5);
		assertTrue(FugoCanvas.totalScore > canvas.levelScore);
	}

	@Test
	public void countdownAtZeroEndsTheGame() throws Exception {
		playToLaneChoice();
		canvas.levelScore = 3;
		await(5);
		assertEquals(0, FugoCanvas.totalScore);
	}

	@Test
	public void lostLaneEndsTheGameAndNoPutsTheScoreInTheTopFive() throws Exception {
		Arrays.fill(ScreenKiss_N240_320.topScores, 0);
		playToLaneChoice();
		chooseLane(laneOf(false));
		await(5);
		assertEquals(0, canvas.levelScore);
		key(FIRE);
		await(14);
		// A level won before the lost one.
		FugoCanvas.totalScore = 50;
		key(RIGHT_SOFT);
		enterName("loser");
		assertEquals(0, canvas.state);
		assertEquals("loser", ScreenKiss_N240_320.topNames[0]);
	}

	@Test
	public void pauseOverlayAndPauseMenu() throws Exception {
		startGame();
		await(24);
		key(RIGHT_SOFT);
		Thread.sleep(300);
		assertTrue(midlet.paused);
		assertEquals(24, canvas.state);
		key(RIGHT_SOFT);
		Thread.sleep(100);
		assertFalse(midlet.paused);

		pickPauseItem(DOWN);
		await(24);
		assertFalse(midlet.paused);

		pickPauseItem(DOWN);
		await(4);
		assertFalse(midlet.paused);

		key(FIRE);
		await(24);
		// New Game during the kiss reveal: its tune is closed by the next reveal.
		await(23);
		chooseLane(laneOf(true));
		await(25);
		Player revealPlayer = player();
		pickPauseItem();
		await(4);
		key(FIRE);
		// New Game during the shuffle: the abandoned shuffle makes no swap on the next board.
		await(16);
		pickPauseItem();
		await(4);
		key(FIRE);
		List<Integer> passed = await(23);
		assertTrue(passed.toString(), passed.indexOf(16) < passed.indexOf(17));
		chooseLane(laneOf(true));
		await(25);
		assertEquals(Player.CLOSED, revealPlayer.getState());

		pickPauseItem(UP, UP);
		await(14);
		assertFalse(midlet.paused);
	}

	@Test
	public void countryPickerWrapsLettersAndCountries() throws Exception {
		int[] keys = { LEFT, UP, DOWN, RIGHT };
		String[] countries = { "Zambia", "other", "Zambia", "Algeria" };
		for (int i = 0; i < keys.length; i++) {
			submitScoreWithCountry(keys[i], "c");
			assertEquals(countries[i], midlet.country);
		}
	}

	@Test
	public void exitFromMenuAndPauseMenuEndsTheMidlet() throws Exception {
		pickMenuItem(6);
		Thread.sleep(500);
		assertNull(MIDletBridge.getMIDletContext(midlet));

		restart();
		startGame();
		await(24);
		pickPauseItem(UP);
		Thread.sleep(500);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	/** Opens Global Scorecard, Continue, and returns the lines it shows once connected. */
	static List<String> scorecard() throws Exception {
		pickMenuItem(4);
		await(6);
		key(LEFT_SOFT);
		ScorecardScreen scorecard = (ScorecardScreen) field(canvas, "scorecardScreen");
		awaitCurrent(scorecard);
		List<String> lines = new ArrayList<String>();
		// Waits up to 5 seconds for a list that is no longer "Connecting...".
		for (int i = 0; i < 500 && (lines.isEmpty() || lines.contains("Connecting...")); i++) {
			Thread.sleep(10);
			lines.clear();
			for (int item = 0; item < scorecard.size(); item++)
				lines.add(((StringItem) scorecard.get(item)).getText().trim());
		}
		scorecard.commandAction(null, scorecard);
		awaitCurrent(canvas);
		assertEquals(0, canvas.state);
		return lines;
	}

	@Test
	public void submittedScoresComeBackRankedInTheGlobalScorecard() throws Exception {
		HttpServer server = ScoreServer.start(18321);
		try {
			int[] scores = { 300, 900 };
			String[] countries = new String[2];
			for (int i = 0; i < scores.length; i++) {
				FugoCanvas.totalScore = scores[i];
				submitScoreWithCountry(LEFT, "p" + scores[i]);
				countries[i] = midlet.country;
			}
			// The entries are sent on threads of their own.
			Thread.sleep(1000);
			// Ranked best first, as the server answers.
			assertEquals(Arrays.asList("900 p900 (" + countries[1] + ")", "300 p300 (" + countries[0] + ")"),
					scorecard());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void globalScorecardBackAndNotAvailableWithoutServer() throws Exception {
		pickMenuItem(4);
		await(6);
		// Back leaves without fetching; scorecard() then opens it with no server running.
		key(RIGHT_SOFT);
		await(0);
		assertEquals(Arrays.asList("Global Scorecard not available"), scorecard());
	}
}
