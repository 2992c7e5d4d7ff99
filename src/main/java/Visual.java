/*
 * Abstract base for full-screen visual effects: the constructor copies the canvas size from
 * AstralCanvas into static fields shared by every subclass, and the subclasses implement init,
 * painting, image access and release. paintCommands draws the soft-key overlays on a subclass's
 * graphics: a white Menu box at bottom left and a red speed box at bottom right, each only while
 * AstralEffects enables it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Visual {
	// Screen dimensions
	protected static int s_screenWidth;
	protected static int s_screenHeight;
	private static boolean initSub = false;
	static Font LIST_FONT = Font.getDefaultFont();
	public int ColorIncr;
	ColorCreaterSmooth colorCreaterSmooth;

	/**
	 * Screen size must be known before a subclass's init, which sizes its buffers and centre from
	 * s_screenWidth and s_screenHeight.
	 */
	public Visual() {
		if (!initSub) {
			initSub();
		}
	}

	public abstract void init(String args);

	public abstract void garbageCollect();

	public abstract void paintVisual();

	public abstract Image getImage();

	// ---------------------------------------------------------------------------------------------------
	// Paint commands
	// ---------------------------------------------------------------------------------------------------
	protected void paintCommands(Graphics g) {
		g.setColor(255, 255, 255);
		if (AstralEffects.drawMenu) {
			// On a 176x208 screen the box starts at x 0, y 187 and is 47 pixels wide; the height
			// argument is the full screen height, so the box runs past the bottom edge.
			g.fillRect(0, 9 * s_screenHeight / 10, 27 * s_screenWidth / 100, s_screenHeight);
			g.setColor(0, 0, 0);
			g.drawLine(27 * s_screenWidth / 100, 9 * s_screenHeight / 10, 0, 9 * s_screenHeight / 10);
			g.drawLine(27 * s_screenWidth / 100, 9 * s_screenHeight / 10, 27 * s_screenWidth / 100, s_screenHeight);
		}
		g.setColor(255, 0, 0);
		if (AstralEffects.speedCounter > 0) {
			// The speed box starts at 25/40 of the width, which is x 110 on a 176-pixel-wide
			// screen.
			g.fillRect(25 * s_screenWidth / 40, 9 * s_screenHeight / 10, s_screenWidth, s_screenHeight);
		}
		g.setFont(LIST_FONT);
		g.setColor(0, 0, 0);
		if (AstralEffects.speedCounter > 0) {
			// The speed shown is the loop delay counted down from 100: a delay of 50 shows
			// Speed:50, and a delay of 60 shows Speed:40.
			int speed = 100 - AstralEffects.loopDelay;
			g.drawString("Speed:" + speed, 66 * s_screenWidth / 100, 90 * s_screenHeight / 100, Graphics.TOP | Graphics.LEFT);

			g.setColor(0, 0, 0);
			g.drawLine(25 * s_screenWidth / 40, 9 * s_screenHeight / 10, 25 * g.getClipWidth() / 40, g.getClipHeight());
			g.drawLine(25 * s_screenWidth / 40, 9 * s_screenHeight / 10, g.getClipWidth(), 9 * s_screenHeight / 10);
		}
		if (AstralEffects.drawMenu) {
			g.setColor(0, 0, 0);
			g.drawString("Menu", 0, 90 * s_screenHeight / 100, Graphics.TOP | Graphics.LEFT);
		}

	}

	private static final void initSub() {

		// Get the screen dimensions
		s_screenWidth = AstralCanvas.getCanvasWidth();
		s_screenHeight = AstralCanvas.getCanvasHeight();

	}

}
