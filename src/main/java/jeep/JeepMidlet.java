package jeep;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.GameCanvas;
import unnamed.LoadingCanvas;
import unnamed.NameEntryForm;

public class JeepMidlet extends MIDlet implements Runnable {
	
	// The JeepMidlet and Runnable interface fields
	private volatile Thread loaderThread = null;
	public static Random random = new Random();
	public static JeepMidlet instance;
	public static GameCanvas game;
	public static NameEntryForm nameEntryForm;
	private LoadingCanvas loadingCanvas;
	public boolean started = false;

	// The MIDlet constructor
	public JeepMidlet() {
		// started is always false here, since the constructor runs once per instance; the body
		// below runs only when the try throws.
		if (!started) {
			try {
				// The game only starts when the billing trial class or its record store is missing
				Class.forName("com.fourthpass.billing.midp.TrialOnLaunches");
				RecordStore.openRecordStore("MASAPPEXP", false);
			} catch (Exception e) {
				e.printStackTrace();
				instance = this;

				// Show the loading/splash canvas
				loadingCanvas = new LoadingCanvas(100, 1, 1, 0, 0,
						                          "游戏装载中...");
				// run() uses loadingCanvas, and later code reads instance, so both are set before
				// the loader thread starts.
				loaderThread = new Thread(this);
				Display.getDisplay(this).setCurrent(loadingCanvas);
				loadingCanvas.startLoading();
				loaderThread.start();
				started = true;
			}
		}
	}

	// Load the game on a new thread so that the loading canvas is responsive during load
	public void run() {
		// Initialise the GameCanvas
		game = new GameCanvas(this);

		// Finish the LoadingCanvas
		loadingCanvas.finishLoading();
		// finishLoading returns only once the bar is full, so these references are dropped and the
		// game is shown after loading completes.
		loaderThread = null;
		loadingCanvas = null;
		System.gc();
		
		// Show the GameCanvas
		Display.getDisplay(this).setCurrent(game);
	}

	// Required methods of MIDlet
	public void destroyApp(boolean unconditional) {
	}
	public void pauseApp() {
	}
	public void startApp() {
	}

	// Closes the MIDlet and cleans up
	public void exitGame() {
		destroyApp(true);
	    notifyDestroyed();
	    // NameEntryForm reads instance to return to the game, so it is null only after the MIDlet
	    // is destroyed.
	    instance = null;
	}
}
