/*
 * Runs the game's whole 240x320 display as a state machine: the int field state picks what paint()
 * draws and how keyPressed() reacts, and the shared frame counter times each animated scene and
 * moves it to the next state when it runs out. Most draw methods decrement that counter. A Timer
 * runs a RefreshTask every 60 ms, and a scene advances only when paint() calls its draw method. A
 * round runs lifts (24), cover drop (19), curtains (20), board opening (21) while a GameLogic
 * thread shuffles covers shown as animated swaps (16, 17), curtains again, lane selection with a
 * falling score (23) and a reveal (25), then leads to the next level (7) or to game over (5) and
 * score submission (14, 15). Images load lazily in groups and are released by setScreen() and at
 * the end of a reveal, and one Player field holds the current tune.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Extends FullCanvas so this class draws the whole screen; keys with no joystick game action,
 * including the soft key codes -6 and -7, go to the else branch of keyPressed().
 */
public final class FugoCanvas extends FullCanvas {

	/**
	 * Row and column in country picker.
	 * */
	private int countryRow = 0, countryCol = 0;

	/**
	 * Selected menu item indices.
	 * */
	private int mainMenuIndex, pauseMenuIndex;

	/**
	 * Menu screens and game logic.
	 * */
	private MenuScreen menuScreen;
	private ScorecardScreen scorecardScreen;
	/**
	 * Shared with the shuffle thread started in drawBoardOpening(). Its swapFrom and swapTo fields
	 * name the two board positions being swapped, with 6 meaning no swap; 6 is never a real
	 * position because level stays within 1..4 in this class, giving at most six positions, 0 to
	 * 5.
	 */
	private GameLogic game;

	/**
	 * Lane offsets, current level and selected lane.
	 * */
	private int laneOffsetX, stepOffsetX;
	/**
	 * Stays within 1..4 in this class: set to 1 when a game starts and raised only from state 7,
	 * which drawKissReveal() enters only below level 4. Each level has level+2 lanes, so level 1
	 * has 3 and level 4 has 6.
	 */
	public int level;
	/**
	 * Lane under the flag during lane selection, kept in 0..level+1 by the LEFT and RIGHT
	 * handling; it starts at the middle lane, (level+2)>>1, and goes back to 0 when a reveal ends.
	 */
	private int selectedLane;

	/**
	 * Sum of level scores over the current game; cleared while the invitation screen is drawn and
	 * increased by levelScore when a reveal ends, which adds nothing after a miss because
	 * levelScore is zeroed first.
	 */
	public static int totalScore;
	/**
	 * Set to 1500 when the lifts finish, then lowered by one per paint during lane selection;
	 * reaching 0 there sends the game to game over.
	 */
	public int levelScore;

	private ScreenKiss_N240_320 midlet;

	/**
	 * Audio playback flag and player instance.
	 * */
	private boolean soundOn;
	private Player player;

	/**
	 * Animation and scene timer.
	 * */
	private int frame;
	private Timer timer;

	/**
	 * Current screen state and scene tracking.
	 * */
	public int state;
	/**
	 * Lane whose cover is currently falling in state 19; drawLiftUp() sets it to the highest lane
	 * and paint() resets it to 0 when the drop ends.
	 */
	private int answerIndex;

	/**
	 * Set by loadMenuImages() and loadGameImages() even when a load throws, and cleared by
	 * setScreen(); a false flag is what makes the next menu or game entry reload its images.
	 */
	private boolean menuImagesLoaded, gameImagesLoaded;
	private TextRenderer screenText;

	/**
	 * Order must match the cases in confirmPauseChoice(): index 0 submits the score, 1 resumes, 2
	 * starts a new game, 3 exits.
	 */
	private final String[] pauseMenuItems = { "Save Game And Exit","Continue", "New Game", "Exit Game" };
	/**
	 * Order must match confirmMainChoice(); entry 2 is rewritten there to name the sound toggle's
	 * next action, and with seven entries the last button sits at y 99 + 6*30 = 279.
	 */
	private String[ ] mainMenuItems={"Start Game",  "Instructions",
			"Sound OFF",  "Top Score", "Global Scorecard", "About Example Games",  "Exit",  };

	private Image blackMenuText, whiteMenuText, yellowHelpText;
	private Image loadingImage, introImage, logoSplashImage;
	private Image buttonImage, buttonSelectedImage, selectorImage,
	joystickImage, showBackground, background, logoImage, goImage;
	/**
	 * Filled by loadReveal() with 3 or 4 frames for the chosen outcome and set back to null when
	 * the reveal ends.
	 */
	private Image[] burstFrames;
	private Image burstImage, coverBigImage, flagImage;
	private Image[] liftFrames;
	private Image[] coverFrames;
	private Image coverImage, firstBackground, liftImage, questionImage, scoreBarImage,
	borderImage, levelPanelImage;

	/**
	 * Letter labels for the country picker, indexed by the same row number as countries, so both
	 * arrays need 26 entries.
	 */
	private String[] alphabet={"a","b","c","d","e","f","g","h",
			"i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};

	/**
	 * One row per initial letter, a to z, each ending with "other"; the rows for w and x hold only
	 * "other". countryRow wraps between 0 and 25 and countryCol is reset to 0 on every row change,
	 * so it never points past a shorter row.
	 */
	private String[ ][ ] countries={
			{"Algeria", "Argentina", "Armenia", "Australia","Austria", "Azerbaijan", "other" },
			{"Bahrain", "Bangladesh", "Belgium","Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
			{"Cambodia", "Canada", "Chile", "China","Colombia","Croatia", "Cuba", "Cyprus","Czech Republic", "other"},
			{"Denmark", "other"},
			{"Ecuador", "Egypt", "Estonia","Ethiopia", "other"},
			{"Finland", "France", "other"},
			{"Germany", "Ghana", "Greece", "other"},
			{"Hong Kong", "Hungary", "other"},
			{"India", "Indonesia", "Iran", "Ireland","Israel", "Italy", "other"},
			{ "Jamaica","Japan", "Jordan", "other"},
			{"Kazakhstan", "Kenya","Kuwait", "other" },
			{"Latvia", "Lebanon", "Libya","Lithuania", "other"},
			{"Macao", "Macedonia","Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
			{"Namibia", "Nepal","Netherlands", "New Zealand","Nigeria","Norway", "other"},
			{"Oman", "other"},
			{"Pakistan", "Paraguay", "Peru", "Philippines","Poland", "Portugal", "other"},
			{ "Qatar", "other"},
			{"Romania","Russia", "other"},
			{"Saudi Arabia", "Serbia","Singapore","Slovakia","Slovenia", "South Africa", "Spain","Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
			{ "Taiwan","Tanzania", "Thailand", "Turkey", "other" },
			{ "Uganda","Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other" },
			{ "Venezuela","Vietnam", "other"},
			{ "other"},
			{ "other"},
			{ "Yemen", "other"},
			{ "Zambia","Zimbabwe", "other"}
	};

	/**
	 * False until drawGameBoard() sees the shuffle end; drawCurtainClose() reads it to choose
	 * between opening the board and starting lane selection.
	 */
	private boolean shuffleFinished;
	
	/**
	 * State and frame saved when the pause menu opens, so Continue can resume the scene at the
	 * same point of its animation.
	 */
	private int savedState;
	private int savedFrame;

	/**
	 * method FugoCanvas(ScreenKiss_N240_320)
	 * Parameters:	MidLet instance
	 *Initializes the game:
	 *Created and assigned MIDlet instance
	 *Started refresh timer
	 *Initialized screens (Menu,Scorecard ,GameLogic)
	 *Loaded splash screen images( loading, intro, logo).
	 * */
	public FugoCanvas(ScreenKiss_N240_320 midlet) {

		this.midlet = midlet;
		this.timer = new Timer();
		this.timer.schedule(new RefreshTask(this),60, 60);
		// drawLoadingBar() draws the bar 5*(20-frame) px long, so counting down from 20 fills the
		// 100 px bar in 20 paints.
		this.frame=20; 
		this.level=1; 

		this.menuScreen = new MenuScreen(this.midlet );
		this.scorecardScreen=new ScorecardScreen(this.midlet );
		this.game=new GameLogic(this, this.midlet);
		this.screenText = new TextRenderer(240, 320);

		this.soundOn=true; 

		// A failed load leaves the image null; the loading and splash draws check for null and
		// then show only the white screen.
		try {
			this.loadingImage = Image.createImage("/graphics/loading.gif");
			this.introImage = Image.createImage("/graphics/intro.png");
			this.logoSplashImage = Image.createImage("/graphics/g2w.png");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Starts at the loading bar (11), which hands over to the logo splash (26) and then to the
		// intro (10).
		this.state=11;
	}

	/*
	 * Handle all input events
	 * */
	public final void keyPressed(int keyCode) {
		boolean joystickKey;
		// Only UP, LEFT, RIGHT, DOWN and FIRE count as joystick input; any other key goes to the
		// soft-key branch below, which compares raw key codes.
		switch(getGameAction(keyCode) ){

		case UP:
		case LEFT:
		case RIGHT:
		case DOWN:  
		case FIRE:   joystickKey=true;
		break;
		default:  joystickKey=false;
		}

		if(joystickKey){
			/*
			 * Joystick controlling the game
			 * */
			switch (this.state) {

			case 0:// Menu Screen
				// DOWN wraps from the last item to 0 through the modulo and UP wraps from 0 to the
				// last, so the index stays in range for drawMenu() and confirmMainChoice().
				if (getGameAction(keyCode)  == DOWN)
					this.mainMenuIndex = (mainMenuIndex + 1) % this.mainMenuItems.length;
				else if( getGameAction(keyCode)  == UP)
					if (this.mainMenuIndex > 0)
						this.mainMenuIndex--;
					else
						this.mainMenuIndex = this.mainMenuItems.length - 1;
				else if (getGameAction(keyCode) == FIRE) 
					this.confirmMainChoice();

				break;

			case 1: // Pause Menu
				// Same wrapping as the main menu, over the four pause items.
				if (getGameAction(keyCode)  == DOWN)
					this.pauseMenuIndex =(pauseMenuIndex + 1)% this.pauseMenuItems.length;
				else if (getGameAction(keyCode) == UP) {
					if ( this.pauseMenuIndex > 0) {
						this.pauseMenuIndex--;
					} else {
						this.pauseMenuIndex = this.pauseMenuItems.length - 1;
					}
				} else if (getGameAction(keyCode) == FIRE)
					this.confirmPauseChoice();
				
				break;

			case 2: // About
				if (getGameAction(keyCode) == FIRE)
					state = 0;
				break;

			case 4:
				if (getGameAction(keyCode) == FIRE) {
					if (!gameImagesLoaded)
						loadGameImages();
					level = 1;
					this.state = 24;
					frame = 30; 
					// Centres level+2 lanes spaced 45 px apart: at level 1, (240 - 2*45)/2 = 75
					// puts the lanes at 75, 120 and 165.
					laneOffsetX = (240 - ((level + 1) * 45)) / 2;
					// 6 marks no pending swap, so the board does not start a swap animation from
					// stale values.
					this.game.swapFrom=this.game.swapTo=6;
				}
				break;

			case 5: // game over
				if (getGameAction(keyCode) == FIRE) {
					// setScreen() drops the game and menu images and closes the player before the
					// submit screen, which reloads the menu images on its first paint.
					setScreen(14);

				}
				break;

			case 7: // level complete
				if (getGameAction(keyCode) == FIRE) {
					// The game images are not reloaded for the next level; only setScreen() clears
					// them, and a reveal frees only its own images. At level 2 the lane offset
					// below is (240 - 135)/2 = 52.
					level++;
					this.state = 24;
					frame = 30;
					laneOffsetX = (240 - ((level + 1) * 45)) / 2;
					this.game.swapFrom=this.game.swapTo=6;
				}
				break;

			case 8: // Top Score Display
				if (getGameAction(keyCode) == FIRE)
					state = 0;
				break;

			case 9: // Help Screen
				if (getGameAction(keyCode) == FIRE)
					this.state = 0;
				break;

			case 10: // Intro Screen
				if (getGameAction(keyCode) == FIRE) {
					this.player.close();
					this.state = 0;
					this.introImage=null;
				}
				break;

			case 15: // Country selection screen
				switch (getGameAction(keyCode)) {
				case UP:
					// UP from the first entry jumps to the last, index length-1; DOWN below does
					// the reverse.
					if (countryCol <= 0)
						countryCol += countries[countryRow].length - 1;
					else
						countryCol--;
					break;

				case LEFT:
					// LEFT from row 0 wraps to row 25 and RIGHT from 25 back to 0; either move
					// resets countryCol because rows differ in length.
					if (countryRow <=0)
						countryRow += 25;
					else
						countryRow--;

					countryCol = 0;
					break;

				case RIGHT:
					if (countryRow >= 25)
						countryRow = 0;
					else
						countryRow++;

					countryCol = 0;
					break;

				case DOWN :
					if (countryCol >= countries[countryRow].length - 1)
						countryCol = 0;
					else
						countryCol++;
					break;

				case FIRE:
					// Stores the chosen name on the MIDlet and hands the display to menuScreen.
					this.midlet.country=countries[countryRow][countryCol];
					Display.getDisplay(this.midlet).setCurrent(menuScreen);
					break;
				}
				break;

			case 23:
				if (getGameAction(keyCode) == LEFT) {
					if (selectedLane != 0)
						selectedLane--;
				} else if (getGameAction(keyCode) == RIGHT) {
					// level+1 is the last lane index, so the flag cannot move past the rightmost
					// lane.
					if (selectedLane != (level + 1))
						selectedLane++;
				} else if (getGameAction(keyCode) == FIRE) {
					// The outcome stored for the chosen lane decides which reveal loadReveal()
					// prepares.
					loadReveal(game.laneOutcomes[selectedLane]);
					
				}
				break;
			}
		}

		/*
		 * Soft keys
		 * */
		else {

			switch (state) {

			case 6:
				// Score card screen: -7 returns to the main menu; -6 shows scorecardScreen and
				// refreshes it.
				if (keyCode == -7)
					this.state = 0;
				if (keyCode == -6 ){
					Display.getDisplay(this.midlet).setCurrent(this.scorecardScreen);
					this.scorecardScreen.refresh();
				}
				break;

			case 14: // Submit your score Screen
				// -7 passes false to menuScreen.setScore() and shows it; -6 passes true and opens
				// the country picker first, which shows menuScreen once a country is chosen.
				if (keyCode == -7) {
					this.menuScreen.setScore(false, totalScore );
					Display.getDisplay(this.midlet).setCurrent(this.menuScreen );
				}

				if (keyCode == -6) {
					this.menuScreen.setScore(true, totalScore);
					this.state = 15;
					return;
				}
				break;

			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:

				// In any game scene, -7 toggles the pause flag without a menu and -6 opens the
				// pause menu. Pausing freezes the scene because paint() then skips the draw
				// methods, and those are what decrement frame.
				if (keyCode == -7) {
					this.midlet.paused=!(midlet.paused);
					return;
				}
				if (keyCode == -6){
					
					this.savedState=this.state;
					this.savedFrame=this.frame;
					this.state=1;
					this.midlet.paused=true;
				}		
				break;

			}
		}
	}

	/**
	 * The lane outcome code picks the burst image, how many frames it has, and the sound.
	 */
	private void loadReveal(int outcome) {
		/*
		 * Loads the images and sound for the chosen lane's outcome
		 */
		this.frame = 85;

		// frame starts at 85, so the reveal lasts 85 paints. Outcome 0 is the only one that loads
		// correct.mid; outcomes 3 and 5 get four burst frames, the others three. playMedia() only
		// prefetches the tune, and drawKissReveal() starts it.
		try {
			switch (outcome) {

			case 0:

				this.burstFrames = new Image[3];
				this.burstImage = Image.createImage("/graphics/lip.png");
				this.playMedia("/sound/correct.mid");
				break;

			case 1:
				this.burstFrames = new Image[3];
				this.burstImage = Image.createImage("/graphics/lip.png");
				this.playMedia("/sound/wrong.mid");
				break;

			case 2:

				burstFrames = new Image[3];
				this.burstImage = Image.createImage("/graphics/lip.png");
				this.playMedia("/sound/wrong.mid");

				break;

			case 3:

				this.burstFrames = new Image[4];
				this.burstImage = Image.createImage("/graphics/lip.png");
				this.playMedia("/sound/wrong.mid");
				break;

			case 4:

				this.burstFrames = new Image[3];
				this.burstImage = Image.createImage("/graphics/crack.png");
				this.playMedia("/sound/wrong.mid");
				break;

			case 5:

				burstFrames = new Image[4];
				this.burstImage = Image.createImage("/graphics/crack.png");
				this.playMedia("/sound/wrong.mid");
				break;
			}

			this.coverBigImage = Image.createImage("/graphics/cover_big.png");
			this.borderImage = Image.createImage("/graphics/border.png");

			// Frame files are named by outcome and index, so outcome 3 loads /graphics/3_0.png to
			// /graphics/3_3.png.
			for (int i = 0; i < this.burstFrames.length; ++i)
				this.burstFrames[i] = Image.createImage("/graphics/" + outcome + "_" + i + ".png");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The reveal state is entered even if a load above failed.
		this.state = 25;
	}

	public final void paint(Graphics g) {
		// Some draw methods narrow the clip (board opening, lane selection, curtains), so it is
		// reset to the full screen before every paint.
		g.setClip(0, 0, 240, 320);
		// While paused, any game scene is replaced by the background and a "pause" button.
		// Returning early skips the draw methods, so frame does not move.
		if (this.midlet.paused) { 
		
			// State 1 is the pause menu itself, so it falls through to the switch below even while
			// paused.
			if (state!=1){
				g.drawImage(this.background,  0,  0,  g.TOP | g.LEFT);

				// Reloaded here if setScreen() has cleared it.
				if(buttonSelectedImage==null)
					try {
						buttonSelectedImage = Image.createImage("/graphics/btn02.png");

					} catch (IOException e) {
						e.printStackTrace();
					}

				g.drawImage(buttonSelectedImage,  120,   160,  g.VCENTER | g.HCENTER);
				TextRenderer.drawText(g,  "pause",  120, 157,  this.whiteMenuText);
				return;
			}
		}

		switch (this.state) {

		case 0: // main menu
			drawMenu(g, this.state);
			break;


		case 1: // pause
			drawMenu(g, this.state);
			break;

		case 2: // About
			drawBackground(g);
			drawAboutText(g);
			break;

		case 4: // Invitation

			// Entering the invitation starts a new game, so the running total is cleared here.
			if (totalScore != 0)
				totalScore = 0;
			drawBackground(g);
			drawInvitation(g);
			break;

		case 5: // game over

			drawLevelScore(g);

			// Loaded on first use and kept afterwards.
			if(goImage==null)
				try {
					goImage=Image.createImage("/graphics/go.png");

				} catch (IOException e) {
					
					e.printStackTrace();
				}

			g.drawImage(goImage, 120, 132,  g.HCENTER | g.TOP);
			break;

		case 6:  // Score card

			drawScorecardScreen(g);
			break;

		case 7: // level transition

			drawLevelScore(g);
			break;

		case 8: // Top 5 list

			drawBackground(g);
			drawTop5Table(g);
			break;

		case 9: // Instructions

			drawBackground(g);
			drawControlsHelp(g);
			break;

		case 10: // Intro

			// The tune is created on the first intro paint; with sound off no player is made here.
			if (this.soundOn) {
				if (this.player == null)
					this.playMedia("/sound/intro.mid");
				// start() is called once the tune is ready and not again while it plays.
				if (this.player.getState() == Player.PREFETCHED) {
					try {
						this.player.start();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
			}
			drawIntroImage(g);
			break;

		case 11:

			// frame is lowered before drawing, so the first bar is 5 px wide (frame 19) and the
			// last, at frame 0, is the full 100 px.
			this.frame--;
			drawLoadingBar(g);
			break;

		case 14: // Submit, yes no screen

			// setScreen() cleared the menu images before this screen, so they are reloaded on its
			// first paint.
			if (!this.menuImagesLoaded)
				this.loadMenuImages();
			drawBackground(g);
			drawSubmitScreen(g);
			break;

		case 15: // Country selection screen

			if (!this.menuImagesLoaded)
				this.loadMenuImages();
			g.drawImage(this.background,  0,  0,  g.TOP | g.LEFT);
			drawCountryPicker(g);

			break;

		case 16: // game board
			drawGameBoard(g);
			break;

		case 17: // cover swap
			drawGameBoardSlide(g);
			break;

		case 19:

			drawCoverDrop(g);
			// drawCoverDrop() counts answerIndex down once per dropped cover; -1 means every lane
			// has a cover.
			if (this.answerIndex == -1) {
				this.state = 20;
				this.frame = 10;
				this.answerIndex = 0;
			}

			break;

		case 20: // curtains closing

			drawCurtainClose(g);
			break;

		case 21: // board opening

			drawBoardOpening(g);
			break;

		case 23: // lane selection
			drawScoreCountdown(g);
			break;

		case 24: // lifts rising

			drawLiftUp(g);
			break;

		case 25: // kiss reveal

			drawKissReveal(g);
			break;

		case 26:

			drawLogoSplash(g);
			break;
		}
	}

	/**
	 * Times the reveal by frame>>3, one phase per 8 frames: at frame 85 the phase is 10 and at
	 * frame 7 it is 0. The cover shows in the first five frames and the tune starts at 80. The
	 * outcome's burst frames play in the early phases and burstImage appears in the late ones. At
	 * frame 0 the result is applied.
	 */
	private void drawKissReveal(Graphics g) {
		/*
		 * Scene: Final kiss reveal animation.
		 * */

		g.drawImage(this.showBackground,120,0,g.HCENTER | g.TOP);
		
		// The sound was prefetched in loadReveal(); it starts once the cover has finished falling.
		if (frame==80)
			if(this.soundOn)
				if (this.player!=null)
					try {
						this.player.start();
					} catch (MediaException e) {
						e.printStackTrace();
					}
		
		// Outcome 0 as an example: burstFrames[0] shows for frames 72–85 (phase above 8), [1] for
		// 64–71 and [2] for 48–63. burstImage shows from frame 55 down to 1 (phase below 7).
		switch (this.game.laneOutcomes[this.selectedLane]) {
		
		case 0:
			if ((this.frame >> 3) > 8)
				g.drawImage(this.burstFrames[0], 79, 99, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 7)
				g.drawImage(this.burstFrames[1], 78, 100, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 5)
				g.drawImage(this.burstFrames[2], 79, 99, g.TOP | g.LEFT);

			if ((this.frame >> 3) < 7)
				g.drawImage(this.burstImage, 102, 142, g.TOP | g.LEFT);
			break;

		case 1:

			// Outcome 1 adds a sliding copy of burstFrames[2] at x = 175 - 2*frame, from 81 at
			// frame 47 to 173 at frame 1. It also adds burstImage copies as frame falls below 48,
			// 40, 32 and 24.
			if ((this.frame >> 3) > 8)
				g.drawImage(this.burstFrames[0], 79, 213, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 7)
				g.drawImage(this.burstFrames[1], 79, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 6)
				g.drawImage(this.burstFrames[2], 79, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 5)
				g.drawImage(this.burstFrames[2], 79, 212, g.BOTTOM | g.LEFT);

			if ((this.frame >> 3) < 6) {
				g.drawImage(this.burstFrames[2], 175 - (this.frame << 1), 212,
						g.BOTTOM | g.LEFT);
				g.drawImage(this.burstImage, 97, 152, g.TOP | g.LEFT);
			}
			if ((this.frame >> 3) < 5)
				g.drawImage(this.burstImage, 107, 162, g.TOP | g.LEFT);
			if ((this.frame >> 3) < 4)
				g.drawImage(this.burstImage, 127, 152, g.TOP | g.LEFT);
			if ((this.frame >> 3) < 3)
				g.drawImage(this.burstImage, 147, 162, g.TOP | g.LEFT);
			break;

		case 2:

			if ((this.frame >> 3) > 8)
				g.drawImage(this.burstFrames[0], 79, 99, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 7)
				g.drawImage(this.burstFrames[1], 79, 99, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 5)
				g.drawImage(this.burstFrames[2], 79, 99, g.TOP | g.LEFT);

			if ((this.frame >> 3) < 7)
				g.drawImage(this.burstImage, 106, 150, g.TOP | g.LEFT);

			break;

		case 3:

			if ((this.frame >> 3) > 8)
				g.drawImage(this.burstFrames[0], 79, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 7)
				g.drawImage(this.burstFrames[1], 80, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 6)
				g.drawImage(this.burstFrames[2], 79, 99, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 4)
				g.drawImage(this.burstFrames[3], 79, 99, g.TOP | g.LEFT);

			if ((this.frame >> 3) < 6)
				g.drawImage(this.burstImage, 102, 149, g.TOP | g.LEFT);

			break;

		case 4:

			if ((this.frame >> 3) > 8)
				g.drawImage(this.burstFrames[0], 86, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 7)
				g.drawImage(this.burstFrames[1], 92, 99, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 6)
				g.drawImage(this.burstFrames[0], 115, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 5)
				g.drawImage(this.burstFrames[1], 92, 99, g.TOP | g.LEFT);
			else if ((this.frame >> 3) > 4)
				g.drawImage(this.burstFrames[0], 83, 212, g.BOTTOM | g.LEFT);

			else if ((this.frame >> 3) < 5) {
				g.drawImage(this.burstFrames[2], 76, 188 - (this.frame << 1),
						g.TOP | g.LEFT);
				g.drawImage(this.burstImage, 76, 102, g.TOP | g.LEFT);
			}
			break;

		case 5:

			if ((this.frame >> 3) > 8)
				g.drawImage(this.burstFrames[0], 122, 212, g.BOTTOM | g.HCENTER);
			else if ((this.frame >> 3) > 7)
				g.drawImage(this.burstFrames[1], 162, 212, g.BOTTOM | g.RIGHT);
			else if ((this.frame >> 3) > 6)
				g.drawImage(this.burstFrames[0], 122, 212, g.BOTTOM | g.HCENTER);
			else if ((this.frame >> 3) > 5)
				g.drawImage(this.burstFrames[2], 79, 212, g.BOTTOM | g.LEFT);
			else if ((this.frame >> 3) > 4)
				g.drawImage(this.burstFrames[0], 122, 212, g.BOTTOM | g.HCENTER);
			else if ((this.frame >> 3) > 3)
				g.drawImage(this.burstFrames[3], 79, 212, g.BOTTOM | g.LEFT);

			if ((this.frame >> 3) < 5)
				g.drawImage(this.burstImage, 79, 99, g.TOP | g.LEFT);

			break;
		}

		//for big cover fall
		if (this.frame > 80)
			g.drawImage(this.coverBigImage, 79, (this.frame << 4) - 1317 + 57,
					g.TOP | g.LEFT);

		// Drawn after the cover and bursts so it frames them. The cover above is drawn only for
		// frames 81 to 85, at y = 16*frame - 1260, which is 100 at frame 85 and 36 at frame 81.
		g.drawImage(this.borderImage, 0, 0, g.TOP | g.LEFT);

		/* Image playback is complete: */
		this.frame--;
		if (this.frame == 0) {
			// Only outcome 0 counts as a win: it leads to the level-complete screen, or to game
			// over after level 4. Any other outcome leads to game over with a level score of 0.
			if (this.game.laneOutcomes[this.selectedLane] == 0) {
				state = 7;
				if (level == 4)
					state = 5;
			} else {
				state = 5;
				this.levelScore=0;
			}
			burstFrames=null;
			this.burstImage=null;
			coverBigImage=this.borderImage=null;
			selectedLane=0;
			this.shuffleFinished=false;
			// Added after the branch above, so a miss adds 0 and a win adds what was left of the
			// countdown.
			totalScore+=this.levelScore;
			borderImage=null;
			
			// Closed and cleared so the next playMedia() or intro check starts from no player.
			if (this.player != null) {
				this.player.close();
				this.player=null;
			}
		}
	}

	/**
	 * Lanes are split by parity. The (level+2)>>1 odd lanes stand 20 px higher than the
	 * (level+3)>>1 even lanes, and together they make level+2; at level 1, lane 1 is odd and lanes
	 * 0 and 2 are even. Each lift's bottom edge sits at a base y minus 4*frame, so it moves 4 px
	 * per paint.
	 */
	private void drawLiftUp(Graphics g) {
		
		/*
		 * Lifts rise into place from the bottom of the screen.
		 */

		g.drawImage(this.showBackground,  0,  0,  g.LEFT | g.TOP);

		// odd lanes
		for (int i = 0; i < (((this.level + 2) >> 1) ); i++) {
			g.drawImage(this.liftImage,
					laneOffsetX + ((2 * i + 1) * 45),// x
					240 - (this.frame << 2),//y
					g.BOTTOM | g.HCENTER);

			g.drawImage(this.liftFrames[2 * i + 1],
					laneOffsetX + ((2 * i + 1) * 45),
					230 - (this.frame << 2),//y
					g.BOTTOM | g.HCENTER);
		}
		// even lanes
		for (int i = 0; i < (((this.level + 3) >> 1) ); i++) {
			g.drawImage(this.liftImage,
					laneOffsetX + 2 * i * 45,//x
					260 - (this.frame << 2), //y
					g.BOTTOM | g.HCENTER);

			g.drawImage(this.liftFrames[2 * i],
					laneOffsetX + 2 * i * 45,
					250 - (this.frame << 2),//y
					g.BOTTOM | g.HCENTER);
		}

		// Drawn last so the foreground covers the lower part of the lifts.
		g.drawImage(this.firstBackground, 0, 320, g.BOTTOM | g.LEFT);

		frame--;

		if (this.frame == 0) {
			this.frame = 30;
			// 1500 is the starting value for the lane-selection countdown; frame leaves this
			// method at 5, the length of one cover drop.
			this.levelScore=1500;
			//Go to the flag slide
			this.frame=5;
			this.state=19;
			
			// Covers drop from the highest lane down to lane 0.
			answerIndex = level + 1;
			shuffleFinished=false;
			// Clears the end-of-shuffle flag so drawGameBoard() does not take the previous level's
			// finished shuffle as this one's.
			this.midlet.shuffleDone=false;
		}
	}

	private void drawBoardOpening(Graphics g) { 
		
		/*
		 * Opens the game board and starts the shuffle at the level's speed.
		 */

		g.setClip(0, 160-11*(10-frame) ,240 ,22*(10-frame) );
		// The board is drawn through a clip that grows 22 px per paint around y 160. At frame 10
		// it is empty, at frame 5 it is 110 px tall (y 105 to 215) and at frame 1 it is 198 px.
		drawGameBoard(g);
		
		frame--;

		if (this.frame == 0) {

			state = 16;

			// Shorter delays at higher levels; setDelay() is called before the thread starts, and
			// only levels 1 to 4 have a case because level never goes higher in this class.
			switch (level) {

			case 1:
				this.game.setDelay(1000);
				break;

			case 2:
				this.game.setDelay(500);
				break;

			case 3:
				this.game.setDelay(250);
				break;

			case 4:
				this.game.setDelay(150);
				break;
			}
			// A new thread running game is started each time the board opens.
			new Thread(this.game).start();
		}
	}

	private void drawScoreCountdown(Graphics g) {
		/*
		 *  Lane selection: the level score counts down while the player picks a lane
		 */

		this.levelScore--;
		// Reaching 0 switches to game over, but this paint still draws the selection screen.
		if (levelScore == 0) 
			state = 5;

		// Opening effect over the first 10 paints: the clip grows around y 160 from 32 px (frame
		// 9) to the full 320 px at frame 0, and later paints keep the full clip set in paint().
		if (frame != 0){
			frame--;
			g.setClip(0, 160-(320*(10-frame)/20) ,240 ,320*(10-frame)/10 );
		}
		g.drawImage(this.showBackground, 0, 0, g.TOP | g.LEFT);
		int i = 0;

		for (i = 0; i < (((this.level + 2) >> 1)); i++)
			g.drawImage(this.coverFrames[0], this.laneOffsetX
					+ ((2 * i + 1) * 45), 235, g.BOTTOM | g.HCENTER);

		for (i = 0; i < (((this.level + 3) >> 1)); i++)
			g.drawImage(this.coverFrames[1], this.laneOffsetX + 2 * i * 45,
					255, g.BOTTOM
					| g.HCENTER);

		// The flag's left edge is the selected lane's x minus half the flag's width, so it is
		// centred over that lane.
		g.drawImage(this.flagImage, this.laneOffsetX + this.selectedLane * 45
				- (this.flagImage.getWidth() >> 1), 110, g.TOP | g.LEFT);
		g.drawImage(this.firstBackground, 0, 320, g.BOTTOM | g.LEFT);

		g.drawImage(this.questionImage, 120, 5, g.TOP | g.HCENTER);

		g.drawImage(this.scoreBarImage, 120, 315, g.BOTTOM | g.HCENTER);

		TextRenderer.drawText(g,  "" + this.levelScore,  97,  303,  this.blackMenuText);

		TextRenderer.drawText(g,  "" + totalScore,  192, 303,  this.blackMenuText);

	}

	private void drawCurtainClose(Graphics g) {
		
		/*
		 * In this state, curtains are closing
		 */

		g.setClip(0, 0, 240, 320*(10-this.frame)/20);
		// Two black bands close from the top and bottom, each 320*(10-frame)/20 px tall. They are
		// 0 at frame 10, 80 at frame 5 and 160 at frame 0, when they meet.
		g.setColor(0);
		g.fillRect(0, 0, 240,  320);

		g.setClip(0, 320-320*(10-this.frame)/20, 240, 320*(10-this.frame)/20);
		g.setColor(0);
		g.fillRect(0, 0, 240,  320);

		this.frame--;

		// frame reaches -1 only after the fully black frame 0 has been drawn once.
		if (this.frame == -1) {
			
			// shuffleFinished is set by drawGameBoard() once the last swap is shown; before that,
			// closing curtains lead to the board opening, and after it to lane selection.
			if (!this.shuffleFinished)	{
				this.state = 21;
				// Left position for the board's covers, spaced 30 px: at level 1, (240 - 60)/2 =
				// 90 gives 90, 120 and 150.
				this.stepOffsetX = ((240 - ((this.level + 1) * 30)) / 2);
			}else {
				this.state = 23;
				// Starts on the middle lane: lane 1 of three at level 1, lane 3 of six at level 4.
				this.selectedLane = (this.level + 2) >> 1;
			}

			this.frame = 10;
		}
	}

	/**
	 * Each cover takes five paints. frame is lowered first, so a falling cover's bottom is at its
	 * resting y minus 32*frame: 235 - 128 = 107 at frame 4, and 235 at frame 0, after which the
	 * next lane begins.
	 */
	private void drawCoverDrop(Graphics g) {
		
		/*
		 * Drops the covers onto the lifts one by one
		 * */
		this.frame--;
		int i;
		g.drawImage(this.showBackground, 0, 0, g.TOP | g.LEFT);

		// odd lanes
		for (i = 0; i < (((this.level + 2) >> 1) ); i++) {
			g.drawImage(this.liftFrames[2 * i + 1],
					this.laneOffsetX + ((2 * i + 1) * 45),
					230,
					g.BOTTOM | g.HCENTER);
			// Lanes above answerIndex already have their cover resting on the lift.
			if ((this.answerIndex < (2 * i + 1)))
			g.drawImage(this.coverFrames[0],
						this.laneOffsetX + 45 * (2 * i + 1),
						235,
						g.BOTTOM | g.HCENTER);
		}
	
		// The falling cover is drawn in the odd or even row according to the parity of its lane.
		if ((this.answerIndex & 1) == 1)
			 g.drawImage(this.coverFrames[0],
					this.laneOffsetX+  45*this.answerIndex,
				235 - (this.frame << 5),
						g.BOTTOM | g.HCENTER);
		// even lanes
		for (i = 0; i < (((this.level + 3) >> 1)); i++) {
			g.drawImage(this.liftFrames[2 * i], this.laneOffsetX + 45*2 * i,
					250,
					g.BOTTOM | g.HCENTER);
			if (this.answerIndex < 2 * i) {
				g.drawImage(this.coverFrames[1], this.laneOffsetX + 45*2 * i,
						255,
						g.BOTTOM | g.HCENTER);
			}
		}

		if ((this.answerIndex & 1) == 0)
			g.drawImage(this.coverFrames[1],
					this.laneOffsetX + 45*this.answerIndex,
					255 - (this.frame << 5),
					g.BOTTOM | g.HCENTER);
		

		g.drawImage(this.firstBackground, 0, 320,
				g.BOTTOM | g.LEFT);

		if (this.frame == 0) {
			this.frame = 5;
			this.answerIndex--;
		}
	}

	private void drawGameBoard(Graphics g){

		// Covers alternate between two rows, y 170 for even positions and 118 for odd ones, 30 px
		// apart horizontally from stepOffsetX.
		drawBackdrop(g);

		for (int i = 0; i <(this.level + 2); i++)
			g.drawImage(this.coverImage,
					this.stepOffsetX + 30 * i, 170- (52 * (i & 1)),
					g.TOP | g.HCENTER);

		// A swap set by the game thread switches to the swap animation for three paints.
		if (this.game.swapFrom != 6 && this.game.swapTo != 6) {
			state = 17;
			frame = 3;
		}

		// With no swap pending and the shuffle reported done, the curtains close, and
		// shuffleFinished steers them to lane selection.
		if (this.game.swapFrom == 6 & this.game.swapTo == 6) 
			if(this.midlet.shuffleDone){
			state = 20;
			frame = 10;
			shuffleFinished=true;
		}

		// Black masks above y 106 and from y 214 down hide everything outside the board strip.
		g.setColor(0);
		g.fillRect(0, 0, 240, 160-55+1);// mask above the board
		g.fillRect(0, 214, 240, 320);// mask below the board

	}
	
	private void drawScorecardScreen(Graphics g) {
		this.drawBackground(g);
		screenText.setText("Global Scorecard",
				"Retrieval of Global Scorecard will depend on carrier " + 
				"networks and handset compatibility", 25);
		g.setColor(0xFF00);
		screenText.render(g, 160, 10, 10, blackMenuText, yellowHelpText);
		
		TextRenderer.drawLabel(g, "Continue", 40, 292, yellowHelpText);
		TextRenderer.drawLabel(g, "Back", 219, 292, yellowHelpText);
	}
	
	private void drawSubmitScreen(Graphics g) {

		screenText.setText("",
				"Submit your score to compete with gamers all round the globe. " +
				"(This feature will depend on carrier networks and handset compatibility.)",
				25);
		screenText.render(g, 160, 10, 8, yellowHelpText, yellowHelpText);

		TextRenderer.drawLabel(g, "Yes", 30, 292, yellowHelpText);
		TextRenderer.drawLabel(g, "No", 219, 292, yellowHelpText);
	}
	
	/**
	 * Used for both game over and level complete; two purple bars sit behind the level and total
	 * score lines.
	 */
	private void drawLevelScore(Graphics g) {
		
		/*
		 * Handles drawing of the level score screen
		 */
		g.drawImage(this.background, 0, 0, g.LEFT | g.TOP);

		g.drawImage(this.levelPanelImage, 120, 120, g.TOP | g.HCENTER);

		g.setColor(0x941FCE);
		g.fillRect(62, 160, 116, 15);
		g.fillRect(62, 180, 116, 15);

		TextRenderer.drawText(g, " Level Score: " + levelScore, 120, 165,  blackMenuText);
        TextRenderer.drawText(g, " Total Score: " + totalScore, 120, 185,  blackMenuText);

	}
	
	private void drawInvitation(Graphics g) {
		/*
		 * Handle drawing of invite screen
		 */

		screenText.setText("",
				"You are invited to a reality TV show. But here, " +
				"instead of money you get a kiss form a hottie.",
				25);
		g.drawImage(this.joystickImage, 120, 315, g.BOTTOM | g.HCENTER);
		screenText.render(g, 75, 90, 8, yellowHelpText, yellowHelpText);
	}
	
	private void confirmPauseChoice() {

		// Case 0 goes to score submission without setScreen(), so the game images stay loaded
		// there. Case 2 returns to the invitation, which starts a new game at level 1 on FIRE.
		switch (pauseMenuIndex) {
		case 0:
			this.midlet.paused = false;
			this.state = 14; // submit score
			break;

		case 1:// continue

			// Restores the scene and its progress, and lifts the pause so play goes on.
			this.midlet.paused = false;
			state = savedState;
			frame = savedFrame;
			break;

		case 2:
			this.midlet.paused = false;
			this.state = 4; // Start game
			break;

		case 3: // Exit
			try {
				this.midlet.destroyApp(true);
			} catch (MIDletStateChangeException e) {

				e.printStackTrace();
			}
			break;
		}
	}

	private void confirmMainChoice() {

		switch (this.mainMenuIndex) {

		case 0: // Start game
			this.state = 4;
			break;

		case 1: // Instructions
			this.state = 9;
			break;

		case 2:// Sound ON OFF
			// The label names what the next press will do, so with sound on it offers OFF. The
			// reveal still loads its tune with sound off, but start() is called only when soundOn
			// is true.
			this.soundOn=!this.soundOn;
			if (this.soundOn)
				this.mainMenuItems[2]="Sound  OFF";
			else 
				this.mainMenuItems[2]="Sound  ON";
			break;

		case 3: // Top 5 Top Score
			this.state = 8;
			break;

		case 4:
			this.state = 6;
			break;

		case 5:// About
			this.state=2;
			break;

		case 6: // Exit

			try {
				this.midlet.destroyApp(true );
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}

		}
	}
	/*
	 * Draws background and logo on the screen
	 */
	private void drawBackground(Graphics g) {

		g.drawImage(this.background,  0,  0,  g.TOP | g.LEFT);
		g.drawImage(this.logoImage,  120,  20,  g.HCENTER | g.TOP);
	}

	private void drawBackdrop(Graphics g) {

		g.drawImage(this.background,  0,  0,  g.TOP | g.LEFT);
	}

	private void drawAboutText(Graphics g) {

		g.drawImage(this.joystickImage,  120,  315,  g.BOTTOM | g.HCENTER);
		screenText.setText("",
                "Did you know that Fugu is a fatal delicacy? " +
                "Now experience the same heart pounding but yet deliciously " +
                "prepared menu of games @ www.games.example. " +
                "What r u waiting for? Get Hooked!", 25);
		screenText.render(g, 160, 10, 8, yellowHelpText, yellowHelpText);
	}

	private void drawControlsHelp(Graphics g) {

		g.drawImage(this.joystickImage,  120,  315,  g.BOTTOM | g.HCENTER);
		g.setColor(0xFFCC00);
		g.drawRect(10, 80, 220, 100);
               
		screenText.setText("",  "Use the joystick or mobile keypad (4/6) to make your choice", 25);
		screenText.render(g, 75, 150, 8, yellowHelpText, yellowHelpText);
	}
	private void playMedia(String filename) {

		// A player still held, such as one left by a reveal abandoned for a new game, is closed
		// first; cleared so a failed load leaves player null.
		if (this.player != null)
			this.player.close();
		this.player = null;
		InputStream is = getClass().getResourceAsStream(filename);
		try {

			// The content type is chosen from the last four characters; only ".mid" and ".wav" map
			// to a type.
			String ext = filename.substring(filename.length() - 4, filename.length());

			if (ext.equals(".mid"))
				this.player = Manager.createPlayer(is, "audio/midi");
			else if (ext.equals(".wav"))
				this.player = Manager.createPlayer(is, "audio/x-wav");

			// realize() and prefetch() leave the player ready but not playing; callers start it
			// when the scene needs the sound.
			this.player.realize();
			this.player.prefetch();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	private void drawTop5Table(Graphics g) {

		g.setColor(0);
		g.drawRect(40, 80, 160, 150);
		g.fillRect(40, 100, 160, 1); // hori
		g.fillRect(40, 120, 160, 1); // hori
		g.fillRect(120, 100, 1, 130); // ver

		// Reads the first five entries of the MIDlet's static topScores and topNames arrays, one
		// row 20 px apart from y 127.
		for (int i = 0; i < 5; i++)
			TextRenderer.drawText(g,  ScreenKiss_N240_320.topScores[i] + "",  165, 127 + i * 20,  blackMenuText);
		
		for (int i = 0; i < 5; i++)
			TextRenderer.drawText(g,  ScreenKiss_N240_320.topNames[i] + "" ,  75,127 + i * 20,  blackMenuText);

		TextRenderer.drawText(g, "Name", 75, 107,  blackMenuText);
		TextRenderer.drawText(g, "Score", 165, 107,  blackMenuText);
		TextRenderer.drawText(g, "TOP 5", 120, 87,  blackMenuText);

	}
	private void drawCountryPicker(Graphics g) {

		TextRenderer.drawText(g, "select your country",
				120, 10,  blackMenuText);

		// The letter strip shows 22 of the 26 letters. For rows 0 to 21 it shows a to v with the
		// row's letter highlighted. For rows 22 to 25 it shifts by countryRow-21 so the chosen
		// letter is always in the last slot; row 25 shows e to z, with z at x 18 + 21*10 = 228.
		for (int i = 0; i < 22; ++i) {
			if (this.countryRow < 22) {
				if (i == this.countryRow)
					TextRenderer.drawText(g, this.alphabet[i], 18 + i * 10, 30, this.whiteMenuText);
				else
					TextRenderer.drawText(g, this.alphabet[i], 18 + i * 10, 30, this.blackMenuText);
			} else if (i == 21) {
				TextRenderer.drawText(g,  this.alphabet[i + (this.countryRow - 21)], 18 + i * 10, 30, this.whiteMenuText);
			} else
				TextRenderer.drawText(g, this.alphabet[i + (this.countryRow - 21)], 18 + i * 10, 30, this.blackMenuText);
		}
		// Entries are listed 10 px apart from y 50, so the longest row, 12 names, ends at y 160.
		for (int i = 0; i < this.countries[this.countryRow].length; ++i) {
			if (i == this.countryCol)
				TextRenderer.drawText(g,  this.countries[this.countryRow][i], 120, 50 + i * 10, this.whiteMenuText);
			else
				TextRenderer.drawText(g, this.countries[this.countryRow][i], 120, 50 + i * 10, this.blackMenuText);
		}
	}
	/**
	 * Buttons are 30 px apart from y 99; the selected one uses the highlighted button and the
	 * selector arrow at x 6. The state argument only picks which item list is drawn.
	 */
	private void drawMenu(Graphics g, int state) {


		if (!this.menuImagesLoaded)
			this.loadMenuImages();

		drawBackground(g);
		if (state == 0) 
			for (int i = 0; i < this.mainMenuItems.length; i++)  {

				if (i == this.mainMenuIndex) {
					g.drawImage(this.buttonSelectedImage, 120, 99 + (i * 30), g.TOP  | g.HCENTER);
					g.drawImage(this.selectorImage, 6, 102 + (i * 30), g.TOP  | g.LEFT);
				} else
					g.drawImage(this.buttonImage, 120, 99 + (i * 30), g.TOP  | g.HCENTER);

				TextRenderer.drawText(g, this.mainMenuItems[i], 120, 105 + (i * 30), this.whiteMenuText);

			}
		else 
			for (int i = 0; i < this.pauseMenuItems.length; ++i) {
				if (i == this.pauseMenuIndex) {
					g.drawImage(this. buttonSelectedImage, 120, 99 + i * 30, g.TOP  | g.HCENTER);
					g.drawImage(this.selectorImage, 6, 102 + i * 30, g.TOP  | g.LEFT);
				} else
					g.drawImage(this.buttonImage, 120, 99 + i * 30, g.HCENTER | g.TOP);

				TextRenderer.drawText(g, this.pauseMenuItems[i], 120, 105 + i * 30, this.whiteMenuText);
			}
	}
	private void drawLoadingBar(Graphics g) {
		/*
		 * Logo loading drawer
		 */
		

		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 320);

		if (this.loadingImage != null)
			g.drawImage(this.loadingImage, 120,
					160, g.VCENTER | g.HCENTER);

		g.setColor(0, 0, 0);
		g.drawRect(69, 309, 101, 9);

		g.setColor(0xFF0000);
		g.fillRect(70, 310, 5 * (20 - this.frame), 8);

		// After 20 paints the logo splash follows for 15 paints, and the loading image is
		// released.
		if (this.frame == 0) {
			this.state = 26;
			this.frame = 15;
			this.loadingImage = null;
		}
	}
	private void drawLogoSplash(Graphics g) {
		/*
		 * Shows the logo splash screen
		 */
		

		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 320);

		if (this.logoSplashImage != null)
			g.drawImage(this.logoSplashImage, 120,
					160, g.VCENTER | g.HCENTER);

		this.frame--;

		// The splash hands over to the intro and releases the logo image.
		if (this.frame == 0) {
			this.state = 10;

			this.logoSplashImage = null;
		}
	}
	private void drawIntroImage(Graphics g) {
		if (this.introImage != null) {
			g.drawImage(this.introImage, 0, 0, g.LEFT | g.TOP);
		}
	}
	/**
	 * Switches to the given state, drops the menu and game images and closes the player so they
	 * can be reclaimed. The text strip images are kept. Clearing both loaded flags makes the next
	 * menu or game scene reload what it needs.
	 */
	public final void setScreen(int state) {
		/*
		 * Nullifies images and sprites on setting screen
		 */
		this.state = state;
		this.background = null;
		this.joystickImage = this.selectorImage = this.logoImage
		= this.buttonSelectedImage = this.buttonImage = null;
		this.coverFrames =null;
		this.liftFrames = null;
		this.levelPanelImage = null;
		this.scoreBarImage = null;
		this.showBackground = this.coverImage
		= this.firstBackground = this.liftImage
		= this.flagImage = this.questionImage = null;

		if (this.player != null) {
			this.player.close();
			this.player = null;
		}

		this.menuImagesLoaded = false;
		this.gameImagesLoaded = false;
	}
	private void loadMenuImages() {

		try {
			this.buttonImage = Image.createImage("/graphics/btn01.png");
			this.buttonSelectedImage = Image.createImage("/graphics/btn02.png");
			this.logoImage = Image.createImage("/graphics/logo.png");

			this.blackMenuText = Image.createImage("/text/blackMenu.png");
			this.whiteMenuText = Image.createImage("/text/whiteMenu.png");
			this.yellowHelpText = Image.createImage("/text/yellowHelp.png");

			this.selectorImage = Image.createImage("/graphics/btn.png");
			this.joystickImage = Image.createImage("/graphics/joystick.png");
			this.background = Image.createImage("/graphics/bg.png");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The flag is set after the catch, so a failed load is not retried on every paint; images
		// loaded before the failure are kept.
		this.menuImagesLoaded = true;
	}
	private void loadGameImages() {

		// Six lift frames match the most lanes a level uses (six at level 4); coverFrames holds
		// the odd-row cover at 0 and the even-row cover at 1.
		this.liftFrames = new Image[6];
		this.coverFrames = new Image[2];

		try {
			/*
			 * Load Q,flag images
			 */
			this.questionImage = Image.createImage("/graphics/q.png");
			this.flagImage = Image.createImage("/graphics/flag.png");
			this.liftImage = Image.createImage("/graphics/Lift.png");
			this.firstBackground = Image.createImage("/graphics/first_bg.png");
			this.coverImage = Image.createImage("/graphics/cover.png");
			this.showBackground = Image.createImage("/graphics/show_bg.png");

			this.coverFrames[0] = Image.createImage("/graphics/cover_b0.png");
			this.coverFrames[1] = Image.createImage("/graphics/cover_b1.png");

			this.scoreBarImage = Image.createImage("/graphics/ts.png");
			this.levelPanelImage = Image.createImage("/graphics/goN.png");
			this.background = Image.createImage("/graphics/bg.png");

			for (int i = 0; i < 6; ++i)
				this.liftFrames[i] = Image.createImage("/graphics/" + i + "_b.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
		this.gameImagesLoaded = true;
	}
	/**
	 * Draws the swap over three paints, frame 3 to 1, with each moving cover closer to its
	 * partner's place at lower frames; covers outside the swap stay put. A pair one position apart
	 * uses one of two paths depending on whether swapTo is even, since the two positions sit in
	 * different rows. Every other pair, including a reversed one, uses the third path, where
	 * swapTo's cover moves left by up to 40 px and swapFrom's moves right.
	 */
	private void drawGameBoardSlide(Graphics g) {
		
		/*
		 * Animates two covers swapping places
		 */
	
		this.drawBackdrop(g);

		for (int i = 0; i < (this.level + 2); i++)
			if ((i != this.game.swapTo) && (i != this.game.swapFrom))
				g.drawImage(this.coverImage,
						this.stepOffsetX + (30 * i), 170- (52 * (i & 1)),
						g.TOP | g.HCENTER);
			else if ((game.swapTo - game.swapFrom) ==  1) {
				if ((game.swapTo & 1) == 0) {

					if (game.swapFrom != i) {

						switch (frame) {
						
						case 1:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i)-28, 
									160 - (52 * (i & 1)) - 2,
									g.TOP | g.HCENTER);
							break;

						case 2:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) - 23, 
									160 - (52 * (i & 1)) ,
									g.TOP | g.HCENTER);
							break;

						case 3:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) - 8, 
									175 - (52 * (i & 1)) ,
									g.TOP | g.HCENTER);
							break;
						}
					}
					else {
						
						switch (frame) {

						case 1:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) + 28, 
									(160-(52*(i&1))) +39,
											g.TOP | g.HCENTER);
							break;

						case 2:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) + 22, 
									(160-(52*(i&1))) +20,
											g.TOP | g.HCENTER);
							break;                 

						case 3:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) + 8, 
									165 - (52 * (i & 1)) ,
									g.TOP | g.HCENTER);
							break;
						}
					}
				} 
				else {
					
					if (game.swapFrom != i) {
						
						switch (frame) {
						
						case 1:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) -2, 
									209 - (52 * (i & 1)),
									g.TOP | g.HCENTER);
							break;

						case 2:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i)+2, 
									(160-(52*(i&1))) +34,
											g.TOP | g.HCENTER);
							break;

						case 3:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i)+8, 
									(160-(52*(i&1))) +15,
											g.TOP | g.HCENTER);
							break;
						}
					}
					else {
						
						switch (frame) {
						
						case 1:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) + 12, 
									(160-(52*(i&1)))-29,
											g.TOP | g.HCENTER);
							break;

						case 2:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i)-7, 
									(160-(52*(i&1)))-14,
											g.TOP | g.HCENTER);
							break;

						case 3:
							g.drawImage(coverImage, this.stepOffsetX + (30 * i) -8, 
									(160-(52*(i&1)))+5,
											g.TOP | g.HCENTER);
							break;
						}
					}
				}
			} 
			else {
				
				if (game.swapFrom != i) {
					
					switch (frame) {
					
					case 1:
						g.drawImage(coverImage, this.stepOffsetX + (30 * i)-40, 
								160-(52*(i&1)),
								g.TOP | g.HCENTER);
						break;

					case 2:
						g.drawImage(coverImage, this.stepOffsetX + (30 * i) - 20, 
								( 160 - (52 * (i  & 1))) - 5,
								g.TOP | g.HCENTER);
						break;

					case 3:
						g.drawImage(coverImage, this.stepOffsetX + (30 * i), 
								160-(52*(i&1)),
								g.TOP | g.HCENTER);
						break;
					}
				}
				else {
					
					switch (frame) {
					
					case 1:
						g.drawImage(coverImage, this.stepOffsetX + (30 * i)+40, 
								(160-(52*(i&1)))+20,
								g.TOP | g.HCENTER);
						break;

					case 2:
						g.drawImage(coverImage, this.stepOffsetX + (30 * i)+20, 
								(160-(52*(i&1)))+25,
								g.TOP | g.HCENTER);
						break;
						
					case 3:
						g.drawImage(coverImage, this.stepOffsetX + (30 * i), 
								(160-(52*(i&1)))+20,
								g.TOP | g.HCENTER);
						break;

					}
				}
			}
		g.setColor(0);
		g.fillRect(0, 0, 240, 160-55+1);// mask above the board
		g.fillRect(0, 214, 240, 320);// mask below the board

		frame--;
		if (frame == 0){

			// The pair is reset to 6 only after finishSwap() returns, and the reset tells
			// drawGameBoard() that no swap is pending.
			this.game.finishSwap();
			state=16;
			this.game.swapFrom=this.game.swapTo=6;
		}
	}
}
