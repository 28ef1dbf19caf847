/*
 * Runs a side-scrolling shooter on a 176x208 canvas. A thread started in showNotify repaints in a
 * loop, and each paint both draws the active screen and advances its state, so all game timing
 * comes from System.currentTimeMillis checks inside paint rather than from the loop's sleep. Key
 * presses set flags, poses and heldKey, and paint replays heldKey through moveOrFire every 100 ms,
 * which gives continuous walking and automatic fire. During play, updateStage moves the truck and
 * background and spawns a wave at every 80 px of distance, while the check methods test the shared
 * bullet, grenade and shell Vectors against soldiers, helicopters, the car, the tank and the
 * player, adding Cell effects. Images are loaded when a screen is entered and set to null,
 * followed by System.gc, when it is left, so each drawing path depends on the matching load having
 * run first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jeep.JeepMidlet;

/**
 * Runs the whole game on a 176x208 screen. paint() draws each frame and also advances all game
 * state, driven by the run() loop. Screens are chosen by flag priority in paint: menu, game over,
 * ending, intro, scores, help, then play. Anchor 20 is TOP|LEFT, 36 is BOTTOM|LEFT and 40 is
 * BOTTOM|RIGHT. Transform 2 is the mirror transform. The negative and small key codes are handset
 * keys, grouped with the digit key that does the same job.
 */
public class GameCanvas extends Canvas implements Runnable {
	/**
	 * Owning MIDlet, used to exit the game and to reach the Display when the name entry form is
	 * shown.
	 */
	private JeepMidlet midlet;
	/**
	 * Soldiers as TrackList objects; drawEnemies removes one once its blinkCount reaches 6, and
	 * meleeAttack removes one at once.
	 */
	private Vector enemies = new Vector();
	/**
	 * Helicopters as EntryList objects, with kind 0, 1 or 2 choosing image, flight path and firing
	 * rule in drawVehicles and updateVehicle.
	 */
	private Vector vehicles = new Vector();
	/**
	 * Short animations as Cell objects: type 0 ground burst, 1 explosion, 2 blood. drawEffects
	 * advances each one per frame and drops it when its frame wraps back to 0.
	 */
	private Vector effects = new Vector();
	private Image legImage = null;
	private Image bodyImage = null;
	private Image crouchImage = null;
	private Image meleeImage = null;
	private Image boardImage = null;
	private Image truckImage = null;
	private Image bulletImage = null;
	private Image groundEffectImage;
	private Image bloodImage;
	private Image carImage;
	private Image tankImage;
	private Image deadImage = null;
	/**
	 * Row of the death strip, 0 to 2, each row 35 px tall; it stops at 2 while the body blinks.
	 */
	private int deathFrame = 0;
	private long deathTime = 0L;
	// -50 while the player is alive
	private int deathX = -50;
	private int idleCounter = 0;
	private Image backgroundImage = null;
	private Image midgroundImage = null;
	private Image groundImage = null;
	private int lives = 3;
	private boolean invincible = false;
	public boolean gameOver = false;
	/**
	 * Counts 300 ms ticks spent on the last death frame; odd values hide the body, which makes it
	 * blink, and reaching 6 ends the game.
	 */
	private long deathBlinkCount = 0L;
	public Image toolImage;
	public Image shellImage;
	private Image arrowImage = null;
	private Image hudImage = null;
	private Image helpBackgroundImage = null;
	/**
	 * Player position in screen pixels; with anchor 36 or 40 the y value is the bottom edge, so
	 * 160 is the ground and truckY - 28 is the truck deck.
	 */
	private int playerX;
	private int playerY;
	/**
	 * Index 0 to 5 into legWidths and legHeights; 0 to 3 are the walk cycle, 4 standing and 5
	 * jumping. legSrcX must always equal the sum of the widths before this index.
	 */
	private int legFrame;
	/**
	 * BOTTOM|LEFT (36) while facing right and BOTTOM|RIGHT (40) while facing left, so the mirrored
	 * sprite grows away from playerX; turning moves playerX by 20 to keep the figure in place.
	 */
	private int playerAnchor;
	private int playerTransform;
	/**
	 * Background scroll, stepping 2 px left per frame from 0 to -88 and then wrapping by +88,
	 * which matches the 88 px spacing of the background copies.
	 */
	private int scrollOffset = 0;
	/**
	 * Upper-body pose: 1 standing, 2 aiming up, 9 throwing; pose 9 is cleared 150 ms after the
	 * throw by paint.
	 */
	private int bodyPose;
	/**
	 * Either 1 or -1; it multiplies every horizontal offset of shots, grenades, leg shift and
	 * walking.
	 */
	private int facing;
	private int truckX;
	private int truckY;
	/**
	 * Toggled every 250 ms by updateJump; it blinks the arrows and also picks the side and
	 * direction of new spawns in updateStage.
	 */
	private int blinkPhase;
	/**
	 * Horizontal shift of the legs against the body for each leg frame, read through legShiftTable
	 * into legShift; index 4 gives 6 px for the standing pose.
	 */
	private int[] legShifts = { 11, 9, 11, 7, 6, 10 };
	private int[] legShiftTable = null;
	public Vector playerBullets = new Vector();
	private Image hitEffectImage = null;
	/**
	 * Enemies and vehicles still owed by the current checkpoint, decremented when one is removed;
	 * the wave is over only when both are at or below 0 and both lists are empty.
	 */
	private int enemiesLeft;
	private int vehiclesLeft;
	/**
	 * Menu labels indexed by menuIndex; keyPressed acts on the index, and index 5 swaps its own
	 * label to record the music setting.
	 */
	private String[] menuItems = { "\u8fdb\u5165\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6392\u884c\u699c",
			"\u6e38\u620f\u5e2e\u52a9", "\u5ba2\u670d", "\u97f3\u4e50\u5f00", "\u9000\u51fa\u6e38\u620f" };
	public boolean inMenu = true;
	private Image menuBackground = null;
	private Image menuArrowImage = null;
	private int menuIndex = 0;
	private int carFrame;
	/**
	 * Timestamp shared by the car and tank tick timers; each checkpoint that starts the car resets
	 * it to 0 so the first tick runs at once.
	 */
	private long bossTime;
	private int carX;
	private int carStep;
	private Vector carBullets = new Vector();
	private Vector carGrenades = new Vector();
	private Vector tankShells = new Vector();
	private boolean carActive;
	private boolean bossHit;
	private int carHp;
	private int tankFrame = 0;
	private int tankX = 135;
	private int tankStep = 5;
	private Vector tankBullets = new Vector();
	/**
	 * x the tank bullet starts from minus 4; drawBullets swaps the bullet's sprite once it is 15
	 * px left of this.
	 */
	private int tankBulletOrigin;
	/**
	 * 0 when the tank is not firing a shell; 1 launches the shell on the next tick, then it counts
	 * 2, 3 and back to 0, holding the fire frame meanwhile.
	 */
	private int tankFireCounter = 0;
	/**
	 * Horizontal distance after which a tank shell turns downward, passed to AnimatedSprite.draw
	 * by drawGrenades for type 2.
	 */
	private int shellTurnDistance;
	private boolean tankActive = false;
	private int tankHp;
	/**
	 * Distance travelled, 2 per scrolling frame; each multiple of 80 up to 640 is a checkpoint
	 * where scrolling stops and a wave is spawned.
	 */
	private int distance = 0;
	private boolean scrolling = true;
	/**
	 * 0 normal, 1 boarding animation, 2 crouch or knife, 3 dying, -1 after the death sequence has
	 * ended the game.
	 */
	private int playerState = 0;
	/**
	 * 6 while crouching and 7 during a knife kill; 7 blocks forward fire until the pose ends.
	 */
	private int attackPose = 0;
	/**
	 * Heavy shots left; a type 1 drop sets it to 50 and each heavy shot uses one, after which
	 * shots fall back to the normal bullet.
	 */
	private int heavyAmmo = 0;
	private int grenades = 0;
	/**
	 * 0 when no game is running, otherwise 1 or 2; Continue and the resume keys are refused at 0.
	 */
	private byte stage = 0;
	private boolean showingIntro = false;
	private long blinkTime = 0L;
	private boolean jumping;
	private boolean onTruck;
	private int jumpStartX;
	/**
	 * y at which a jump ends; set to the start height so a jump lands where it began, or to 160
	 * once the player leaves the truck.
	 */
	private int landingY;
	/**
	 * Jump arc: playerY moves by jumpDirection * jumpSpeed per frame. Speeds 6,5,4,3,2 rise
	 * 18+15+12+9+6 = 60 px, then jumpDecay and jumpDirection flip and the fall runs 3, 6, 9 and so
	 * on until landingY is reached.
	 */
	private int jumpDirection = 3;
	private int jumpDrift = 0;
	private int jumpSpeed = 6;
	private int jumpDecay = 1;
	private int jumpSide = 0;
	private int truckFrame = 0;
	private Image spareImage = null;
	/**
	 * 200 is full health; the HUD bar draws playerHp / 4, so full health fills its 50 px frame.
	 */
	private int playerHp;
	private boolean playerHit = false;
	/**
	 * x of the boss helicopter's last shot; another shot needs at least 6 px of travel since then,
	 * and reversing the boss at -60 clears it.
	 */
	private int bossShotX = 0;
	/**
	 * Boss flight mode chosen at each return to the left: 0 flies level, 1 dips down and back up
	 * before chasing.
	 */
	private int bossMode = 1;
	private int bossClimb = 1;
	private String introText = "";
	/**
	 * 1 drops heavy ammo, 2 drops grenades; it also picks the 32 px row of the item image.
	 */
	private int dropType = 1;
	private Image endImage = null;
	private boolean victory = false;
	/**
	 * 10 while crouching; enemy shots must then be within 32 instead of 42 px above the feet to
	 * hit.
	 */
	private int crouchOffset = 0;
	public ScoreStore scoreStore = null;
	public static int score = 100;
	public boolean showingScores = false;
	private boolean showingHelp = false;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Thread thread = null;
	private Image titleImage = null;
	private Image titleSlideImage = null;
	private Image titleJeepImage = null;
	/**
	 * Per-game kill tallies; the score weights them 1, 3, 5 and 50.
	 */
	private int soldierKills = 0;
	private int vehicleKills = 0;
	private int tankKills = 0;
	private int carKills = 0;
	public SoundBase sound = new MidiSound();
	/**
	 * Cleared when the tank dies so updateStage stops moving the stage until resetGame sets it
	 * again for stage 2.
	 */
	public boolean advancing = false;
	private int vehicleWidth;
	private int vehicleHeight;
	private int titleScroll = 0;
	private long titleTime = 0L;
	private int titleJeepX = 216;
	private boolean ending = false;
	private long endingTime = 0L;
	private int endingTextOffset = 90;
	public String musicPath = "/res/music";
	private boolean musicOn = true;
	/**
	 * 0 until resetGame sets 50, so the menu loop repaints without sleeping and play runs about
	 * one frame per 50 ms plus paint time.
	 */
	private int frameDelay = 0;
	private boolean running = true;
	/**
	 * Key currently held during play; paint feeds it to moveOrFire every 100 ms and keyReleased or
	 * hideNotify clears it.
	 */
	public int heldKey = 0;
	private long fireTime = 0L;
	/**
	 * Cleared during a jump or the boarding animation so a held key is not stored and only
	 * grenade, fire and walk keys still act.
	 */
	private boolean canAct = true;
	private boolean scoreSubmitted = false;
	/**
	 * legShift shifts the legs by legShift * facing and bodyLift raises the body above the feet;
	 * both are restored to the standing values on release.
	 */
	private int legShift;
	private int bodyLift;
	/**
	 * Leg frames are packed left to right in one strip, so a frame's source x is the sum of the
	 * widths before it, e.g. frame 4 starts at 14+21+13+22 = 70.
	 */
	private int[] legWidths = { 14, 21, 13, 22, 22, 16 };
	private int[] legHeights = { 20, 20, 20, 20, 19, 19 };
	private int legSrcX = 0;
	private int bodySrcX = 0;
	private int bodySrcY = 0;
	private int bodyWidth = 43;
	private int bodyHeight = 32;
	private int stanceLeg;
	private int stanceBody;
	private int recoil;
	private int recoilMode;
	/**
	 * Shared timestamp: the 200 ms fire cooldown, the 150 ms throw and knife poses and the intro
	 * scroll and caption timers all read it, so setting it for one also delays the others.
	 */
	private long actionTime;
	private Image explosionImage = null;
	private int boardFrame = 0;
	private long boardTime = 0L;
	private boolean boarding = false;
	private Image enemyImage;
	public Image helicopterImage = null;
	public Image backupImage = null;
	/**
	 * Number of volleys a kind 0 helicopter has fired on the current pass; updateVehicle clears it
	 * when the helicopter turns.
	 */
	private int helicopterShots = 0;
	public Image gunshipImage = null;
	public Image reserveImage = null;
	public Image bossImage = null;
	public Image extraImage = null;
	private Vector playerGrenades = new Vector();
	private long stageEndTime = 0L;
	private boolean dropVisible = false;
	private int dropX;
	private int dropY;
	private Image itemImage;
	private long dropTime;
	private int introScroll = 0;
	/**
	 * Vertical offset of the help text, moved in 14 px steps between 0 and -140.
	 */
	private int helpScroll = 0;
	private String helpText = null;

	/**
	 * Loads only the menu images and switches to full-screen mode; a failed load leaves its field
	 * null.
	 */
	public GameCanvas(JeepMidlet midlet) {
		this.midlet = midlet;
		try {
			menuBackground = Image.createImage("/res/back3.png");
			menuArrowImage = Image.createImage("/res/jtou.png");
			titleImage = Image.createImage("/res/st01.png");
			titleSlideImage = Image.createImage("/res/st02.png");
			titleJeepImage = Image.createImage("/res/st1a.png");
		} catch (Exception ex) {
		}
		setFullScreenMode(true);
	}

	/**
	 * Restores per-stage player, truck and enemy state without touching stage, playerHp, kill
	 * counts or images, which startGame and the stage change handle; it is called for a new game
	 * and again when stage 2 starts.
	 */
	private void resetGame() {
		scoreSubmitted = false;
		advancing = true;
		actionTime = System.currentTimeMillis();
		showingIntro = true;
		onTruck = true;
		jumping = false;
		legShiftTable = legShifts;
		frameDelay = 50;
		// Player and truck start off-screen left; updateStage moves both right 2 px per frame
		// until truckX reaches 36.
		playerX = -43;
		playerY = 208 - 76;
		legSrcX = 0;
		// Sums widths 0 to 3, giving 70, the source x of standing leg frame 4.
		for (int i = 0; i <= 3; i++) {
			legSrcX += legWidths[i];
		}
		landingY = 160;
		playerAnchor = 36;
		playerTransform = 0;
		legFrame = 4;
		bodyPose = 1;
		facing = 1;
		legShift = legShiftTable[legFrame];
		bodyLift = 10;
		// truckY - 28 = 132 is the playerY set above, which keeps the player on the deck.
		truckX = -48;
		truckY = 208 - 48;
		carActive = false;
		bossHit = false;
		deathFrame = 0;
		deathTime = 0L;
		deathX = -50;
		idleCounter = 0;
		lives = 3;
		invincible = false;
		gameOver = false;
		ending = false;
		deathBlinkCount = 0L;
		distance = 0;
		scrolling = true;
		tankActive = false;
		playerState = 0;
		attackPose = 0;
		tankHp = 200;
		carHp = 100;
		playerHit = false;
		heavyAmmo = 0;
		grenades = 0;
		dropType = 0;
		dropVisible = false;
		victory = false;
		bodySrcX = 0;
		bodySrcY = 0;
		bodyWidth = 43;
		bodyHeight = 32;
	}

	/**
	 * Starts a fresh game: resets state and kills, then loads the stage 1 background, bullet,
	 * enemy, player and HUD images; any load failure is printed and the rest of the block is
	 * skipped.
	 */
	public void startGame() {
		resetGame();
		soldierKills = vehicleKills = carKills = tankKills = 0;
		try {
			backgroundImage = Image.createImage("/res/bg01.png");//默认的背景
			midgroundImage = Image.createImage("/res/bg02.png");
			groundImage = Image.createImage("/res/bg03.png");
			bulletImage = Image.createImage("/res/arm21.png");
			loadEnemyImage();
			loadPlayerImages();
			stage = 1;
			playerHp = 200;
			introScroll = 0;
			hitEffectImage = Image.createImage("/res/blteff.png");
			bloodImage = Image.createImage("/res/blood.png");//血效
			toolImage = Image.createImage("/res/tool2.png");
			arrowImage = Image.createImage("/res/in.png");//黄色小箭头进入指示
			hudImage = Image.createImage("/res/go.png");//向右进行指示
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the image for a vehicle type and records its frame size in the shared vehicleWidth and
	 * vehicleHeight; the most recent call decides the size used by drawVehicles for kind 0 and by
	 * drawTank.
	 */
	public void loadVehicle(int type) {
		try {
			if (type == 1) {
				carImage = Image.createImage("/res/car.png");
				vehicleWidth = 56;
				vehicleHeight = 48;
			} else if (type == 2) {
				tankImage = Image.createImage("/res/tank.png");
				vehicleWidth = 62;
				vehicleHeight = 54;
				shellImage = Image.createImage("/res/shell.png");
			} else if (type == 3) {
				helicopterImage = Image.createImage("/res/helithree.png");
				vehicleWidth = 57;
				vehicleHeight = 50;
			} else if (type == 4) {
				gunshipImage = Image.createImage("/res/helitwo.png");
				vehicleWidth = 70;
				vehicleHeight = 50;
			}
		} catch (Exception ex) {
		}
	}

	public void loadPlayerImages() {
		try {
			legImage = Image.createImage("/res/legnew.png");
			bodyImage = Image.createImage("/res/bodynew31.png");
			crouchImage = Image.createImage("/res/000.png");
			boardImage = Image.createImage("/res/swag.png");
			meleeImage = Image.createImage("/res/rolekill.png");
			deadImage = Image.createImage("/res/dead.png");
			truckImage = Image.createImage("/res/che.png");
		} catch (Exception ex) {
		}
	}

	/**
	 * Starts the repaint thread on the first show only; thread stays set afterwards, so later
	 * shows do not start a second loop.
	 */
	public void showNotify() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Clears to white and draws exactly one screen chosen by flags; during play it also runs
	 * physics, spawning, hit tests and input replay, so paint must run each frame for the game to
	 * advance.
	 */
	public void paint(Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 176, 208);
		if (inMenu) {
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(titleImage, 88, 80, 33);
			graphics.drawImage(titleJeepImage, titleJeepX, 96, 33);
			graphics.drawImage(titleSlideImage, 30 + titleScroll, 80, 33);
			graphics.setFont(font);
			graphics.setColor(5361200);
			graphics.drawString(menuItems[menuIndex], 88, 176, 17);
			// Title animation ticks every 50 ms: the slide offset cycles 0 to 120 in steps of 10
			// and the jeep moves 8 px left from 216 until it reaches 88, after 16 ticks.
			if (System.currentTimeMillis() - titleTime >= 50L) {
				titleScroll = titleScroll >= 120 ? 0 : titleScroll + 10;
				titleTime = System.currentTimeMillis();
				if (titleJeepX > 88) {
					titleJeepX -= 8;
				} else {
					titleJeepX = 88;
				}
			}
			// Two arrows beside the label, the second mirrored with transform 2; anchor 0 is
			// treated as TOP|LEFT by drawRegion.
			graphics.drawRegion(menuArrowImage, 0, 0, 8, 8, 0, 50, 185, 0);
			graphics.drawRegion(menuArrowImage, 0, 0, 8, 8, 2, 126, 185, 24);
			// Restarts the looping music whenever it has stopped while music is on, so toggling
			// music back on takes effect on the next menu frame.
			if (musicOn && !sound.isPlaying()) {
				System.out.println("------------------------------------------------");
				sound.stop();
				sound.play(musicPath, -1);
			}
		} else if (gameOver) {//结束界面
			// Releases the stage images every frame on this screen and loads the victory or defeat
			// image once; endImage is cleared again by the next key press.
			graphics.setColor(0);
			graphics.fillRect(0, 0, 176, 208);
			backgroundImage = null;
			midgroundImage = null;
			groundImage = null;
			enemyImage = null;
			System.gc();
			try {
				if (victory) {
					if (endImage == null) {
						endImage = Image.createImage("/res/end00.png");
					}
				} else if (endImage == null) {
					endImage = Image.createImage("/res/over.png");
				}
			} catch (Exception ex) {
			}
			graphics.drawImage(endImage, 88, 104, 3);
		} else if (ending) {
			// Ending scene: truck and player drive right, frames toggle and the text rises 9 px
			// per 100 ms from offset 90 to 0; at truckX 179 it switches to the victory game-over
			// screen.
			graphics.setColor(0);
			graphics.fillRect(0, 0, 176, 208);
			graphics.drawRegion(truckImage, truckFrame * 62, 0, 62, 47, 0, truckX, 108, 36);
			drawPlayer(graphics, truckX + 10, 80, 4, 36, 0, 0, 0, 43, 32);
			graphics.setColor(16777215);
			graphics.setFont(font);
			graphics.drawString("\u5371\u673a\u53c8\u4e00\u6b21\u88ab\u5316\u89e3,\u4eba", 10, 134 + endingTextOffset, 36);
			graphics.drawString("\u4eec\u5c3d\u60c5\u5730\u4eab\u53d7\u6765\u4e4b\u4e0d", 0, 152 + endingTextOffset, 36);
			graphics.drawString("\u6613\u7684\u5b89\u5b81,\u800c\u7279\u79cd\u5175\u4eec", 0, 170 + endingTextOffset, 36);
			graphics.drawString("\u53c8\u8e0f\u4e0a\u4e86\u65b0\u7684\u5f81\u7a0b.", 0, 188 + endingTextOffset, 36);
			graphics.drawString(".....", 0, 2, 36);
			if (System.currentTimeMillis() - endingTime >= 100L) {
				truckFrame = truckFrame == 0 ? 1 : 0;
				endingTextOffset = endingTextOffset <= 0 ? 0 : endingTextOffset - 9;
				endingTime = System.currentTimeMillis();
				truckX += 6;
				if (truckX >= 179) {
					bossImage = null;
					victory = true;
					gameOver = true;
					stage = 0;
					ending = false;
				}
			}
		} else if (showingIntro) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, 176, 208);
			// The intro text scrolls 3 px per 100 ms. Past 400, about 134 steps, it switches to
			// the stage caption. KEY_NUM1 jumps straight to 401.
			if (introScroll <= 400) {
				if (System.currentTimeMillis() - actionTime >= 100L) {
					actionTime = System.currentTimeMillis();
					introScroll += 3;
				}
				drawIntro(graphics, introText);
			}
			if (introScroll > 400) {
				// The caption shows for 3000 ms after the last scroll step. At the stage 2 change
				// the background is null, so it is loaded here and resetGame restarts the caption
				// timer and sets advancing again; stage 2 has no midground image.
				introText = null;
				System.gc();
				graphics.setColor(0);
				graphics.fillRect(0, 0, 176, 208);
				graphics.setColor(16777215);
				graphics.drawString("\u7b2c" + stage + "\u5e55", 88, 96, 17);
				if (System.currentTimeMillis() - actionTime >= 3000L) {
					showingIntro = false;
				}
				if (backgroundImage == null && stage == 2) {
					try {
						backgroundImage = Image.createImage("/res/bg003.png");
						groundImage = Image.createImage("/res/bg04.png");
					} catch (Exception ex) {
					}
					resetGame();
				}
			}
		} else if (showingScores) {
			drawScores(graphics);
		} else if (showingHelp) {
			drawHelp(graphics);
		} else {
			// Play frame order: background, jump physics, truck, spawning, hit tests, pickup,
			// enemies, vehicles, bosses, held-key replay, player shots, player sprite, then
			// effects, grenades and HUD on top; hits are tested before this frame's movement.
			drawBackground(graphics, scrollOffset);
			updateJump();
			graphics.drawRegion(truckImage, truckFrame * 62, 0, 62, 47, 0, truckX, 160, 36);
			updateStage(graphics);
			checkPlayerHits();
			checkEnemyHits();
			checkVehicleHits();
			checkBossHits();
			if (dropVisible) {
				drawDrop(graphics, dropType);
				// A drop can be picked up only after it has landed at y 160 and while playerX is
				// within 16 px to its right.
				if (dropY == 160 && playerX >= dropX && playerX <= dropX + 16) {
					dropVisible = false;
					if (dropType == 1) {
						heavyAmmo = 50;
					} else if (dropType == 2) {
						grenades = 10;
					}
					itemImage = null;
					System.gc();
				}
			}
			drawEnemies(graphics);
			drawVehicles(graphics);
			if (carActive) {
				drawCar(graphics);
			}
			if (tankActive) {
				drawTank(graphics);
			}
			// Replays the held key every 100 ms, giving walking and automatic fire without
			// repeated presses.
			if (System.currentTimeMillis() - fireTime >= 100L) {
				fireTime = System.currentTimeMillis();
				moveOrFire(heldKey);
			}
			drawBullets(bulletImage, graphics, playerBullets, 8, 13, 0, 0);
			// Starts the death sequence once health runs out; deathX leaving -50 also blocks most
			// input and hit tests.
			if (playerHp <= 0 && playerState != 3) {
				playerHp = 0;
				playerState = 3;
				deathX = playerX;
			}
			switch (playerState) {
			case 0:
				if (boarding) {
					boarding = false;
					canAct = true;
				}
				// While playerHit is set the player is not drawn this frame, which makes a hit
				// flash.
				if (!playerHit) {
					drawPlayer(graphics, playerX, playerY, legFrame, playerAnchor, playerTransform, bodySrcX, bodySrcY,
							bodyWidth, bodyHeight);
					// The grenade-throw pose 9 returns to standing 150 ms after the throw, through
					// a synthetic KEY_NUM9 release.
					if (System.currentTimeMillis() - actionTime >= 150L && bodyPose == 9) {
						keyReleased(KEY_NUM9);
					}
				}
				break;
			case 1:
				if (!playerHit) {
					drawBoarding(graphics);
				}
				break;
			case 2:
				if (!playerHit) {
					if (attackPose == 7) {
						graphics.drawRegion(meleeImage, 0, 0, 34, 37, playerTransform, playerX, playerY, playerAnchor);
					} else {
						graphics.drawRegion(crouchImage, 0, 0, 40, 31, playerTransform, playerX, playerY, playerAnchor);
					}
					// The knife pose 7 returns to standing 150 ms after the kill, through a
					// synthetic KEY_NUM5 release.
					if (System.currentTimeMillis() - actionTime >= 150L && attackPose == 7) {
						keyReleased(KEY_NUM5);
					}
					playerHit = false;
				}
				break;
			case 3:
				// Death runs frames 0, 1, 2 every 300 ms, then counts six ticks on frame 2, so the
				// game ends on the eighth tick, about 2.4 s after death.
				if (System.currentTimeMillis() - deathTime >= 300L) {
					deathTime = System.currentTimeMillis();
					if (deathFrame == 2) {
						deathBlinkCount += 1L;
					}
					if (deathBlinkCount == 6L) {
						gameOver = true;
						stage = 0;
						playerState = -1;
						deathBlinkCount = 0L;
					}
					deathFrame = deathFrame >= 2 ? 2 : deathFrame + 1;
				}
				if (deathBlinkCount % 2L == 0L) {
					graphics.drawRegion(deadImage, 0, 35 * deathFrame, 44, 35, playerTransform, deathX, 160, playerAnchor);
				}
				break;
			default:
				break;
			}
			// playerHit lasts one frame; the hit checks set it again on each new hit.
			playerHit = false;
			try {
				drawEffects(graphics);
				drawGrenades(toolImage, graphics, playerGrenades);
				drawGrenades(toolImage, graphics, carGrenades);
				drawGrenades(shellImage, graphics, tankShells);
				graphics.drawRegion(hudImage, 0, 0, 16, 11, 0, 3, 3, 20);
				graphics.setColor(0);
				// HUD health bar: a 50 px black frame filled in red with playerHp / 4 px, e.g. 120
				// health gives 30 px.
				graphics.fillRoundRect(22, 7, 50, 5, 2, 2);
				graphics.setColor(16711680);
				graphics.fillRoundRect(22, 7, playerHp / 4, 5, 2, 2);
			} catch (Exception ex) {
				System.out.println("Exception Four");
			}
		}
	}

	/**
	 * Three copies of the background 88 px apart cover x up to 264, so any offset from 0 to -88
	 * still fills the 176 px width; the midground row is drawn only when its image is loaded.
	 */
	public void drawBackground(Graphics graphics, int offset) {
		graphics.setClip(0, 0, 176, 208);
		graphics.drawImage(backgroundImage, 0 + offset, 0, 20);//主背景拼接图
		graphics.drawImage(backgroundImage, 88 + offset, 0, 20);//主背景拼接图
		graphics.drawImage(backgroundImage, 176 + offset, 0, 20);//主背景拼接图
		if (midgroundImage != null) {
			for (int i = 0; i < 7; i++) {
				graphics.drawImage(midgroundImage, i * 44 + offset, 112, 20);
			}
		}
		// Twelve 22 px ground tiles span 264 px and are anchored at their bottom edge on y 208.
		for (int i = 0; i < 12; i++) {
			graphics.drawImage(groundImage, i * 22 + offset, 208, 36);
		}
	}

	/**
	 * Sleeps frameDelay, then repaints and waits for the paint to finish, so game logic in paint
	 * never overlaps itself.
	 */
	public void run() {
		while (running) {
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException ex) {
			}
			repaint();
			serviceRepaints();
		}
	}

	/**
	 * Routes a key by screen in the same priority as paint: menu, intro, scores, game over, then
	 * help or play unless the ending is showing.
	 */
	public void keyPressed(int keyCode) {
		if (inMenu) {
			switch (keyCode) {//菜单控键
			case -22:
			case -20:
			case 20:
			case 22:
				// New game: frees the menu images and, when a previous game left its images
				// loaded, all images and Vectors, before reading the intro text and calling
				// startGame.
				if (menuIndex == 0) {
					inMenu = false;
					menuBackground = null;
					titleImage = null;
					titleSlideImage = null;
					menuArrowImage = null;
					System.gc();
					if (bodyImage != null) {
						itemImage = null;
						bossImage = null;
						helicopterImage = null;
						gunshipImage = null;
						enemyImage = null;
						explosionImage = null;
						titleSlideImage = null;
						titleImage = null;
						endImage = null;
						hitEffectImage = null;
						hudImage = null;
						arrowImage = null;
						shellImage = null;
						toolImage = null;
						groundImage = null;
						midgroundImage = null;
						backgroundImage = null;
						deadImage = null;
						tankImage = null;
						carImage = null;
						bloodImage = null;
						groundEffectImage = null;
						bulletImage = null;
						truckImage = null;
						boardImage = null;
						meleeImage = null;
						crouchImage = null;
						bodyImage = null;
						legImage = null;
						enemies.removeAllElements();
						vehicles.removeAllElements();
						effects.removeAllElements();
						playerBullets.removeAllElements();
						carBullets.removeAllElements();
						carGrenades.removeAllElements();
						tankBullets.removeAllElements();
						tankShells.removeAllElements();
						playerGrenades.removeAllElements();
						System.gc();
					}
					System.out.println("123");
					introText = readText("/res/intro.txt");
					System.out.println("456");
					startGame();
					System.out.println("789");
					break;
				}
				// Exit passes control to the MIDlet.
				if (menuIndex == 6) {
					midlet.exitGame();
					break;
				}
				if (menuIndex == 5) {
					// Toggles music by comparing the label text; turning it off stops playback at
					// once, turning it on lets the menu paint restart it.
					if (menuItems[5].equals("\u97f3\u4e50\u5f00")) {
						menuItems[5] = "\u97f3\u4e50\u5173";
						sound.stop();
						musicOn = false;
						break;
					}
					menuItems[5] = "\u97f3\u4e50\u5f00";
					musicOn = true;
					break;
				}
				// Continue only resumes a game that is in progress and has not sent a score; it
				// reloads the images freed on entering the menu for the current stage.
				if (menuIndex == 1 && !gameOver && !scoreSubmitted && stage != 0) {
					menuBackground = null;
					titleImage = null;
					titleSlideImage = null;
					menuArrowImage = null;
					System.gc();
					loadEnemyImage();
					try {
						if (stage == 1) {
							backgroundImage = Image.createImage("/res/bg01.png");
							midgroundImage = Image.createImage("/res/bg02.png");
							groundImage = Image.createImage("/res/bg03.png");
						} else {
							backgroundImage = Image.createImage("/res/bg003.png");
							groundImage = Image.createImage("/res/bg04.png");
						}
					} catch (Exception ex) {
					}
					inMenu = false;
					break;
				}
				// Each visit to the scores screen opens a new ScoreStore, which the scores branch
				// releases when any key is pressed.
				if (menuIndex == 2) {
					inMenu = false;
					showingScores = true;
					scoreStore = new ScoreStore("high_score");
					scoreStore.buildLabels();
					break;
				}
				// Indices 3 and 4 both open the help screen; drawHelp shows different content for
				// each.
				if (menuIndex != 3 && menuIndex != 4) {
					break;
				}
				showingHelp = true;
				inMenu = false;
				try {
					helpBackgroundImage = Image.createImage("/res/00.png");
				} catch (Exception ex) {
				}
				repaint();
				break;
			case -6:
			case 6:
			case KEY_NUM8:
				// Down moves to the next item and up to the previous, both wrapping over the seven
				// items.
				menuIndex = menuIndex >= 6 ? 0 : menuIndex + 1;
				repaint();
				break;
			case -1:
			case 1:
			case KEY_NUM2:
				menuIndex = menuIndex <= 0 ? 6 : menuIndex - 1;
				repaint();
				break;
			default:
				break;
			}
			// Keys 21 and -21 resume the current stage straight from the menu, like Continue, as
			// long as stage is not 0.
			if ((keyCode == 21 || keyCode == -21) && stage != 0) {
				menuBackground = null;
				titleImage = null;
				titleSlideImage = null;
				menuArrowImage = null;
				System.gc();
				loadEnemyImage();
				try {
					if (stage == 1) {
						backgroundImage = Image.createImage("/res/bg01.png");
						midgroundImage = Image.createImage("/res/bg02.png");
						groundImage = Image.createImage("/res/bg03.png");
					} else {
						backgroundImage = Image.createImage("/res/bg003.png");
						groundImage = Image.createImage("/res/bg04.png");
					}
				} catch (Exception ex) {
				}
				inMenu = false;
			}
		} else if (showingIntro) {//跳过介绍
			// Each down press adds 9 px, three scroll ticks; KEY_NUM1 jumps past 400 to the stage
			// caption.
			if (keyCode == 6 || keyCode == -6 || keyCode == KEY_NUM8) {
				introScroll += 9;
			}
			if (keyCode == KEY_NUM1) {
				introScroll = 401;
			}
		} else if (showingScores) {
			try {
				// Any key leaves the scores screen, reloading the menu images if they were freed
				// and selecting the first item.
				if (menuBackground == null) {
					try {
						menuBackground = Image.createImage("/res/back3.png");
						titleImage = Image.createImage("/res/st01.png");
						titleSlideImage = Image.createImage("/res/st02.png");
						titleJeepImage = Image.createImage("/res/st1a.png");
						menuArrowImage = Image.createImage("/res/jtou.png");
					} catch (Exception ex) {
					}
					menuIndex = 0;
					JeepMidlet.nameEntryForm = null;
					System.gc();
				}
				showingScores = false;
				scoreStore.release();
				scoreStore = null;
				System.gc();
				inMenu = true;
				repaint();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (gameOver) {
			// Any key turns kills into a score, e.g. 20 soldiers, 4 helicopters, 1 car and 1 tank
			// give 20 + 12 + 5 + 50 = 87, plus 100 after a victory.
			endImage = null;
			System.gc();
			score = soldierKills + vehicleKills * 3 + carKills * 5 + tankKills * 50;
			if (victory) {
				score += 100;
			}
			scoreStore = new ScoreStore("high_score");
			// A score above the lowest stored one opens name entry once, as scoreSubmitted blocks
			// a second form; otherwise, or on the next key press, the menu returns.
			if (score > scoreStore.getLowest() && !scoreSubmitted) {
				JeepMidlet.nameEntryForm = new NameEntryForm();
				Display.getDisplay(midlet).setCurrent(JeepMidlet.nameEntryForm);
				scoreSubmitted = true;
			} else {
				inMenu = true;
				gameOver = false;
				try {
					menuBackground = Image.createImage("/res/back3.png");
					titleImage = Image.createImage("/res/st01.png");
					titleJeepImage = Image.createImage("/res/st1a.png");
					titleSlideImage = Image.createImage("/res/st02.png");
					menuArrowImage = Image.createImage("/res/jtou.png");
				} catch (Exception ex) {
				}
				menuIndex = 0;
			}
			repaint();
		} else if (!ending) {
			// Help screen: keys 21 and -21 go back to the menu, down and up scroll the text in 14
			// px steps within 0 to -140, which takes ten steps.
			if (showingHelp) {
				switch (keyCode) {
				case -21:
				case 21:
					helpText = null;
					System.gc();
					showingHelp = false;
					inMenu = true;
					helpBackgroundImage = null;
					System.gc();
					repaint();
					break;
				case -6:
				case 6:
				case KEY_NUM8:
					helpScroll = helpScroll <= -140 ? -140 : helpScroll - 14;
					repaint();
					break;
				case -1:
				case 1:
				case KEY_NUM2:
					helpScroll = helpScroll >= 0 ? 0 : helpScroll + 14;
					repaint();
					break;
				default:
					break;
				}
			} else if ((deathX == -50 || keyCode == 21 || keyCode == -21) && truckX >= 20) {
				// Play input is accepted only once the truck has reached x 20, and only while
				// alive except for the back key, which returns to the menu with Continue selected.
				if (keyCode == 21 || keyCode == -21) {//返回按键
					inMenu = true;
					enemyImage = null;
					groundImage = null;
					midgroundImage = null;
					backgroundImage = null;
					System.gc();
					try {
						menuBackground = Image.createImage("/res/back3.png");
						menuArrowImage = Image.createImage("/res/jtou.png");
						titleImage = Image.createImage("/res/st01.png");
						titleJeepImage = Image.createImage("/res/st1a.png");
						titleSlideImage = Image.createImage("/res/st02.png");
					} catch (Exception ex) {
					}
					menuIndex = 1;
					repaint();
				}
				// The grenade key acts even during a jump, since canAct blocks only the call
				// below.
				if (!boarding && keyCode == KEY_NUM9) {
					handleAction(keyCode);
				}
				// Stores the held key for the 100 ms replay and runs the press action only while
				// on the ground.
				if (canAct) {
					heldKey = keyCode;
					if (!jumping) {
						handleAction(keyCode);
					}
				}
				// Fire and walk keys also act at once, so a short tap produces one step or shot
				// before the replay starts.
				if (!boarding && (keyCode == KEY_NUM5 || keyCode == 20 || keyCode == -20 || keyCode == KEY_NUM4
						|| keyCode == KEY_NUM6 || keyCode == 2 || keyCode == -2 || keyCode == 5 || keyCode == -5)) {
					heldKey = keyCode;
					moveOrFire(keyCode);
				}
			}
		}
	}

	/**
	 * Only during play, while alive and once the truck is in: clears the held key and, unless
	 * jumping, returns the legs to standing frame 4 and undoes what the released key set.
	 */
	public void keyReleased(int keyCode) {
		if (!inMenu && deathX == -50 && truckX >= 16 && !showingScores) {
			heldKey = 0;
			if (!jumping) {
				legFrame = 4;
				legSrcX = 0;
				for (int i = 0; i <= legFrame - 1; i++) {
					legSrcX += legWidths[i];
				}
				legShift = legShiftTable[legFrame];
				bodyLift = 10;
				switch (keyCode) {
				case -20:
				case 20:
				case KEY_NUM5:
					playerState = 0;
					attackPose = 0;
					return;
				case -6:
				case 6:
				case KEY_NUM8:
					playerState = 0;
					crouchOffset = 0;
					return;
				case -1:
				case 1:
				case KEY_NUM2:
					// Undoes the 4 px forward nudge and the upward aiming body region set on the
					// press.
					bodyPose = 1;
					playerX -= 4 * facing;
					bodySrcX = 0;
					bodySrcY = 0;
					bodyWidth = 43;
					bodyHeight = 32;
					return;
				case KEY_NUM9:
					bodyPose = 1;
					bodySrcX = 0;
					bodySrcY = 0;
					bodyWidth = 43;
					bodyHeight = 32;
					return;
				default:
					return;
				}
			}
		}
	}

	/**
	 * Draws the legs from legSrcX, shifted by legShift * facing, and the body raised by bodyLift,
	 * both with the same anchor and transform; leg picks only the leg frame size, so legSrcX must
	 * already match it.
	 */
	public void drawPlayer(Graphics graphics, int x, int y, int leg, int anchor, int transform, int srcX, int srcY,
			int width, int height) {
		try {
			graphics.drawRegion(legImage, legSrcX, 0, legWidths[leg], legHeights[leg], transform, x + legShift * facing, y,
					anchor);
			graphics.drawRegion(bodyImage, srcX, srcY, width, height, transform, x, y - bodyLift, anchor);
		} catch (Exception ex) {
			System.out.println("Exception Flag 2");
		}
	}

	/**
	 * One-off effects of a key press; moveOrFire handles the parts that repeat while a key is
	 * held.
	 */
	public void handleAction(int keyCode) {
		switch (keyCode) {
		case -20:
		case 20:
		case KEY_NUM5:
			// meleeAttack sets pose 7 only when a soldier is in reach; the timestamp then starts
			// the 150 ms knife pose that paint ends.
			meleeAttack();
			if (attackPose == 7) {
				actionTime = System.currentTimeMillis();
			}
			break;
		case -6:
		case 6:
		case KEY_NUM8:
			// Crouching sets playerState 2 and lowers the hit band by 10 px until the key is
			// released.
			attackPose = 6;
			playerState = 2;
			crouchOffset = 10;
			break;
		case -5:
		case -2:
		case 2:
		case 5:
		case KEY_NUM4:
		case KEY_NUM6:
			stanceLeg = 0;
			stanceBody = 3;
			legFrame = stanceLeg;
			break;
		case -1:
		case 1:
		case KEY_NUM2:
			stanceLeg = 4;
			stanceBody = 4;
			bodyPose = 2;
			bodySrcX = 112;
			bodySrcY = 0;
			bodyWidth = 24;
			bodyHeight = 39;
			legShift = 2;
			bodyLift = 11;
			playerX += 4 * facing;
			break;
		case KEY_NUM3:
			// Landing height is the start height, so a jump from the truck deck lands back on it
			// unless the player leaves the truck in the air; leg frame 5 starts at 14+21+13+22+22
			// = 92.
			landingY = playerY;
			jumpStartX = playerX;
			jumping = true;
			canAct = false;
			legFrame = 5;
			legSrcX = 0;
			for (int i = 0; i <= legFrame - 1; i++) {
				legSrcX += legWidths[i];
			}
			legShift = legShiftTable[legFrame];
			break;
		case KEY_NUM9:
			// Only one player grenade can be in flight. Facing right it gets frameIndex 5 and
			// sequenceIndex 1; facing left, frameIndex 6 and sequenceIndex 3. It starts 32 px ahead
			// of the player and 27 px above the feet.
			if (playerGrenades.size() < 1 && grenades > 0) {
				stanceLeg = 4;
				stanceBody = 4;
				bodyPose = 9;
				legShift = 6;
				bodyLift = 12;
				bodySrcX = 43;
				bodySrcY = 0;
				bodyWidth = 34;
				bodyHeight = 29;
				AnimatedSprite grenade = new AnimatedSprite();
				grenade.owner = 0;
				grenade.direction = facing;
				grenade.x = playerX + facing * 32;
				grenade.y = playerY - 27;
				grenade.startX = grenade.x;
				grenade.type = 0;
				grenade.frameIndex = 5 + (1 - grenade.direction) / 2;
				grenade.sequenceIndex = 1 + (1 - grenade.direction);
				playerGrenades.addElement(grenade);
				actionTime = System.currentTimeMillis();
				grenades--;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Repeated actions for the held key: fire when 200 ms have passed since actionTime, which
	 * addBullet resets, or walk and turn.
	 */
	public void moveOrFire(int keyCode) {
		if (keyCode != KEY_NUM5 && recoilMode != 0) {
			recoil += 16;
		}
		switch (keyCode) {
		case -20:
		case 20:
		case KEY_NUM5:
			// Heavy shots use the 22x7 region at x 24 with type 6; normal shots use the 8x8 region
			// with type 0. The anchor 20 + (1 - facing) * 2 is 20 facing right and 24, TOP|RIGHT,
			// facing left.
			if (System.currentTimeMillis() - actionTime >= 200L && attackPose != 7) {
				if (heavyAmmo > 0) {
					addBullet(playerBullets, 43, 28, facing, 0, 20 + (1 - facing) * 2, 24, 0, 22, 7, 6, 0);
					heavyAmmo--;
					break;
				}
				addBullet(playerBullets, 43, 32, facing, 0, 20 + (1 - facing) * 2, 0, 0, 8, 8, 0, 0);
			}
			break;
		case -6:
		case 6:
		case KEY_NUM8:
			if (System.currentTimeMillis() - actionTime >= 200L) {
				if (heavyAmmo > 0) {
					addBullet(playerBullets, 38, 16, facing, 0, 20 + (1 - facing) * 2, 24, 0, 22, 7, 6, 0);
					heavyAmmo--;
					break;
				}
				addBullet(playerBullets, 42, 26, facing, 0, 20 + (1 - facing) * 2, 0, 0, 8, 8, 0, 0);
			}
			break;
		case -5:
		case 5:
		case KEY_NUM6:
			// Facing left, the first right press only turns, moving playerX 20 px left because the
			// anchor changes from the right edge to the left edge.
			if (playerTransform == 2 && !jumping) {
				facing = 1;
				playerTransform = 0;
				playerAnchor = 36;
				playerX -= 20;
			} else {
				if (!jumping) {
					legFrame = legFrame >= 3 ? 0 : legFrame + 1;
					legSrcX = 0;
					for (int i = 0; i <= legFrame - 1; i++) {
						legSrcX += legWidths[i];
					}
				}
				// On the truck the player creeps 3 px at a time and is held near the front: with
				// truckX 36 facing right, playerX 40 becomes 43 and 43 is clamped to 45.
				if (onTruck) {
					playerX = playerX <= truckX + 6 + (1 - facing) * 12 ? playerX + 3 : truckX + 9 + (1 - facing) * 12;
				} else if (!jumping) {
					// On the ground each step is 8 px, stopped 20 px short of the car, at tankX -
					// 73 before the tank, and otherwise at x 164.
					if (carActive) {
						playerX = playerX + 20 >= carX ? carX - 20 : playerX + 8;
					} else if (tankActive) {
						playerX = playerX + 35 >= tankX - 38 ? tankX - 38 - 35 : playerX + 8;
					} else {
						playerX = playerX <= 156 ? playerX + 8 : playerX;
					}
				} else {
					// In the air the key only sets a 4 px per frame drift that updateJump applies
					// until landing.
					jumpDrift = 4;
					jumpSide = 1;
				}
			}
			legShift = legShiftTable[legFrame];
			bodyLift = 10;
			break;
		case -2:
		case 2:
		case KEY_NUM4:
			// Facing right, the first left press only turns, moving playerX 20 px right to keep
			// the figure in place under the right-edge anchor.
			if (playerTransform == 0 && !jumping) {
				facing = -1;
				playerTransform = 2;
				playerAnchor = 40;
				playerX += 20;
			} else {
				// At the truck's rear on deck height while facing left, a left press starts the
				// boarding animation and places the player at truckX + 24, the spot drawBoarding
				// returns to.
				if (onTruck && playerX - 24 <= truckX && playerY == truckY - 28 && facing == -1) {
					boarding = true;
					playerState = 1;
					canAct = false;
					playerX = truckX + 24;
					jumpStartX = playerX;
				}
				if (!jumping) {
					legFrame = legFrame >= 3 ? 0 : legFrame + 1;
					// Facing left playerX is the right edge, so steps stop once it is below 20.
					playerX = playerX >= 20 ? playerX - 8 : playerX;
					legSrcX = 0;
					for (int i = 0; i <= legFrame - 1; i++) {
						legSrcX += legWidths[i];
					}
				} else {
					jumpDrift = 4;
					jumpSide = -1;
				}
			}
			legShift = legShiftTable[legFrame];
			bodyLift = 10;
			break;
		case -1:
		case 1:
		case KEY_NUM2:
			// Upward shots start 12 px ahead and 60 px up and fly straight up; dirY -1 makes
			// drawBullets rotate them and move them 13 px per frame.
			if (System.currentTimeMillis() - actionTime >= 200L) {
				if (heavyAmmo > 0) {
					addBullet(playerBullets, 12, 60, 0, -1, 20 + (1 - facing) * 2, 24, 0, 22, 7, 6, 0);
					heavyAmmo--;
				} else {
					addBullet(playerBullets, 12, 60, 0, -1, 20 + (1 - facing) * 2, 0, 0, 8, 8, 0, 0);
				}
				actionTime = System.currentTimeMillis();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a shot relative to the player, mirrored by facing: playerX 60 facing right with
	 * offsets 43, 32 gives x 103 and y playerY - 32.
	 */
	public void addBullet(Vector vector, int offsetX, int offsetY, int dirX, int dirY, int anchor, int srcX, int srcY,
			int width, int height, int type, int owner) {
		// At most four shots per Vector; further calls do nothing and do not reset the fire
		// cooldown.
		if (vector.size() < 4) {
			actionTime = System.currentTimeMillis();
			EntryItem bullet = new EntryItem();
			bullet.x = playerX + offsetX * facing;
			bullet.y = playerY - offsetY;
			bullet.dirX = dirX;
			bullet.dirY = dirY;
			bullet.anchor = anchor;
			bullet.owner = owner;
			bullet.type = type;
			bullet.srcX = srcX;
			bullet.srcY = srcY;
			bullet.width = width;
			bullet.height = height;
			vector.addElement(bullet);
		}
	}

	/**
	 * Builds a soldier with the given pose, direction, position, anchor, transform and state;
	 * state 0 falls from the sky, state 2 walks along the ground.
	 */
	public void addEnemy(Vector vector, int pose, int direction, int x, int y, int anchor, int transform, int state) {
		TrackList enemy = new TrackList();
		enemy.pose = pose;
		enemy.direction = direction;
		enemy.x = x;
		enemy.y = y;
		enemy.anchor = anchor;
		enemy.transform = transform;
		enemy.state = state;
		vector.addElement(enemy);
		System.gc();
	}

	public void addVehicle(Vector vector, int kind, int frame, int anchor, int direction, int transform, int x, int y,
			int speed, int stepY, int hp) {
		EntryList vehicle = new EntryList();
		vehicle.kind = kind;
		vehicle.frame = frame;
		vehicle.anchor = anchor;
		vehicle.direction = direction;
		vehicle.transform = transform;
		vehicle.x = x;
		vehicle.y = y;
		vehicle.speed = speed;
		vehicle.stepY = stepY;
		vehicle.hp = hp;
		vector.addElement(vehicle);
		System.gc();
	}

	/**
	 * Draws each shot, then tests and moves it by dirX * speedX and dirY * speedY; a shot leaving
	 * x -18 to 198 or going above y -4, or a type 0 shot dropping below 208, is removed.
	 */
	public void drawBullets(Image image, Graphics graphics, Vector vector, int speedX, int speedY, int transform,
			int interval) {
		try {
			long lastDraw = 0L;
			for (int i = 0; i < vector.size(); i++) {
				// lastDraw starts at 0, so the first shot always passes; with interval 0, as every
				// caller passes, all shots are processed each frame.
				if (System.currentTimeMillis() - lastDraw >= interval) {
					EntryItem bullet = (EntryItem) vector.elementAt(i);
					lastDraw = System.currentTimeMillis();
					// Upward shots are drawn rotated with transform 6, leftward shots mirrored
					// with 2, others with the caller's transform.
					if (bullet.dirY == -1) {
						graphics.drawRegion(image, bullet.srcX, bullet.srcY, bullet.width, bullet.height, 6, bullet.x,
								bullet.y, bullet.anchor);
					} else if (bullet.dirX == -1) {
						graphics.drawRegion(image, bullet.srcX, bullet.srcY, bullet.width, bullet.height, 2, bullet.x,
								bullet.y, bullet.anchor);
					} else {
						graphics.drawRegion(image, bullet.srcX, bullet.srcY, bullet.width, bullet.height, transform,
								bullet.x, bullet.y, bullet.anchor);
					}
					// Tank bullets switch to a second sprite region once 15 px past their origin;
					// starting 4 px past it and moving 8 px a frame, the change is made on the
					// third pass and shows from the fourth.
					if (tankBulletOrigin - bullet.x >= 15 && bullet.type == 4) {
						bullet.type = 5;
						bullet.srcX = 19;
						bullet.srcY = 17;
						bullet.width = 29;
						bullet.height = 12;
					}
					// Shots still in bounds go to checkBulletImpact, which may remove them on
					// reaching the ground.
					if (bullet.x > -18 && bullet.y > -4 && bullet.x < 198 && (bullet.type != 0 || bullet.y <= 208)) {
						checkBulletImpact(vector, 1, bullet, i);
					} else {
						vector.removeElementAt(i);
					}
					bullet.x += bullet.dirX * speedX;
					bullet.y += bullet.dirY * speedY;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only mode 1 is handled: a shot of any type other than 0 that reaches y 145 is removed and
	 * leaves a ground burst at y 164.
	 */
	public void checkBulletImpact(Vector vector, int mode, EntryItem bullet, int index) {
		switch (mode) {
		case 1:
			if (bullet.y >= 145 && bullet.type != 0) {
				vector.removeElementAt(index);
				Cell effect = new Cell();
				effect.x = bullet.x;
				effect.y = 164;
				effect.type = 0;
				effects.addElement(effect);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the effect images on first use, then draws every effect and advances its frame; type 0
	 * shows 5 frames, type 1 shows 4 and type 2 shows 2 before removal.
	 */
	public void drawEffects(Graphics graphics) {
		try {
			if (groundEffectImage == null) {
				groundEffectImage = Image.createImage("/res/eff1.png");
				explosionImage = Image.createImage("/res/eff2.png");
			}
		} catch (Exception ex) {
		}
		// Anchors differ by type: 33 puts the burst's bottom centre on the point, 3 centres the
		// explosion and 17 hangs the blood from its top centre.
		for (int i = 0; i < effects.size(); i++) {
			Cell effect = (Cell) effects.elementAt(i);
			if (effect.type == 0) {
				graphics.drawRegion(groundEffectImage, effect.frame * 39, 0, 39, 56, 0, effect.x, effect.y, 33);
				effect.frame = effect.frame >= 4 ? 0 : effect.frame + 1;
			} else if (effect.type == 1) {
				graphics.drawRegion(explosionImage, 47 * effect.frame, 0, 47, 47, 0, effect.x, effect.y, 3);
				effect.frame = effect.frame >= 3 ? 0 : effect.frame + 1;
			} else if (effect.type == 2) {
				graphics.drawRegion(bloodImage, effect.frame * 44, 0, 44, 51, 0, effect.x, effect.y, 17);
				effect.frame = effect.frame >= 1 ? 0 : effect.frame + 1;
			}
			if (effect.frame == 0) {
				effects.removeElementAt(i);
			}
		}
	}

	/**
	 * Toggles blinkPhase, and the truck frame while on board, every 250 ms, then applies one frame
	 * of jump motion, clamps, truck exit, truck landing and ground landing.
	 */
	public void updateJump() {
		if (System.currentTimeMillis() - blinkTime >= 250L) {
			blinkPhase = blinkPhase == 0 ? 1 : 0;
			if (onTruck) {
				truckFrame = truckFrame == 0 ? 1 : 0;
			}
			blinkTime = System.currentTimeMillis();
		}
		if (jumping) {
			// Position first, then speed, so the first frame rises 18 px at speed 6; at speed 1
			// jumpDecay flips here and jumpDirection flips below, starting the fall.
			playerY -= jumpDirection * jumpSpeed;
			jumpSpeed -= jumpDecay;
			if (jumpSpeed == 1) {
				jumpDecay = -jumpDecay;
			}
			playerX += jumpDrift * jumpSide;
			// Jump drift is clamped like walking: on the truck to truckX + 9, on the ground to
			// -5..156 facing right or 20..178 facing left, and short of the car or tank.
			if (facing == 1) {
				if (onTruck) {
					playerX = playerX >= truckX + 6 ? truckX + 9 : playerX;
				} else {
					playerX = playerX >= 156 ? 156 : playerX;
					playerX = playerX <= -5 ? -5 : playerX;
					if (carActive) {
						playerX = playerX + 20 >= carX ? carX - 20 : playerX;
					} else if (tankActive) {
						playerX = playerX + 35 >= tankX - 38 ? tankX - 38 - 35 : playerX;
					}
				}
			} else if (facing == -1) {
				playerX = playerX <= 20 ? 20 : playerX;
				playerX = playerX >= 178 ? 178 : playerX;
				if (carActive) {
					playerX = playerX + 20 >= carX ? carX - 20 : playerX;
				} else if (tankActive) {
					playerX = playerX + 20 >= tankX - 38 ? tankX - 38 - 20 : playerX;
				}
			}
			// Passing behind the truck's rear in the air leaves the truck: the landing height
			// becomes the ground at 160 and scrolling stops unless truckX is 0 or less or a
			// multiple of 80.
			if (onTruck && playerX + (facing - 1) * 9 < truckX) {
				landingY = 208 - 10 - 38;
				onTruck = false;
				if (truckX > 0 && truckX % 80 != 0) {
					scrolling = false;
				}
			}
			if (jumpSpeed == 1) {
				jumpDirection = -jumpDirection;
			}
			// landing back on the truck
			if (jumpStartX + 13 < truckX && jumpDirection < 0 && playerY >= truckY - 20 && playerX + 6 > truckX
					&& facing == 1) {
				// Jumping from at least 13 px behind the truck and falling onto its rear while
				// facing right puts the player on the deck at truckY - 28 and ends the jump there.
				playerY = truckY - 28;
				jumping = false;
				jumpDrift = 0;
				canAct = true;
				landingY = playerY;
				onTruck = true;
				if (truckX > 0 && distance % 80 != 0) {
					scrolling = true;
				}
				playerX = playerX <= truckX + 6 + (1 - facing) * 12 ? playerX + 3 : truckX + 9 + (1 - facing) * 12;
				jumpDecay = 1;
				jumpSpeed = 6;
			}
			// Ground landing when the fall reaches landingY: resets the arc to speed 6 and decay
			// 1, flips jumpDirection back upward and shows the standing legs.
			if (landingY <= playerY) {
				jumping = false;
				jumpDrift = 0;
				canAct = true;
				jumpDirection = -jumpDirection;
				legFrame = 4;
				legSrcX = 0;
				for (int i = 0; i <= legFrame - 1; i++) {
					legSrcX += legWidths[i];
				}
				legShift = legShiftTable[legFrame];
				jumpDecay = 1;
				jumpSpeed = 6;
				playerY = landingY;
			}
		}
	}

	/**
	 * Plays the three 38x40 boarding frames at 200 ms each, then returns the player to standing at
	 * jumpStartX and lets input act again.
	 */
	public void drawBoarding(Graphics graphics) {
		graphics.drawRegion(boardImage, boardFrame * 38, 0, 38, 40, 0, playerX, playerY, 40);
		if (System.currentTimeMillis() - boardTime >= 200L) {
			boardTime = System.currentTimeMillis();
			boardFrame++;
			if (boardFrame == 3) {
				boardFrame = 0;
				boarding = false;
				playerState = 0;
				canAct = true;
				heldKey = 0;
				legFrame = 4;
				legShift = legShiftTable[legFrame];
				bodyLift = 10;
				playerX = jumpStartX;
			}
		}
	}

	public void loadEnemyImage() {
		try {
			enemyImage = Image.createImage("/res/enemy.png");
		} catch (Exception ex) {
		}
	}

	/**
	 * For each soldier: advance its state, draw its shots, draw it unless hidden, and remove it
	 * after six blink toggles; the index steps back after a removal so no soldier is skipped.
	 */
	public void drawEnemies(Graphics graphics) {
		for (int i = 0; i < enemies.size(); i++) {
			TrackList enemy = (TrackList) enemies.elementAt(i);
			try {
				updateEnemy(enemy);
				drawBullets(bulletImage, graphics, enemy.bullets, 4, 6, 0, 0);//敌人子弹
				if (!enemy.hidden) {
					graphics.drawRegion(enemyImage, enemy.srcX, enemy.srcY, enemy.width, enemy.height, enemy.transform,
							enemy.x, enemy.y, enemy.anchor);
				}
				// A soldier killed here counts against enemiesLeft; meleeAttack counts its own
				// kills.
				if (enemy.blinkCount == 6) {
					enemies.removeElementAt(i);
					enemiesLeft--;
					i--;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println(enemy.pose);
			}
		}
	}

	/**
	 * Per helicopter kind: decide whether to fire, move it, draw its shots and body, and show a
	 * hit flash for one frame after a non-heavy shot hits.
	 */
	public void drawVehicles(Graphics graphics) {
		for (int i = 0; i < vehicles.size(); i++) {
			EntryList vehicle = (EntryList) vehicles.elementAt(i);
			switch (vehicle.kind) {
			case 0:
				// Kind 0 fires one two-shot volley per pass when the player is 65 to 90 px ahead
				// of it, a window moved 30 px when the player faces left and 24 px on the return
				// pass; e.g. x 10 and playerX 85 facing right gives 75, inside it.
				if (vehicle.direction == 1 && playerX - vehicle.x <= 90 + (1 - facing) * 15
						&& playerX - vehicle.x >= 65 + (1 - facing) * 15 && vehicle.bullets.size() == 0) {
					if (helicopterShots == 0) {
						vehicle.fire(35, 40, 1, 16, 0, 8, 16);
						helicopterShots++;
						vehicle.fire(50, 50, 1, 16, 0, 8, 16);
					}
				} else if (vehicle.direction == -1 && vehicle.x - playerX <= 90 + (1 + facing) * 12
						&& vehicle.x - playerX >= 64 + (1 + facing) * 12 && vehicle.bullets.size() == 0
						&& helicopterShots == 0) {
					vehicle.fire(36, 40, 1, 16, 0, 8, 16);
					vehicle.fire(50, 50, 1, 16, 0, 8, 16);
					helicopterShots++;
				}
				// Moved after the fire check, so a volley starts from the position of the previous
				// frame.
				updateVehicle(vehicle);
				drawBullets(bulletImage, graphics, vehicle.bullets, 8, 16, vehicle.transform, 0);
				graphics.drawRegion(helicopterImage, vehicle.frame * vehicleWidth, 0, vehicleWidth, vehicleHeight,
						vehicle.transform, vehicle.x, vehicle.y, vehicle.anchor);
				if (vehicle.hit) {
					graphics.drawRegion(hitEffectImage, 0, 0, 16, 24, vehicle.transform, vehicle.x + vehicle.direction * 20,
							vehicle.y + 22, vehicle.anchor);
					vehicle.hit = false;
				}
				break;
			case 1:
				updateVehicle(vehicle);
				// Kind 1 fires up to three times per pass as it closes in, at less than 80, 55 and
				// 30 px from the player; diving passes use a different shot region and motion.
				if (Math.abs(vehicle.x - playerX) < 80 && vehicle.shots == 0) {
					if (vehicle.diving) {
						vehicle.fire(30, vehicle.y + 32, 0, 0, 0, 8, 8);
					} else {
						vehicle.fire(30, vehicle.y + 32, 2, 8, 0, 8, 18);
					}
					vehicle.shots++;
				} else if (Math.abs(vehicle.x - playerX) < 55 && vehicle.shots == 1) {
					if (vehicle.diving) {
						vehicle.fire(34, vehicle.y + 32, 0, 0, 0, 8, 8);
					} else {
						vehicle.fire(34, vehicle.y + 32, 2, 8, 0, 8, 18);
					}
					vehicle.shots++;
				} else if (Math.abs(vehicle.x - playerX) < 30 && vehicle.shots == 2) {
					if (vehicle.diving) {
						vehicle.fire(40, vehicle.y + 32, 0, 0, 0, 8, 8);
					} else {
						vehicle.fire(40, vehicle.y + 32, 2, 8, 0, 8, 18);
					}
					vehicle.shots++;
				}
				drawBullets(bulletImage, graphics, vehicle.bullets, 0, 8, vehicle.transform, 0);
				graphics.drawRegion(gunshipImage, vehicle.frame * 70, 0, vehicleWidth, vehicleHeight, vehicle.transform,
						vehicle.x, vehicle.y, vehicle.anchor);
				if (vehicle.hit) {
					graphics.drawRegion(hitEffectImage, 0, 0, 16, 24, vehicle.transform, vehicle.x + vehicle.direction * 36,
							vehicle.y + 38, vehicle.anchor);
					vehicle.hit = false;
				}
				break;
			case 2:
				updateVehicle(vehicle);
				// Kind 2 fires while the player is under it, at most 6 shots in flight heading
				// right and 8 heading left, with at least 6 px travel between shots.
				if (vehicle.direction == 1 && vehicle.x + 50 >= playerX && vehicle.x - 50 <= playerX
						&& vehicle.bullets.size() < 6 && Math.abs(vehicle.x - bossShotX) >= 6) {
					vehicle.fire(25, 32, 3, 0, 8, 8, 21);
					bossShotX = Math.abs(vehicle.x);
				} else if (vehicle.direction == -1 && vehicle.x - 60 <= playerX && vehicle.x + 30 >= playerX
						&& vehicle.bullets.size() < 8 && Math.abs(vehicle.x - bossShotX) >= 6) {
					vehicle.fire(25, 32, 3, 0, 8, 8, 21);
					bossShotX = Math.abs(vehicle.x);
				}
				drawBullets(bulletImage, graphics, vehicle.bullets, 0, 4, vehicle.transform, 0);
				graphics.drawRegion(bossImage, vehicle.frame * 54, 0, 54, 32, vehicle.transform, vehicle.x, vehicle.y,
						vehicle.anchor);//飞机本体
				if (vehicle.hit) {
					graphics.drawRegion(hitEffectImage, 0, 0, 16, 24, vehicle.transform, vehicle.x + vehicle.direction * 30,
							vehicle.y + 24, vehicle.anchor);
					vehicle.hit = false;
				}
				break;
			default:
				break;
			}
		}
	}

	public void loadBossImage() {
		try {
			bossImage = Image.createImage("/res/boss2.png");
		} catch (Exception ex) {
		}
	}

	/**
	 * Tests every player shot and grenade against each soldier; a hit puts the soldier in dying
	 * state 3, removes the projectile and counts a kill, and at most one shot and one grenade hit
	 * a soldier per frame.
	 */
	public void checkEnemyHits() {
		for (int i = 0; i < enemies.size(); i++) {
			TrackList enemy = (TrackList) enemies.elementAt(i);
			for (int j = 0; j < playerBullets.size(); j++) {
				EntryItem bullet = (EntryItem) playerBullets.elementAt(j);
				// Hits need the shot strictly inside the soldier's height above its feet, e.g.
				// feet at 160 and height 53 allow y 108 to 159.
				if (bullet.y > enemy.y - enemy.height && bullet.y < enemy.y) {
					// Facing right the soldier spans x to x + width and facing left x - width to
					// x; both nested branches test that same span, so any moving shot inside it
					// hits.
					if (enemy.direction == 1) {
						if (bullet.dirX != 1 && bullet.dirY == 0) {
							if ((bullet.dirX == -1 || bullet.dirY != 0) && bullet.x <= enemy.x + enemy.width
									&& bullet.x >= enemy.x) {
								enemy.hit = true;
								enemy.state = 3;
								playerBullets.removeElementAt(j);
								soldierKills++;
								break;
							}
						} else if (bullet.x >= enemy.x && bullet.x <= enemy.x + enemy.width) {
							enemy.hit = true;
							enemy.state = 3;
							playerBullets.removeElementAt(j);
							soldierKills++;
							break;
						}
					} else if (enemy.direction == -1) {
						if (bullet.dirX != -1 && bullet.dirY == 0) {
							if ((bullet.dirX == 1 || bullet.dirY != 0) && bullet.x >= enemy.x - enemy.width
									&& bullet.x <= enemy.x) {
								enemy.hit = true;
								enemy.state = 3;
								playerBullets.removeElementAt(j);
								soldierKills++;
								break;
							}
						} else if (bullet.x <= enemy.x && bullet.x >= enemy.x - enemy.width) {
							enemy.hit = true;
							enemy.state = 3;
							playerBullets.removeElementAt(j);
							soldierKills++;
							break;
						}
					}
				}
			}
			// Grenades hit within 37 px above the feet and 27 px in the soldier's facing
			// direction, never soldiers already in dying poses 10 or 11.
			for (int j = 0; j < playerGrenades.size(); j++) {
				AnimatedSprite grenade = (AnimatedSprite) playerGrenades.elementAt(j);
				if (grenade.y >= enemy.y - 37 && grenade.y <= enemy.y && enemy.pose != 10 && enemy.pose != 11) {
					if (enemy.direction == 1 && grenade.x > enemy.x && grenade.x < enemy.x + 27) {
						Cell effect = new Cell();
						effect.x = enemy.x + 10;
						effect.y = grenade.y + 5;
						effect.type = 0;
						effects.addElement(effect);
						playerGrenades.removeElementAt(j);
						enemy.hit = true;
						enemy.state = 3;
						soldierKills++;
						break;
					}
					if (enemy.direction == -1 && grenade.x < enemy.x && grenade.x > enemy.x - 27) {
						Cell effect = new Cell();
						effect.x = enemy.x - 10;
						effect.y = grenade.y;
						effect.type = 0;
						effects.addElement(effect);
						playerGrenades.removeElementAt(j);
						soldierKills++;
						enemy.hit = true;
						enemy.state = 3;
						break;
					}
				}
			}
		}
	}

	/**
	 * Tests player shots against each helicopter; when its health runs out it explodes, and the
	 * last one of a wave drops an item or, for the boss, starts the ending.
	 */
	public void checkVehicleHits() {
		for (int i = 0; i < vehicles.size(); i++) {
			EntryList vehicle = (EntryList) vehicles.elementAt(i);
			for (int j = 0; j < playerBullets.size(); j++) {
				EntryItem bullet = (EntryItem) playerBullets.elementAt(j);
				// Helicopters are anchored at the top, so the band runs 48 px down from vehicle.y.
				if (bullet.y > vehicle.y && bullet.y < vehicle.y + 48) {
					if (vehicle.direction == 1) {
						// Facing right the hit span is x + 18 to x + 53, 6 px wider for kind 2;
						// facing left the span is mirrored to the left of x.
						if (bullet.x > vehicle.x + 18 && bullet.x < vehicle.x + 53 + vehicle.kind / 2 * 6) {
							if (bullet.type == 6) {
								Cell effect = new Cell();
								effect.x = vehicle.x + vehicle.direction * 36;
								effect.y = vehicle.y + 30;
								effect.type = 1;
								effects.addElement(effect);
								System.gc();
							} else {
								vehicle.hit = true;
							}
							// Heading right a normal shot takes 10 and a heavy shot 20; heading
							// left they take 5 and 15. A kind 0 helicopter with 30 health thus
							// falls to 3 normal shots heading right or 6 heading left.
							vehicle.hp -= 5;
							if (bullet.type == 0) {
								vehicle.hp -= 5;
							} else if (bullet.type == 6) {
								vehicle.hp -= 15;
							}
							playerBullets.removeElementAt(j);
						}
					} else if (vehicle.direction == -1 && bullet.x < vehicle.x - 18
							&& bullet.x > vehicle.x - (53 + vehicle.kind / 2 * 6)) {
						if (bullet.type == 6) {
							Cell effect = new Cell();
							effect.x = vehicle.x + vehicle.direction * 36;
							effect.y = vehicle.y + 30;
							effect.type = 1;
							effects.addElement(effect);
							System.gc();
						} else {
							vehicle.hit = true;
						}
						if (bullet.type == 0) {
							vehicle.hp -= 5;
						} else if (bullet.type == 6) {
							vehicle.hp -= 15;
						}
						playerBullets.removeElementAt(j);
					}
					// Tested only once a shot is in the vertical band, so health reaching 0 is
					// acted on in that same pass.
					if (vehicle.hp <= 0) {
						vehiclesLeft--;
						vehicleKills++;
						Cell effect = new Cell();
						effect.x = vehicle.x + vehicle.direction * 23;
						effect.y = vehicle.y + 23;
						effect.type = 1;
						effects.addElement(effect);
						System.gc();
						// Drops fall from just below the helicopter and are clamped to x 0..156 so
						// they land on screen.
						if (vehicle.kind == 0 && vehiclesLeft <= 0) {
							helicopterImage = null;
							dropVisible = true;
							dropY = vehicle.y + 3;//道具下落点
							dropX = vehicle.x + vehicle.direction * 10;
							if (dropX < 0) {
								dropX = 0;//所有武器不允许超出屏幕
							} else if (dropX > 156) {
								dropX = 156;
							}
							dropType = 1;
						} else if (vehicle.kind == 1 && vehiclesLeft <= 0) {
							gunshipImage = null;
							dropVisible = true;
							dropY = vehicle.y + 3;
							dropX = vehicle.x + vehicle.direction * 10;
							if (dropX <= 0) {
								dropX = 0;
							} else if (dropX >= 156) {
								dropX = 156;
							}
							dropType = 2;
						} else if (vehicle.kind == 2 && vehiclesLeft <= 0) {
							// The boss's fall starts the ending; the leg source and shift are
							// recomputed so the ending draws the current leg frame correctly.
							ending = true;
							legSrcX = 0;
							for (int k = 0; k <= legFrame - 1; k++) {
								legSrcX += legWidths[k];
							}
							legShift = legShiftTable[legFrame];
							bodyLift = 10;
						}
						System.gc();
						// Leaves the shot loop after removal; the index steps back so the next
						// helicopter is not skipped.
						vehicles.removeElementAt(i);
						i--;
						break;
					}
				}
			}
		}
	}

	/**
	 * Knife attack: any soldier within 8 px of the player's height whose span, widened by 3 px,
	 * covers the point 35 px ahead is removed at once with a blood effect and counted; several can
	 * fall to one press.
	 */
	public void meleeAttack() {
		for (int i = 0; i < enemies.size(); i++) {
			TrackList enemy = (TrackList) enemies.elementAt(i);
			if (Math.abs(playerY - enemy.y) <= 8) {
				if (facing == 1) {
					// (1 - direction) / 2 and (1 + direction) / 2 are 0 or 1, so the span is x - 3
					// to x + width + 3 for a right-facing soldier and x - width - 3 to x + 3 for a
					// left-facing one.
					if (playerX + 35 >= enemy.x - (1 - enemy.direction) / 2 * enemy.width - 3
							&& playerX + 35 <= enemy.x + (1 + enemy.direction) / 2 * enemy.width + 3) {
						attackPose = 7;
						playerState = 2;
						enemies.removeElementAt(i);
						enemiesLeft--;
						soldierKills++;
						Cell effect = new Cell();
						effect.x = enemy.x + enemy.direction * 10;
						effect.y = enemy.y - 30;
						effect.type = 2;
						effects.addElement(effect);
						System.gc();
					}
				} else if (facing == -1 && playerX - 35 >= enemy.x - (1 - enemy.direction) / 2 * enemy.width - 3
						&& playerX - 35 <= enemy.x + (1 + enemy.direction) / 2 * enemy.width + 3) {
					attackPose = 7;
					playerState = 2;
					enemies.removeElementAt(i);
					enemiesLeft--;
					soldierKills++;
					Cell effect = new Cell();
					effect.x = enemy.x;
					effect.y = enemy.y - 30;
					effect.type = 2;
					effects.addElement(effect);
					System.gc();
				}
			}
		}
	}

	/**
	 * Soldier states: 0 falls and shoots, 1 plays two landing poses, 2 walks and throws, 3 dies
	 * and blinks. Each step waits on the soldier's own lastTime.
	 */
	public void updateEnemy(TrackList enemy) {
		switch (enemy.state) {
		case 0:
			// Falling soldiers re-aim every 200 ms with one shot in flight at a time: pose 0 when
			// the player is at least 30 px ahead, 2 when 30 px behind, 1 in between.
			if (System.currentTimeMillis() - enemy.lastTime >= 200L) {
				enemy.lastTime = System.currentTimeMillis();
				if (enemy.x + 30 <= playerX) {
					enemy.pose = 1 - enemy.direction;
					if (enemy.bullets.size() == 0) {
						enemy.fire(enemy.x + enemy.direction * 23, enemy.y - 8, 1, 1);
					}
				} else if (enemy.x - 30 >= playerX) {
					enemy.pose = 2 - (1 - enemy.direction);
					if (enemy.bullets.size() == 0) {
						enemy.fire(enemy.x + enemy.direction * 25, enemy.y - 3, -1, 1);
					}
				} else {
					enemy.pose = 1;
					if (enemy.bullets.size() == 0) {
						enemy.fire(enemy.x + enemy.direction * 20, enemy.y - 5, 0, 1);
					}
				}
				enemy.srcX = enemy.pose * 31;
				enemy.srcY = 0;
				enemy.width = 31;
				enemy.height = 53;
				enemy.x += enemy.direction * 3;
				// Falls 6 px per tick from y 0; at 150, the first value of at least 147, it snaps
				// to the ground at 160 and lands.
				enemy.y = enemy.y >= 147 ? 160 : enemy.y + 6;
				if (enemy.y == 160 && enemy.pose != 9) {
					enemy.state = 1;
				}
			}
			break;
		case 1:
			// Two 200 ms ticks: an aiming pose first becomes landing pose 8, then pose 8 becomes
			// walking pose 3 and the soldier enters state 2.
			if (System.currentTimeMillis() - enemy.lastTime >= 200L) {
				enemy.lastTime = System.currentTimeMillis();
				if (enemy.pose == 8) {
					enemy.state = 2;
					enemy.pose = 3;
					enemy.srcX = 0;
					enemy.srcY = 53;
					enemy.width = 26;
					enemy.height = 39;
					break;
				}
				if (enemy.pose != 2 && enemy.pose != 1 && enemy.pose != 0) {
					break;
				}
				enemy.pose = 8;
				enemy.srcX = 78;
				enemy.srcY = 59;
				enemy.width = 26;
				enemy.height = 33;
			}
			break;
		case 2:
			if (System.currentTimeMillis() - enemy.lastTime >= 200L) {
				enemy.lastTime = System.currentTimeMillis();
				// Walk cycle poses 3, 4, 5 from a row of 26 px frames at y 53, paused while a
				// throw is in progress.
				if (enemy.throwStep == 0) {
					enemy.pose = enemy.pose >= 5 ? 3 : enemy.pose + 1;
					enemy.srcX = 26 * (enemy.pose - 3);
					enemy.srcY = 53;
					enemy.width = 26;
					enemy.height = 39;
				}
				// Walks 6 px per tick and turns at the screen edges, x 176 heading right and 0
				// heading left, switching anchor and mirror so it faces the other way.
				if (enemy.direction == 1) {
					if (enemy.x >= 176) {//碰到右边界
						enemy.x = 176;
						enemy.direction = -1;
						enemy.anchor = 40;
						enemy.transform = 2;
						break;
					}
					if (enemy.pose != 9) {
						enemy.x += 6;
					}
					// (nextInt() >>> 1) % 10 is 0..9, so > 8 means only 9: a one in ten chance of
					// starting a throw at pose 5.
					if ((JeepMidlet.random.nextInt() >>> 1) % 10 > 8 && enemy.pose == 5 && recoilMode == 0) {
						enemy.pose = 9;
						enemy.srcX = 93;
						enemy.srcY = 22;
						enemy.width = 35;
						enemy.height = 36;
						enemy.throwStep = 1;
					}
					// throwStep counts 1, 2, 3 and back to 0, firing while fewer than two shots
					// are in flight, and the walk cycle resumes at 0.
					if (enemy.pose == 9 && enemy.throwStep > 0 && enemy.bullets.size() < 2) {
						enemy.throwStep = enemy.throwStep >= 3 ? 0 : enemy.throwStep + 1;
						enemy.fire(enemy.x + 38 * enemy.direction, enemy.y - 26, enemy.direction, 0);
					}
					break;
				}
				if (enemy.direction == -1) {
					if (enemy.x <= 0) {
						enemy.x = 0;
						enemy.direction = 1;
						enemy.anchor = 36;
						enemy.transform = 0;
						break;
					}
					if (enemy.pose != 9) {
						enemy.x -= 6;
					}
					if ((JeepMidlet.random.nextInt() >>> 1) % 10 > 8 && enemy.pose == 5 && enemy.throwStep == 0
							&& enemy.bullets.size() < 2) {
						enemy.pose = 9;
						enemy.srcX = 93;
						enemy.srcY = 22;
						enemy.width = 35;
						enemy.height = 36;
						enemy.throwStep = 1;
						enemy.fire(enemy.x + 38 * enemy.direction, enemy.y - 26, enemy.direction, 0);
						break;
					}
					if (enemy.pose == 9 && enemy.throwStep > 0 && enemy.bullets.size() < 2) {
						enemy.throwStep = enemy.throwStep >= 3 ? 0 : enemy.throwStep + 1;
						enemy.fire(enemy.x + 38 * enemy.direction, enemy.y - 26, enemy.direction, 0);
					}
				}
			}
			break;
		case 3:
			// Dying: walking poses go to pose 10 and then 11 at 150 ms steps; falling poses 0 to 2
			// skip these frames.
			if (System.currentTimeMillis() - enemy.lastTime >= 150L && enemy.pose != 11) {
				enemy.lastTime = System.currentTimeMillis();
				if (enemy.pose == 10) {
					enemy.pose = 11;
					enemy.srcX = 104;
					enemy.srcY = 71;
					enemy.width = 28;
					enemy.height = 18;
				}
				if (enemy.pose != 11 && enemy.pose != 0 && enemy.pose != 1 && enemy.pose != 2) {
					enemy.pose = 10;
					enemy.srcX = 95;
					enemy.srcY = 0;
					enemy.width = 26;
					enemy.height = 22;
				}
			}
			// && binds before ||, so the 100 ms wait applies only to pose 11, while falling poses
			// 0 to 2 toggle on every frame; drawEnemies removes the soldier after six toggles.
			if (System.currentTimeMillis() - enemy.lastTime >= 100L && enemy.pose == 11 || enemy.pose == 0
					|| enemy.pose == 1 || enemy.pose == 2) {
				enemy.lastTime = System.currentTimeMillis();
				enemy.hidden = !enemy.hidden;
				enemy.blinkCount++;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 is player grenades, type 1 car grenades, type 2 tank shells that turn down after
	 * shellTurnDistance. Each bursts at y 156 or below.
	 */
	public void drawGrenades(Image image, Graphics graphics, Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			AnimatedSprite grenade = (AnimatedSprite) vector.elementAt(i);
			if (grenade.type == 0) {
				grenade.draw(image, 24, 9, 14, graphics, 15, false);
			} else if (grenade.type == 1) {
				grenade.draw(image, 14, 9, 10, graphics, 18, false);
			} else if (grenade.type == 2) {
				grenade.draw(shellImage, 0, 10, 14, graphics, shellTurnDistance, true);
			}
			// Every kind bursts on reaching y 156 and leaves a ground burst at y 164, as shots do.
			if (grenade.y >= 156) {
				Cell effect = new Cell();
				effect.x = grenade.x;
				effect.y = 164;
				effect.type = 0;
				effects.addElement(effect);
				vector.removeElementAt(i);
			}
		}
	}

	/**
	 * Moves the stage while scrolling, spawns each checkpoint's wave once, tops up soldiers while
	 * stopped at a checkpoint, and resumes scrolling when the wave is cleared and the player is on
	 * the truck.
	 */
	public void updateStage(Graphics graphics) {
		if (scrolling && advancing) {
			// The truck drives in 2 px per frame until x 36; from then on the background scrolls
			// instead.
			if (truckX >= 36) {
				// -86 steps to -88 and the next frame wraps to 0, matching the 88 px spacing of
				// the background copies.
				scrollOffset = scrollOffset <= -88 ? scrollOffset + 88 : scrollOffset - 2;
			} else {
				truckX += 2;
				playerX += 2;
			}
			if (blinkPhase == 0) {
				graphics.drawRegion(hudImage, 0, 11, 12, 10, 0, 148, 100, 36);
			}
			distance += 2;
			// distance advances 2 per frame and stops at each multiple of 80, so each branch fires
			// once per checkpoint. Stage 1 ends at 640 with the tank, stage 2 with the boss
			// helicopter.
			if (distance == 80) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 4;
					// Pose 2 in state 0 falls from y 0; pose 3 in state 2 walks in at y 160 from
					// off-screen.
					addEnemy(enemies, 2, -1, 176, 0, 40, 2, 0);
					addEnemy(enemies, 2, 1, 0, 0, 36, 0, 0);
					addEnemy(enemies, 3, -1, 188, 160, 40, 2, 2);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
					vehiclesLeft = 0;
				} else if (stage == 2) {
					enemiesLeft = 2;
					vehiclesLeft = 1;
					// blinkPhase 0 spawns a right-facing soldier at x 64..133; blinkPhase 1 spawns
					// a mirrored left-facing one at x 114..183.
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addVehicle(vehicles, 0, 0, 20, 1, 0, -90, 4, 8, 3, 30);
					loadVehicle(3);
				}
			} else if (distance == 160) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 6;
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
					addVehicle(vehicles, 0, 0, 20, 1, 0, -70, 4, 8, 3, 30);
					loadVehicle(3);
				} else if (stage == 2) {
					vehiclesLeft = 4;
					enemiesLeft = 0;
					loadVehicle(4);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -90, 5, 7, 3, 50);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -150, 5, 7, 3, 50);
				}
			} else if (distance == 240) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 10;
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
				} else if (stage == 2) {
					vehiclesLeft = 3;
					enemiesLeft = 4;
					addVehicle(vehicles, 0, 0, 20, 1, 0, -90, 4, 8, 3, 30);
					addVehicle(vehicles, 0, 0, 20, 1, 0, -150, 4, 8, 3, 30);
					loadVehicle(3);
					addEnemy(enemies, 3, 1, -40, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -70, 160, 36, 0, 2);
				}
			} else if (distance == 320) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 4;
					addEnemy(enemies, 3, 1, -40, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -70, 160, 36, 0, 2);
					carActive = true;
					carFrame = 0;
					bossTime = 0L;
					carX = 106;
					carStep = 4;
					loadVehicle(1);
				} else if (stage == 2) {
					enemiesLeft = 10;
					vehiclesLeft = 2;
					loadVehicle(4);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -90, 5, 7, 3, 50);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -150, 5, 7, 3, 50);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				}
			} else if (distance == 400) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 6;
					vehiclesLeft = 1;
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -70, 5, 7, 3, 50);
					loadVehicle(4);
				} else if (stage == 2) {
					enemiesLeft = 9;
					carActive = true;
					carFrame = 0;
					bossTime = 0L;
					carX = 106;
					carStep = 4;
					loadVehicle(1);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -70, 160, 36, 0, 2);
				}
			} else if (distance == 480) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 16;
					addEnemy(enemies, 3, 1, -40, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -70, 160, 36, 0, 2);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				} else if (stage == 2) {
					enemiesLeft = 22;
					vehiclesLeft = 2;
					loadVehicle(4);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -90, 5, 7, 3, 50);
					addVehicle(vehicles, 1, 0, 20, 1, 0, -150, 5, 7, 3, 50);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -70, 160, 36, 0, 2);
					for (int i = 0; i < 2; i++) {
						addEnemy(enemies, 2, 1 - 2 * blinkPhase,
								(JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64, 0, 36 + blinkPhase * 4,
								2 * blinkPhase, 0);
					}
				}
			} else if (distance == 560) {
				scrolling = false;
				if (stage == 1) {
					carActive = true;
					carFrame = 0;
					bossTime = 0L;
					carX = 106;
					carStep = 4;
					loadVehicle(1);
					carHp = 100;
					enemiesLeft = 8;
					addEnemy(enemies, 3, 1, -60, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				} else if (stage == 2) {
					enemiesLeft = 36;
					carActive = true;
					carFrame = 0;
					bossTime = 0L;
					carX = 106;
					carStep = 4;
					loadVehicle(1);
					carHp = 100;
					for (int i = 0; i < 2; i++) {
						addEnemy(enemies, 2, 1 - 2 * blinkPhase,
								(JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64, 0, 36 + blinkPhase * 4,
								2 * blinkPhase, 0);
					}
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
					addEnemy(enemies, 3, 1, -50, 160, 36, 0, 2);
				}
			} else if (distance == 640) {
				scrolling = false;
				if (stage == 1) {
					enemiesLeft = 0;
					vehiclesLeft = 0;
					tankActive = true;
					tankFrame = 0;
					tankStep = -5;
					tankFireCounter = 0;
					tankHp = 200;
					loadVehicle(2);
					tankX = 280;
				} else if (stage == 2) {
					loadBossImage();
					vehiclesLeft = 1;
					addVehicle(vehicles, 2, 0, 20, 1, 0, -96, 0, 8, 3, 200);
				}
			}
		}
		// Runs on every frame spent at a checkpoint: while enemiesLeft is positive, another
		// soldier is added whenever fewer than the limit, 2 to 4 by checkpoint, are on screen.
		if (distance == 80) {
			if (enemies.size() < 2 && enemiesLeft > 0 && stage == 1) {
				addEnemy(enemies, 2, -1, (JeepMidlet.random.nextInt() >>> 1) % 70 + 64, 0, 40, 2, 0);
			}
		} else if (distance == 160) {
			if (enemies.size() < 2 && enemiesLeft > 0 && stage == 1) {
				// Ground soldiers enter from x -50 facing right when blinkPhase is 0, or from -50
				// + 247 = 197 facing left when it is 1.
				addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4, 2 * blinkPhase, 2);
			} else if (stage == 2 && vehicles.size() == 0 && vehiclesLeft == 2) {
				addVehicle(vehicles, 1, 0, 20, 1, 0, -90, 5, 7, 3, 50);
				addVehicle(vehicles, 1, 0, 20, 1, 0, -170, 5, 7, 3, 50);
			}
		} else if (distance == 240) {
			if (enemies.size() < 2 && enemiesLeft > 0 && stage == 1) {
				addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4, 2 * blinkPhase, 2);
			} else if (stage == 2) {
				if (vehicles.size() == 0 && vehiclesLeft == 1) {
					addVehicle(vehicles, 0, 0, 20, 1, 0, -90, 4, 8, 3, 30);
				}
				if (enemies.size() < 2 && enemiesLeft > 0) {
					addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4,
							2 * blinkPhase, 2);
				}
			}
		} else if (distance == 320) {
			if (enemies.size() < 2 && enemiesLeft > 0 && stage == 1) {
				addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4, 2 * blinkPhase, 2);
			} else if (stage == 2 && enemies.size() < 2 && enemiesLeft > 0) {
				addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64, 0,
						36 + blinkPhase * 4, 2 * blinkPhase, 0);
			}
		} else if (distance == 400) {
			if (enemies.size() < 2 && enemiesLeft > 0 && stage == 1) {
				addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64, 0,
						36 + blinkPhase * 4, 2 * blinkPhase, 0);
			} else if (stage == 2 && enemies.size() < 2 && enemiesLeft > 0) {
				addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4, 2 * blinkPhase, 2);
			}
		} else if (distance == 480) {
			if (enemies.size() < 4 && enemiesLeft > 0 && stage == 1) {
				// Parity of enemiesLeft alternates falling and walking soldiers.
				if (enemiesLeft % 2 == 0) {
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				} else {
					addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4,
							2 * blinkPhase, 2);
				}
			} else if (stage == 2 && enemies.size() < 4 && enemiesLeft > 0) {
				if (enemiesLeft % 2 == 0) {
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				} else {
					addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4,
							2 * blinkPhase, 2);
				}
			}
		} else if (distance == 560) {
			if (enemies.size() < 3 && enemiesLeft > 0 && stage == 1) {
				if (enemiesLeft % 2 == 0) {
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				} else {
					addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4,
							2 * blinkPhase, 2);
				}
			} else if (stage == 2 && enemies.size() < 4 && enemiesLeft > 0) {
				if (enemiesLeft % 2 == 0) {
					addEnemy(enemies, 2, 1 - 2 * blinkPhase, (JeepMidlet.random.nextInt() >>> 1) % 70 + blinkPhase * 50 + 64,
							0, 36 + blinkPhase * 4, 2 * blinkPhase, 0);
				} else {
					addEnemy(enemies, 3, 1 - 2 * blinkPhase, -50 + blinkPhase * 247, 160, 36 + blinkPhase * 4,
							2 * blinkPhase, 2);
				}
			}
		}
		// all cleared: resume scrolling once the player is back on the truck
		if (enemies.size() == 0 && enemiesLeft <= 0 && vehiclesLeft <= 0 && !tankActive && !carActive
				&& vehicles.size() == 0 && !dropVisible) {
			// Scrolling resumes only while on the truck; on foot a blinking arrow marks the truck,
			// with a hint line at the first checkpoint.
			if (onTruck) {
				scrolling = true;
			} else {
				graphics.drawRegion(arrowImage, 10 * blinkPhase, 0, 10, 12, 0, truckX + 7, 130, 36);
				if (distance == 80) {
					graphics.setColor(16711680);
					graphics.setFont(font);
					graphics.drawString("\u8f66\u7684\u5c3e\u90e8,\u6b63\u5411\u8df3\u4e0a\u8f66!", 88, 20, 17);
				}
			}
		}
	}

	/**
	 * Draws the car, anchored bottom-left at carX, its hit flash and shots, and every 200 ms moves
	 * it 4 px between x 96 and 138 and may throw a grenade or fire two shots.
	 */
	public void drawCar(Graphics graphics) {
		graphics.drawRegion(carImage, carFrame * 88, 0, 88, 64, 0, carX, 160, 36);
		if (bossHit) {
			graphics.drawImage(hitEffectImage, carX + 5, 124, 20);
			bossHit = false;
		}
		drawBullets(bulletImage, graphics, carBullets, 5, 1, 0, 0);
		if (System.currentTimeMillis() - bossTime >= 200L) {
			bossTime = System.currentTimeMillis();
			carFrame = carFrame >= 1 ? 0 : carFrame + 1;
			if (carX >= 138 || carX <= 96) {
				carStep = -carStep;
			}
			carX += carStep;
			// One roll per tick: 0..2 throws a grenade on frame 0 if at most one is in flight,
			// 8..9 fires a pair if at most one shot is in flight.
			int roll = (JeepMidlet.random.nextInt() >>> 1) % 10;
			if (roll < 3 && carFrame == 0 && carGrenades.size() <= 1) {
				AnimatedSprite grenade = new AnimatedSprite();
				grenade.owner = 1;
				grenade.direction = -1;
				grenade.x = carX;
				grenade.dx = 3;
				grenade.dy = 5;
				grenade.y = 134;
				grenade.startX = grenade.x;
				grenade.type = 1;
				grenade.frameIndex = 6;
				grenade.sequenceIndex = 3;
				carGrenades.addElement(grenade);
			}
			if (roll > 7 && carBullets.size() <= 1) {
				EntryItem first = new EntryItem();
				first.owner = 1;
				first.x = carX - 5;
				first.y = 112;
				first.dirX = -1;
				first.dirY = 1;
				first.anchor = 20;
				first.srcY = 0;
				first.srcX = 0;
				first.height = 8;
				first.width = 8;
				carBullets.addElement(first);
				EntryItem second = new EntryItem();
				second.owner = 1;
				second.x = carX - 15;
				second.y = 113;
				second.dirX = -1;
				second.dirY = 1;
				second.anchor = 20;
				second.srcY = 0;
				second.srcX = 0;
				second.height = 8;
				second.width = 8;
				carBullets.addElement(second);
			}
		}
	}

	/**
	 * Applies player hits to the car and tank and ends the stage when the tank dies; after 2000 ms
	 * it frees the stage 1 images and shows the stage 2 intro.
	 */
	public void checkBossHits() {
		if (carActive) {
			for (int i = 0; i < playerBullets.size(); i++) {
				EntryItem bullet = (EntryItem) playerBullets.elementAt(i);
				// Any shot right of carX + 5 between y 102 and 160 hits: 5 per normal shot and 15
				// per heavy shot, so the car's 100 health takes 20 normal shots.
				if (bullet.x >= carX + 5 && bullet.y <= 160 && bullet.y >= 102) {
					if (bullet.type == 6) {
						Cell effect = new Cell();
						effect.x = carX + 25;
						effect.y = 124;
						effect.type = 1;
						effects.addElement(effect);
						System.gc();
					} else {
						bossHit = true;
					}
					if (bullet.type == 0) {
						carHp -= 5;
					} else if (bullet.type == 6) {
						carHp -= 15;
					}
					playerBullets.removeElementAt(i);
				}
			}
			// Each grenade reaching the car deals 20 and leaves a ground burst.
			for (int i = 0; i < playerGrenades.size(); i++) {
				AnimatedSprite grenade = (AnimatedSprite) playerGrenades.elementAt(i);
				if (grenade.x >= carX + 5 && grenade.y <= 160 && grenade.y >= 102) {
					Cell effect = new Cell();
					effect.x = carX + 18;
					effect.y = 130;
					effect.type = 0;
					effects.addElement(effect);
					System.gc();
					playerGrenades.removeElementAt(i);
					carHp -= 20;
				}
			}
			// Checked every frame while the car is active; carActive false stops drawing, hit
			// tests and wave blocking.
			if (carHp <= 0) {
				carActive = false;
				carImage = null;
				carKills++;
				System.gc();
				Cell effect = new Cell();
				effect.x = carX + 35;
				effect.y = 124;
				effect.type = 1;
				effects.addElement(effect);
				System.gc();
			}
		}
		if (tankActive) {
			for (int i = 0; i < playerBullets.size(); i++) {
				EntryItem bullet = (EntryItem) playerBullets.elementAt(i);
				if (bullet.x >= tankX - 57 && bullet.y <= 160 && bullet.y >= 122) {
					if (bullet.type == 6) {
						Cell effect = new Cell();
						effect.x = tankX - 35;
						effect.y = 140;
						effect.type = 1;
						effects.addElement(effect);
						System.gc();
					} else {
						bossHit = true;
					}
					if (bullet.type == 0) {
						tankHp -= 5;
					} else if (bullet.type == 6) {
						tankHp -= 15;
					}
					playerBullets.removeElementAt(i);
				}
			}
			for (int i = 0; i < playerGrenades.size(); i++) {
				AnimatedSprite grenade = (AnimatedSprite) playerGrenades.elementAt(i);
				if (grenade.x >= tankX - 47 && grenade.y <= 160 && grenade.y >= 120) {
					Cell effect = new Cell();
					effect.x = tankX - 35;
					effect.y = 145;
					effect.type = 0;
					effects.addElement(effect);
					System.gc();
					playerGrenades.removeElementAt(i);
					tankHp -= 20;
				}
			}
			// Tank death: clears tank and car projectiles, sets stage 2, halts scrolling, restores
			// health to 200 and starts the 2000 ms delay.
			if (tankHp <= 0) {
				tankActive = false;
				tankKills = 1;
				carGrenades.removeAllElements();
				tankBullets.removeAllElements();
				tankShells.removeAllElements();
				stage = 2;
				advancing = false;
				playerHp = 200;
				stageEndTime = System.currentTimeMillis();
				tankImage = null;
				System.gc();
				Cell effect = new Cell();
				effect.x = tankX - 35;
				effect.y = 140;
				effect.type = 1;
				effects.addElement(effect);
				System.gc();
			}
		}
		// Stays true until resetGame sets tankHp to 200 during the stage 2 intro; the freed
		// background is what makes the intro branch reload the stage 2 images.
		if (System.currentTimeMillis() - stageEndTime >= 2000L && stage == 2 && tankHp <= 0) {
			showingIntro = true;
			groundImage = null;
			midgroundImage = null;
			backgroundImage = null;
			enemies.removeAllElements();
			vehicles.removeAllElements();
			effects.removeAllElements();
			playerBullets.removeAllElements();
			carBullets.removeAllElements();
			playerGrenades.removeAllElements();
			shellImage = null;
			System.gc();
		}
	}

	/**
	 * Draws the tank anchored bottom-right at tankX, so its left edge is at tankX minus the frame
	 * width, and every 250 ms drives, patrols and fires.
	 */
	public void drawTank(Graphics graphics) {
		graphics.drawRegion(tankImage, tankFrame * vehicleWidth, 0, vehicleWidth, vehicleHeight, 0, tankX, 160, 40);
		if (bossHit) {
			graphics.drawImage(hitEffectImage, tankX - 45, 130, 20);
			bossHit = false;
		}
		drawBullets(bulletImage, graphics, tankBullets, 8, 0, 0, 0);
		if (System.currentTimeMillis() - bossTime >= 250L) {
			bossTime = System.currentTimeMillis();
			// From 280 the tank moves 5 px per tick to 200, 16 ticks, then patrols 165..200,
			// reversing exactly at both ends since they are 7 steps apart.
			if (tankX >= 165 && tankX <= 200) {
				int roll = (JeepMidlet.random.nextInt() >>> 1) % 10;
				// While a shell sequence runs the tank shows frame 2 and launches the shell at
				// count 1; otherwise its two move frames alternate.
				if (tankFireCounter > 0) {
					if (tankFireCounter == 1) {
						AnimatedSprite shell = new AnimatedSprite();
						shell.owner = 1;
						shell.direction = -1;
						shell.x = tankX - 48;
						shell.dx = 5;
						shell.dy = 8;
						shell.y = 110;
						shell.startX = shell.x;
						shell.type = 2;
						shell.frameIndex = 0;
						tankShells.addElement(shell);
					}
					tankFireCounter = tankFireCounter >= 3 ? 0 : tankFireCounter + 1;
				} else if (tankFireCounter == 0) {
					tankFrame = tankFrame >= 1 ? 0 : tankFrame + 1;
				}
				// roll 0..2 with frame 1 and no bullet in flight fires a bullet; roll 7..9 with
				// nothing in flight starts a shell sequence.
				if (roll < 3 && tankFrame == 1 && tankBullets.size() <= 0) {
					tankFrame = 0;
					tankBulletOrigin = tankX - 68;
					EntryItem bullet = new EntryItem();
					bullet.owner = 1;
					bullet.type = 4;
					bullet.x = tankX - 72;
					bullet.y = 119;
					bullet.dirX = -1;
					bullet.dirY = 1;
					bullet.anchor = 20;
					bullet.srcX = 24;
					bullet.srcY = 7;
					bullet.width = 24;
					bullet.height = 10;
					tankBullets.addElement(bullet);
				} else if (roll > 6 && tankBullets.size() == 0 && tankShells.size() <= 0) {
					tankFrame = 2;
					tankFireCounter = 1;
					// The shell's turn distance is aimed at the player's x at that moment. For
					// example, tankX 180 and playerX 40 give (180 - 63 - 40) / 2 = 38.
					shellTurnDistance = (tankX - 63 - playerX) / 2;
				}
				if (tankX == 200 && tankStep > 0 || tankX == 165 && tankStep < 0) {
					tankStep = -tankStep;
				}
				tankX += tankStep;
			} else if (tankX > 200) {
				tankX += tankStep;
			}
		}
	}

	/**
	 * Applies hits from every enemy source while the player is alive: soldiers 2, helicopters 5,
	 * boss 10, car shots 2, car grenades 5, tank bullets 10 and shells 10. The tank bullet test
	 * does not read invincible.
	 */
	public void checkPlayerHits() {
		if (deathX == -50) {
			for (int i = 0; i < enemies.size(); i++) {
				TrackList enemy = (TrackList) enemies.elementAt(i);
				for (int j = 0; j < enemy.bullets.size(); j++) {
					EntryItem bullet = (EntryItem) enemy.bullets.elementAt(j);
					// Soldier shots hit from 6 to 42 px above the feet, 32 px when crouching, and
					// 3 to 32 px in front of the player in the facing direction.
					if (bullet.y <= playerY - 6 && bullet.y >= playerY - (42 - crouchOffset) && !invincible) {
						if (facing == 1 && bullet.x > playerX + 3 && bullet.x < playerX + 32) {
							playerHp -= 2;
							playerHit = true;
							enemy.bullets.removeElementAt(j);
						} else if (facing == -1 && bullet.x < playerX - 3 && bullet.x > playerX - 32) {
							playerHp -= 2;
							playerHit = true;
							enemy.bullets.removeElementAt(j);
						}
					}
				}
			}
			for (int i = 0; i < vehicles.size(); i++) {
				EntryList vehicle = (EntryList) vehicles.elementAt(i);
				for (int j = 0; j < vehicle.bullets.size(); j++) {
					EntryItem bullet = (EntryItem) vehicle.bullets.elementAt(j);
					// Helicopter shots are tested one 8 px step ahead of their current x, so a
					// shot about to enter the player counts this frame.
					if (bullet.y + 16 >= playerY - (40 - crouchOffset) && bullet.y <= playerY && !invincible) {
						if (facing == 1 && bullet.x + bullet.dirX * 8 > playerX + 5 && bullet.x < playerX + 27) {
							if (vehicle.kind == 2) {
								playerHp -= 10;
							} else {
								playerHp -= 5;
							}
							playerHit = true;
							vehicle.bullets.removeElementAt(j);
						} else if (facing == -1 && bullet.x + 8 * bullet.dirX > playerX - 27 && bullet.x < playerX - 5) {
							if (vehicle.kind == 2) {
								playerHp -= 10;
							} else {
								playerHp -= 5;
							}
							playerHit = true;
							vehicle.bullets.removeElementAt(j);
						}
					}
				}
			}
			for (int i = 0; i < carBullets.size(); i++) {
				EntryItem bullet = (EntryItem) carBullets.elementAt(i);
				// Car shots use the narrower of the two vertical bands: from 4 to 30 px above the
				// feet, or from 4 to 32 when crouching.
				if (bullet.y <= playerY && bullet.y >= playerY - 30 && !invincible && bullet.y <= playerY - 4
						&& bullet.y >= playerY - (42 - crouchOffset) && !invincible) {
					if (facing == 1 && bullet.x > playerX + 3 && bullet.x < playerX + 28) {
						playerHp -= 2;
						playerHit = true;
						carBullets.removeElementAt(i);
					} else if (facing == -1 && bullet.x < playerX - 3 && bullet.x > playerX - 28) {
						playerHp -= 2;
						playerHit = true;
						carBullets.removeElementAt(i);
					}
				}
			}
			for (int i = 0; i < carGrenades.size(); i++) {
				AnimatedSprite grenade = (AnimatedSprite) carGrenades.elementAt(i);
				if (grenade.y <= playerY && grenade.y >= playerY - 35 && !invincible) {
					if (facing == 1) {
						if (grenade.x > playerX + 5 && grenade.x <= playerX + 27) {
							playerHp -= 5;
							playerHit = true;
							carGrenades.removeElementAt(i);
						}
					} else if (facing == -1 && grenade.x < playerX - 5 && grenade.x >= playerX - 27) {
						playerHp -= 5;
						playerHit = true;
						carGrenades.removeElementAt(i);
					}
				}
			}
			// Tank bullets fly level, so crouching lowers the top of the band to 32 px and lets
			// them pass over.
			for (int i = 0; i < tankBullets.size(); i++) {
				EntryItem bullet = (EntryItem) tankBullets.elementAt(i);
				if (bullet.y <= playerY && bullet.y >= playerY - (42 - crouchOffset)) {
					if (facing == 1) {
						if (bullet.x >= playerX + 5 && bullet.x <= playerX + 30) {
							playerHp -= 10;
							playerHit = true;
							tankBullets.removeElementAt(i);
						}
					} else if (facing == -1 && bullet.x <= playerX - 5 && bullet.x >= playerX - 30) {
						playerHp -= 10;
						playerHit = true;
						tankBullets.removeElementAt(i);
					}
				}
			}
			for (int i = 0; i < tankShells.size(); i++) {
				AnimatedSprite shell = (AnimatedSprite) tankShells.elementAt(i);
				if (shell.y <= playerY && shell.y >= playerY - 35 && !invincible) {
					if (facing == 1) {
						if (shell.x > playerX + 5 && shell.x <= playerX + 28) {
							playerHp -= 10;
							playerHit = true;
							tankShells.removeElementAt(i);
						}
					} else if (facing == -1 && shell.x < playerX - 5 && shell.x >= playerX - 28) {
						playerHp -= 10;
						playerHit = true;
						tankShells.removeElementAt(i);
					}
				}
			}
		}
	}

	/**
	 * Draws the drop, falling at column 23 and landed at column 0, with the row picked by type,
	 * and moves it down 6 px per 100 ms until it rests at 160.
	 */
	public void drawDrop(Graphics graphics, int type) {
		try {
			if (itemImage == null) {
				itemImage = Image.createImage("/res/item.png");
			}
		} catch (Exception ex) {
		}
		// The falling and landed frames sit side by side in each 32 px row.
		if (dropY < 160) {
			graphics.drawRegion(itemImage, 23, (type - 1) * 32, 23, 32, 0, dropX, dropY, 36);
		} else {
			graphics.drawRegion(itemImage, 0, (type - 1) * 32, 23, 32, 0, dropX, dropY, 36);
		}
		if (System.currentTimeMillis() - dropTime >= 100L) {
			dropTime = System.currentTimeMillis();
			dropY = dropY >= 160 ? 160 : dropY + 6;
		}
	}

	/**
	 * Moves one helicopter per kind; each kind has its own tick length and turns at fixed x
	 * limits, switching anchor and mirror so x stays its leading edge.
	 */
	public void updateVehicle(EntryList vehicle) {
		switch (vehicle.kind) {
		case 0:
			// Kind 0 moves 8 px per 50 ms: from -90 it passes x 6..42 in five steps sinking 3 px
			// each, then 70..102 in five steps rising again, so its height returns to the start.
			if (System.currentTimeMillis() - vehicle.lastTime >= 50L) {
				vehicle.frame = vehicle.frame >= 2 ? 0 : vehicle.frame + 1;
				vehicle.lastTime = System.currentTimeMillis();
				if (vehicle.direction == 1) {
					vehicle.x += vehicle.speed;
					if (vehicle.x >= 6 && vehicle.x <= 42) {
						vehicle.y += vehicle.stepY;
					} else if (vehicle.x >= 66 && vehicle.x <= 102) {
						vehicle.y -= vehicle.stepY;
					}
					// It turns at 256 and back at -90, clearing helicopterShots so the next pass
					// can fire again.
					if (vehicle.x >= 256) {
						vehicle.anchor = 24;
						vehicle.transform = 2;
						vehicle.direction = -1;
						helicopterShots = 0;
					}
					break;
				}
				if (vehicle.direction == -1) {
					vehicle.x -= vehicle.speed;
					if (vehicle.x <= -90) {
						vehicle.anchor = 20;
						vehicle.transform = 0;
						vehicle.direction = 1;
						helicopterShots = 0;
					}
				}
			}
			break;
		case 1:
			// Kind 1 dives after each return from the left: y grows by stepY until (y - 5) / stepY
			// is 8, e.g. from 5 by 3 it turns at 29, then climbs back to 5 and stops diving.
			if (System.currentTimeMillis() - vehicle.lastTime >= 50L) {
				vehicle.frame = vehicle.frame >= 2 ? 0 : vehicle.frame + 1;
				vehicle.lastTime = System.currentTimeMillis();
				if (vehicle.direction == 1) {
					vehicle.x += vehicle.speed;
					if (vehicle.diving && vehicle.x > 0) {
						vehicle.y += vehicle.stepY;
						if ((vehicle.y - 5) / vehicle.stepY == 8 || vehicle.y == 5) {
							vehicle.stepY = -vehicle.stepY;
							if (vehicle.y == 5) {
								vehicle.diving = false;
							}
						}
					}
					if (vehicle.x >= 198) {
						vehicle.anchor = 24;
						vehicle.transform = 2;
						vehicle.direction = -1;
						vehicle.shots = 0;
					}
					break;
				}
				if (vehicle.direction == -1) {
					vehicle.x -= vehicle.speed;
					if (vehicle.x <= -90) {
						vehicle.anchor = 20;
						vehicle.transform = 0;
						vehicle.direction = 1;
						vehicle.shots = 0;
						vehicle.diving = true;
					}
				}
			}
			break;
		case 2:
			// Boss ticks are 100 ms. Mode 1 sinks 2 px per tick to y 16 and back to 0, then
			// reverses speed once the player is behind it and continues in mode 0; mode 0 restores
			// a positive speed at x 0 or less.
			if (System.currentTimeMillis() - vehicle.lastTime >= 100L) {
				vehicle.frame = vehicle.frame >= 2 ? 0 : vehicle.frame + 1;
				vehicle.lastTime = System.currentTimeMillis();
				if (vehicle.direction == 1) {
					switch (bossMode) {
					case 0:
						vehicle.x += vehicle.speed;
						if (vehicle.x <= 0) {
							vehicle.speed = Math.abs(vehicle.speed);
						}
						break;
					case 1:
						vehicle.x += vehicle.speed;
						if (vehicle.x > 6 && bossClimb != 0) {
							vehicle.y += 2 * bossClimb;
						}
						if (vehicle.y == 16 && bossClimb != 0) {
							bossClimb = -1;
						}
						if (vehicle.y == 0 && vehicle.x > 6 && bossClimb != 0) {
							bossClimb = 0;
						}
						if (playerX < vehicle.x && bossClimb == 0) {
							vehicle.speed = -vehicle.speed;
							bossMode = 0;
						}
						break;
					default:
						break;
					}
					if (vehicle.x >= 200) {
						vehicle.anchor = 24;
						vehicle.transform = 2;
						vehicle.direction = -1;
					}
					break;
				}
				if (vehicle.direction == -1) {
					vehicle.x -= vehicle.speed;
					if (vehicle.x <= -60) {
						// roll 0..29: 0..15 picks mode 0, 16..29 mode 1; the dip and shot spacing
						// restart for the new pass.
						int roll = (JeepMidlet.random.nextInt() >>> 1) % 30;
						if (roll <= 15) {
							bossMode = 0;
						} else if (roll <= 30) {
							bossMode = 1;
						}
						bossClimb = 1;
						bossShotX = 0;
						vehicle.anchor = 20;
						vehicle.transform = 0;
						vehicle.direction = 1;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void drawIntro(Graphics graphics, String text) {
		graphics.setFont(font);
		graphics.setColor(16777215);
		graphics.setClip(0, 0, 176, 208);
		graphics.drawString("\u5728Rap\u6267\u884c\u593a\u56de\u5bfc\u5f39\u4efb\u52a1", 0, 98 - introScroll, 20);
		graphics.drawString("\u65f6\uff0c\u4e2d\u4e1c\u5730\u533a\u8c03\u67e5\u5df2\u7ecf\u6709", 0, 116 - introScroll, 20);
		graphics.drawString("\u4e86\u8fdb\u4e00\u6b65\u7684\u53d1\u5c55\u3002\u6211\u4eec\u7684", 0, 134 - introScroll, 20);
		graphics.drawString("\u4e00\u540d\u7279\u5de5\u4eba\u5458\uff0cJay6\uff0c\u5728", 0, 152 - introScroll, 20);
		graphics.drawString("\u8fdb\u884c\u8c03\u67e5\u7684\u65f6\u5019\uff0c\u4fd8\u83b7\u5230", 0, 170 - introScroll, 20);
		graphics.drawString("\u4e86\u4e00\u4e2a\u6211\u4eec\u5df2\u7ecf\u638c\u63e1\u4e86\u786e", 0, 188 - introScroll, 20);
		graphics.drawString("\u5207\u4f4d\u7f6e\u7684\u57fa\u5730\uff0c\u5728\u4ed6\u88ab\u6355", 0, 206 - introScroll, 20);
		graphics.drawString("\u524d\uff0c\u5f53\u5c40\u975e\u5e38\u6000\u7591\u8fd9\u4e2a\u5730", 0, 224 - introScroll, 20);
		graphics.drawString("\u65b9\u85cf\u6709\u5148\u8fdb\u7684\u5316\u5b66\u88c5\u7f6e\u3002", 0, 242 - introScroll, 20);
		graphics.drawString("\u786e\u4fe1\u8fd9\u4e2a\u5730\u533a\u6b63\u5728\u5f00\u53d1\u5316", 0, 260 - introScroll, 20);
		graphics.drawString("\u5b66\u6b66\u5668\uff0c\u8fd9\u8fdd\u53cd\u4e86\u56fd\u9645\u534f", 0, 278 - introScroll, 20);
		graphics.drawString("\u8bae\u7684\u6709\u5173\u7981\u4ee4\u3002 Rap\u5e26", 0, 296 - introScroll, 20);
		graphics.drawString("\u9886\u4e00\u4e2a\u5c0f\u5206\u961f\u5f00\u59cb\u6267\u884c\u8fd9", 0, 314 - introScroll, 20);
		graphics.drawString("\u9879\u4efb\u52a1\u3002\u3002\u3002\u5c82\u6599\u54c8\u8fbe\u7684", 0, 332 - introScroll, 20);
		graphics.drawString("\u90e8\u4e0b\u6709\u5907\u800c\u6218\uff0c\u4ee4\u7279\u79cd\u90e8", 0, 350 - introScroll, 20);
		graphics.drawString("\u961f\u635f\u5175\u6298\u5c06\uff0c\u5728\u5929\u4e0a\u6709\u98de", 0, 368 - introScroll, 20);
		graphics.drawString("\u673a\u8f70\u70b8\uff0c\u524d\u6709\u88c5\u5907\u7cbe\u826f\u7684", 0, 386 - introScroll, 20);
		graphics.drawString("\u6050\u6016\u5206\u5b50\u963b\u51fb\uff0c\u540e\u6709\u8ffd\u5175", 0, 404 - introScroll, 20);
		graphics.drawString("\u7684\u60c5\u51b5\u4e0b\uff0c\u7279\u79cd\u5175Rap", 0, 422 - introScroll, 20);
		graphics.drawString("\u5e26\u9886\u4ed6\u7684\u90e8\u4e0b\u80fd\u8d70\u51fa\u6b7b\u4ea1", 0, 440 - introScroll, 20);
		graphics.drawString("\u5730\u5e26\u5417\uff1f", 0, 458 - introScroll, 20);
	}

	/**
	 * Reads a resource as UTF-8: the first pass counts bytes so the second can fill an array of
	 * exact size; on IOException it returns an empty string.
	 */
	public String readText(String path) {
		int length = 0;
		try {
			// first pass counts the bytes, second pass reads them
			InputStream in = getClass().getResourceAsStream(path);
			while (in.read() != -1) {
				length++;
			}
			in.close();
			byte[] bytes = new byte[length];
			InputStream in2 = getClass().getResourceAsStream(path);
			new DataInputStream(in2).readFully(bytes, 0, length);
			in2.close();
			return new String(bytes, 0, length, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Lists the five names and scores from scoreStore, one 20 px row each from y 22; scoreStore
	 * must have been created before this screen is shown.
	 */
	private void drawScores(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 176, 208);
		graphics.setColor(16777215);
		graphics.setClip(0, 0, 176, 208);
		graphics.setFont(font);
		graphics.drawString(" \u6392\u884c\u699c", 88, 2, Graphics.HCENTER | Graphics.TOP);
		graphics.drawLine(5, 18, 171, 18);
		for (int i = 0; i < 5; i++) {
			graphics.drawString("\u7b2c" + (i + 1) + "\u540d:  " + scoreStore.names[i] + "  " + scoreStore.scores[i], 2,
					22 + 20 * i, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Releasing the held key when the canvas is hidden stops walking or firing from continuing
	 * after it returns.
	 */
	public void hideNotify() {
		keyReleased(heldKey);
	}

	/**
	 * Draws help text for menu item 3 or contact lines for item 4 on black, then the help image
	 * anchored at the bottom-left corner.
	 */
	private void drawHelp(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 176, 208);
		graphics.setClip(0, 0, 176, 208);
		graphics.setColor(4303397);
		graphics.setFont(font);
		if (menuIndex == 3) {
			if (helpText == null) {
				helpText = "\u6e38\u620f\u7b80\u4ecb\u53c2\u7167\u6e38\u620f\u524d\u60c51.\u57fa\u672c\u64cd\u4f5c\u6570\u5b572\u6216\u65b9\u5411\u4e0a:\u5411\u4e0a\u5c04\u51fb\u6570\u5b574\u6216\u65b9\u5411\u5de6:\u5411\u5de6\u884c\u8d70\u6570\u5b576\u6216\u65b9\u5411\u53f3:\u5411\u53f3\u884c\u8d70\u6570\u5b578\u6216\u65b9\u5411\u4e0b:\u8e72\u4e0b\u5c04\u51fb\u6570\u5b575\u6216\u786e\u8ba4\u952e:\u5c04\u51fb\u6570\u5b573\u8df3\u8dc3\u6570\u5b579\u624b\u96f72.\u6e38\u620f\u5e2e\u52a9\u8fd9\u662f\u4e00\u6b3e\u52a8\u4f5c\u5c04\u51fb\u7684\u6a2a\u677f\u6e38\u620f\uff0c\u4e3b\u89d2\u9996\u5148\u7531\u5361\u8f66\u8f7d\u51fa\u6765\uff0c\u53ef\u4ee5\u4e0a\u4e0b\u8f66\uff0c\u4e0a\u8f66\u5fc5\u987b\u5728\u8f66\u7684\u5c3e\u90e8\u6b63\u9762\u5bf9\u7740\u5361\u8f66\u5f80\u4e0a\u8df3\uff0c\u6e38\u620f\u8fc7\u7a0b\u4e2d\u653b\u6253\u98de\u673a\u53ef\u968f\u673a\u83b7\u5f97\u4e00\u5b9a\u6570\u91cf\u7684\u624b\u96f7\u6216\u69b4\u5f39\u67aa.";
			}
			// Lines are fixed character ranges shifted by helpScroll, so helpText must be at least
			// 166 characters long.
			graphics.drawString(helpText.substring(0, 10), 2, 2 + helpScroll, 20);
			graphics.drawString(helpText.substring(10, 16), 2, 20 + helpScroll, 20);
			graphics.drawString(helpText.substring(16, 28), 2, 38 + helpScroll, 20);
			graphics.drawString(helpText.substring(28, 40), 2, 56 + helpScroll, 20);
			graphics.drawString(helpText.substring(40, 52), 2, 74 + helpScroll, 20);
			graphics.drawString(helpText.substring(52, 64), 2, 92 + helpScroll, 20);
			graphics.drawString(helpText.substring(64, 74), 2, 110 + helpScroll, 20);
			graphics.drawString(helpText.substring(74, 79), 2, 128 + helpScroll, 20);
			graphics.drawString(helpText.substring(79, 84), 2, 146 + helpScroll, 20);
			graphics.drawString(helpText.substring(84, 90), 2, 164 + helpScroll, 20);
			graphics.drawString(helpText.substring(90, 100), 2, 182 + helpScroll, 20);
			graphics.drawString(helpText.substring(100, 110), 2, 200 + helpScroll, 20);
			graphics.drawString(helpText.substring(110, 120), 2, 218 + helpScroll, 20);
			graphics.drawString(helpText.substring(120, 130), 2, 236 + helpScroll, 20);
			graphics.drawString(helpText.substring(130, 140), 2, 254 + helpScroll, 20);
			graphics.drawString(helpText.substring(140, 150), 2, 272 + helpScroll, 20);
			graphics.drawString(helpText.substring(150, 160), 2, 290 + helpScroll, 20);
			graphics.drawString(helpText.substring(160, 166), 2, 308 + helpScroll, 20);
		} else if (menuIndex == 4) {
			graphics.setColor(4303397);
			graphics.drawString("\u5ba2\u670d\u7535\u8bdd", 88, 69, 17);
			graphics.drawString("010-00000000", 88, 88, 17);
			graphics.drawString("\u5ba2\u670d\u4fe1\u7bb1", 88, 122, 17);
			graphics.drawString("service@mail.example", 88, 141, 17);
		}
		graphics.setColor(11479999);
		// Drawn after the text, anchored at the bottom-left corner of the screen.
		graphics.drawImage(helpBackgroundImage, 0, 208, 36);
	}
}
