package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a splash image for 5 s, then a progress bar that its own worker thread advances by
 * stepSize every 50 ms.
 */
public class LoadingCanvas extends Canvas implements Runnable {
	
	// Display variables;
	private int stepPixels, barX, barY;
	public int screenWidth, screenHeight;

	// Properties of loading bar
	public int maxProgress, barHeight, stepSize;   

	// Colours of bar and background
	public int borderColor, fillColor;
	private int backgroundColor = 0xFFFFFF;

	// Text and font of the loading message
	private String message = "";
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	// Images to display on this canvas
	private Image logoImage;
	private Image boxImage;
	private Image firstImage;

	// Miscellaneous
	private boolean showSplash = true;
	private boolean firstFrame = true;
	private volatile int progress = 0;
	private int offset = 0;

	// Constructor
	public LoadingCanvas(int maxProgress, int barHeight, int stepSize, int borderColor, int fillColor, String message) {
		setFullScreenMode(true);

		// Get display dimensions
		screenWidth = getWidth();
		screenHeight = getHeight();

		// Set graphical parameters
		this.maxProgress = maxProgress;
		this.barHeight = barHeight;
		this.stepSize = stepSize;
		// Zero selects the default colour, so pure black cannot be chosen for the border or the
		// fill.
		this.borderColor = (borderColor == 0) ? 0x626466 : borderColor;
		this.fillColor = (fillColor == 0) ? 0x00AB9D : fillColor;
		// message must not be null; an empty string is replaced by a default.
		this.message = (message.equals("")) ? "Loading......" : message;

		// Set up layout
		computeLayout();
		loadImages();
	}

	/**
	 * Field initialisers run before the constructor body, so this thread exists before
	 * startLoading() is called.
	 */
	public volatile Thread worker = new Thread(this);

	// Sets up layout
	private void computeLayout() {
		stepPixels = maxProgress / stepSize;
		// The bar is maxProgress pixels wide and centred: with maxProgress 100 on a 176-pixel-wide
		// screen, barX is 38.
		barX = (screenWidth - maxProgress) / 2;
		barY = (screenHeight / 2) + 30;
	}

	private void loadImages() {
		try {
			logoImage = Image.createImage("/res/logo.png");	// The game logo to show above the loading bar
			boxImage = Image.createImage("/res/box.png");	// The box drawn at the top of the screen
			firstImage = Image.createImage("/res/first.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Paints this canvas
	public void paint(Graphics g) {
		if (showSplash) { // First show the splash image on white
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, screenWidth, screenHeight);
			if (firstImage != null)
				g.drawImage(firstImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			return;
		} else {
	 		// Runs once after the splash to clear its pixels and restart the bar from zero.
	 		if (firstFrame) { // If this is just after the first image then clear canvas
			    g.setColor(0xFFFFFF);
				g.fillRect(0, 0, screenWidth, screenHeight);
			    firstFrame = false;
			    progress = 0;
			}
			
			// Draw the loading box
			if (boxImage != null)
				g.drawImage(boxImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

			// Draw the game logo
			if (logoImage != null)
				g.drawImage(logoImage, screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);

			// Draw loading bar
			g.setColor(borderColor);
			g.drawRect(barX - 1, barY - 1, maxProgress + 1, barHeight + 1);
			g.setColor(fillColor);
			// The width is progress + stepSize, so one step is already filled when the bar first
			// appears; it stops at the bar's full width.
			g.fillRect(barX, barY, Math.min(progress + stepSize, maxProgress), barHeight);
		}
	}

	// Actually make this canvas start loading
	public void startLoading() {
		worker.start();
	}

	// Make this canvas stop loading
	public void finishLoading() {
		// Waits for the worker: 5 s of splash plus maxProgress / stepSize ticks of 50 ms, which is
		// about 5 s more with 100 and 1.
		while (progress < maxProgress) {}  // Wait for end of load bar

		// Free resources
		logoImage = null;
		boxImage = null;
		firstImage = null;
		// Once worker is null, run() leaves its loop and the thread ends.
		worker = null;
		System.gc();
	}

	public void run() { // LoadingCanvas' main thread method while its loading
		while (worker != null) {
		  try {
		    if (showSplash) {
				// Pause to make splash image show
				Thread.sleep(5000);
				showSplash = false;
		    } else {
		    	// Only the worker advances progress; any other thread running this loop would only
		    	// repaint.
		    	if (Thread.currentThread() == worker) {
					if (progress + stepSize <= maxProgress)
			        	progress += stepSize;
				}
		    }
		    
		    // Pause to slow down increments of progress bar
		    Thread.sleep(50);
		    repaint(0, 0, screenWidth, screenHeight);
		  }
		  catch (Exception e) { e.printStackTrace(); }
		}
	}
}
