/*
 * Draws a rotating star polygon that grows out from the screen centre into an offscreen image,
 * with colours from a smooth colour generator. init sets up the geometry and picks the first star.
 * Each paintVisual call runs paint, which may clear the screen, flips fill mode at random and
 * sometimes picks a new colour range before calculate draws one frame. calculate computes the
 * vertices with the current radius and rotation, advances the radius, draws the outline and fill
 * when enabled and advances the rotation. When the radius runs out, changeRadie calls
 * selectNewStarValues to choose a new star shape and rotation speed.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class GeneSplicer extends Visual {
	/**
	 * Offscreen buffer drawn into by every frame; getImage returns it.
	 */
	private Image m_fireImg;

	Graphics g;

	Random rand;

	ColorCreaterSmooth colorCreaterSmooth;

	// point variables
	int newx2;

	int newy2;

	int eith;

	int quat;

	int limit;

	int colour;

	int counter;

	/**
	 * Current colour as red, green, blue from the colour generator, reused for the polygon fill.
	 */
	int[] simp;

	long z;

	long newStarCalledTime;

	int newx;

	int newy;

	int newz;

	int zAngle;

	int yAngle;

	int xAngle;

	int perspx;

	int perspy;

	int centerX;

	int centerY;

	int centerZ;

	// color variables
	int[][] palette;

	int numClrs = 256;

	int curClr = 0;

	int startClr = 0;

	// star dimension variables
	int radius2;

	int radius1;

	int radius3;

	int radius4;

	int radius5;

	int maxRad;

	// rotation variables
	int zRot1;

	int zRotIncr1;

	int sinxRot1;

	int cosxRot1;

	int sinyRot1;

	int cosyRot1;

	// shape of star variables

	int ideMax = 0;

	int sideMax = 0;

	int radIncr1;

	// increment for radius1
	int radIncr2;

	/**
	 * Which of the sixteen star shapes selectNewStarValues picked.
	 */
	int chooser = -1;

	// flags

	boolean rad1Shrinking = false;

	boolean drawPoly = false; // whether to fill in polygon

	boolean first = true; // just started

	boolean eraseOn = false;

	boolean pointsOn = false;

	boolean threeDOn = false;

	// point variables

	int pointSize;

	int halfPointSize;

	long eraseOffStartTime;

	long pointsOnStartTime;

	// polygon variables

	int[] polysX;

	int[] polysY;

	int numPolys = 5;

	int viewDist;

	int x = 0;

	int y = 0;

	int oldx = 0;

	int oldy = 0;

	int ColorIncr;

	String test = "";

	long timeToCall;

	private int maxR;

	private int maxG;

	private int maxB;

	private int minG;

	private int minB;

	private int minR;

	private int rRelative;

	private int gRelative;

	private int bRelative;

	public void init(String args) {
		// Wider screens get shorter loop delays: 12 from 220 pixels, 25 from 160, 42 below that.
		if (s_screenWidth >= 220)
			AstralEffects.setloopDelay(12);
		else if (s_screenWidth < 220 && s_screenWidth >= 160)
			AstralEffects.setloopDelay(25);
		else
			AstralEffects.setloopDelay(42);

		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();

		limit = 0;
		rand = new Random(System.currentTimeMillis());
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		centerZ = centerY;
		// Largest radius, 1.5 times half the height; radius1 starts at its negative and climbs
		// toward 0.
		maxRad = ((centerY * 30) / 20);
		radius2 = maxRad;
		radius1 = -maxRad;
		radius3 = maxRad / 2;
		radius4 = maxRad / 4;
		simp = new int[3];
		// Rotation speed bounds for selectNewStarValues: quat is 7125 / 5 = 1425.
		eith = 7125;
		quat = eith / 5;
		zRot1 = 0;
		zRotIncr1 = 0;
		polysX = new int[20];
		polysY = new int[20];
		newx = 0;
		newy = 0;
		newz = 0;
		zAngle = 0;
		yAngle = 0;
		xAngle = 0;
		perspx = 0;
		perspy = 0;
		z = centerZ;
		viewDist = s_screenWidth * 10;

		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);

		// ColorIncr is still 0 here; selectNewStarValues sets the real colour step right
		// afterwards.
		colorCreaterSmooth = new ColorCreaterSmooth(this, maxr / 2, maxg / 2,
				maxb / 2, maxr, maxg, maxb, ColorIncr, 55);
		selectNewStarValues();
	}

	// sets flags for drawing lines, points, or polygons
	protected void paint() {
		int radIncr1Adjust;
		// Caps the factor at 9 for the randomize chance below; with radIncr1 at 5 a new colour
		// range comes when the draw from 0..5000 falls below 360.
		if (radIncr1 < 9) {
			radIncr1Adjust = radIncr1;
		} else
			radIncr1Adjust = 9;

		// Clears the screen on the first frame, so later frames draw over what is already there.
		if (eraseOn || first) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, s_screenWidth, s_screenHeight);
			eraseOn = false;
			first = false;
		}

		// Fill mode turns on when a draw from 0..13 hits 5 and off when a draw from 0..25 hits 8.
		if (!drawPoly) {
			if (RandomLibrary.Intervall(rand, 0, 13) == 5)
				drawPoly = true;
		} else {
			if ((RandomLibrary.Intervall(rand, 0, 25) == 8))
				drawPoly = false;
		}

		if ((RandomLibrary.Intervall(rand, 0, 75) == 1))
			pointsOn = false;
		if ((RandomLibrary.Intervall(rand, 0, 75) == 2))
			pointsOn = false;
		if ((RandomLibrary.Intervall(rand, 0, 5000) < radIncr1Adjust * 72))
			randomize();

		calculate(g);
		paintCommands(g);

	} // end paint

	// moves the current point relative to the screen centre
	protected void CalculatePostionsnotThreeD() {
		x += centerX;
		y += centerY;
	}

	protected void drawPoints(Graphics g, int maxPointSize, int maxSqdDist)
	{
		newx2 = x - centerX;
		newy2 = y - centerY;
		// The integer division is 0 for any point closer to the centre than the screen corner, so
		// such points get size 2.
		pointSize = maxPointSize
				* (((newx2 * newx2) + (newy2 * newy2)) / (maxSqdDist + 1)) + 2;

		// A size above a twentieth of the width drops to a thirty-fifth of it.
		if (pointSize > (s_screenWidth / 20)) {
			pointSize = s_screenWidth / 35;
		}
		halfPointSize = pointSize / 2;
		g.fillArc(x - halfPointSize, y - halfPointSize, 2 * pointSize,
				2 * pointSize, 0, 360);

	}
	protected void drawLines(Graphics g)
	{
		g.drawLine(oldx, oldy, x, y);

	}

	// computes the star's vertex positions
	protected void drawLinesAndPoints(Graphics g) {
		int maxPointSize = 20;
		int maxSqdDist = centerX * centerX + centerY * centerY;
		int combine = 1;

		for (int side = 0; side <= sideMax; side++) {
			// For sideMax 7 and ideMax 9, side 1 lands at 360 * 9 / 7 = 462 degrees; side sideMax
			// lands on a whole number of turns, closing the star on vertex 0.
			zAngle = 360 * side * ideMax / sideMax;
			zAngle += zRot1;
			// radius1 is negative while the star grows, which puts each vertex on the opposite
			// side of the centre.
			x = (int) ((TrigLookupTable.getCosinus(zAngle) * (long) radius1) / 100000L);
			y = (int) ((TrigLookupTable.getSinus(zAngle) * (long) radius1) / 100000L);
			CalculatePostionsnotThreeD();
			polysX[side] = x;
			polysY[side] = y;
			oldx = x;
			oldy = y;
		}
	}

	// shrinks and expands star
	protected void changeRadie() {
		// radius1 climbs by radIncr2 each frame; with maxRad 156 it passes 0 after 32 steps, and
		// the next frame resets it and picks a new star.
		if (radius1 < 0) {
			radius1 += radIncr2;
		} else {
			radius1 = -maxRad;
			selectNewStarValues();
		}
	}

	protected void drawPolygons(Graphics g) {

		if (drawPoly) {
			// Draws sideMax edges between consecutive vertices; side + 1 reaches at most sideMax,
			// the last array slot.
			for (int side = 0; side <= (sideMax - 1); side++) {
				g.drawLine(polysX[side], polysY[side], polysX[side + 1],
						polysY[side + 1]); // draw outline
			}
			g.setColor(simp[0], simp[1], simp[2]);
			PolygonGraphics.fillPolygon(g, polysX,
					polysY); // fill

		}
	}

	// rotates the star on the z-axis
	protected void incrementRotation() {
		// Adds zRotIncr1 / 1000 degrees, cut to a whole number; with 7125, zRot1 10 becomes (10000
		// + 7125) / 1000 = 17.
		zRot1 = (zRot1 * 1000 + zRotIncr1) / 1000;
		if (zRot1 >= 360)
			zRot1 -= 360;
		if (zRot1 < 0)
			zRot1 += 360;
	}

	// picks a new star shape, colour speed and rotation speed
	protected void selectNewStarValues() {
		newStarCalledTime = System.currentTimeMillis();
		ColorIncr = 1;

		// Colour step becomes 1 plus a tenth of a hundred-scaled draw, giving about 1 to 11.
		ColorIncr += RandomLibrary.Intervall(rand, 0, 1000) / 100;

		colorCreaterSmooth.setIncr(ColorIncr);

		// Maps 0..159 to indices 0..15, one case each.
		chooser = RandomLibrary.Intervall(rand, 0, 160) / 10;

		switch (chooser) {
		case 0:
			sideMax = 7;
			ideMax = 9;
			break;

		case 1:
			sideMax = 7;
			ideMax = 16;
			break;

		case 2:
			sideMax = 7;
			ideMax = 19;
			break;
		case 3:
			sideMax = 7;
			ideMax = 23;
			break;

		case 4:
			sideMax = 7;
			ideMax = 26;
			break;

		case 5:
			sideMax = 7;
			ideMax = 30;
			break;

		case 6:
			sideMax = 13;
			ideMax = 2;
			break;

		case 7:
			sideMax = 13;
			ideMax = 15;
			break;

		case 8:
			sideMax = 11;
			ideMax = 2;
			break;

		case 9:
			sideMax = 11;
			ideMax = 9;
			break;

		case 10:
			sideMax = 11;
			ideMax = 13;
			break;

		case 11:
			sideMax = 11;
			ideMax = 24;
			break;
		case 12:
			sideMax = 9;
			ideMax = 7;
			break;

		case 13:
			sideMax = 9;
			ideMax = 16;
			break;

		case 14:
			sideMax = 9;
			ideMax = 24;
			break;

		case 15:
			sideMax = 9;
			ideMax = 34;
			break;
		}

		// vertex arrays for the new shape
		polysX = new int[(sideMax + 1)];
		polysY = new int[(sideMax + 1)];
		// When ideMax is a multiple of sideMax every vertex falls on the same angle, so another
		// shape is drawn.
		if (ideMax % sideMax == 0) // go again
			selectNewStarValues();
		radIncr2 = 5;
		radIncr1 = 5;
		do {
			// limit is redrawn until it is below 7125, and the rotation speed is redrawn until it
			// is at most limit.
			limit = 1000 + RandomLibrary.Intervall(rand, 0, 56000);
		} while (limit >= eith);
		do {
			zRotIncr1 = 1 + RandomLibrary.Intervall(rand, 0, 1000);
		} while (zRotIncr1 > limit);
		// Speeds below 1425 are replaced by 7125, about 7 degrees a frame.
		if (zRotIncr1 < quat) {
			zRotIncr1 = eith;
		}
	}

	private void calculate(Graphics g) {

		curClr = startClr;
		simp = colorCreaterSmooth.createColor();

		g.setColor(simp[0], simp[1], simp[2]);

		// Vertices use the radius from before changeRadie moves it, so the shape drawn matches
		// this frame's colour and rotation.
		drawLinesAndPoints( g);
		changeRadie();
		drawPolygons( g);
		incrementRotation();

		timeToCall = System.currentTimeMillis();
		// color rotation
		startClr++;
		// startClr cycles through 0..255 and wraps to 0.
		if (startClr >= 256)
			startClr -= 256;

	}

	public void garbageCollect() {
		m_fireImg = null;
		rand = null;
		simp = null;
		polysX = null;
		polysY = null;
		colorCreaterSmooth.garbageCollect();
		colorCreaterSmooth = null;
	}

	public void manageKeyPress(int keyCode) {
		boolean handled = true;
	}

	public void paintVisual() {
		paint();
	}

	public void randomize() {
		maxR = 55 + RandomLibrary.Intervall(rand, 0, 200);
		maxG = 105 + RandomLibrary.Intervall(rand, 0, 150);
		maxB = 105 + RandomLibrary.Intervall(rand, 0, 150);
		// Gives 0..9 tenths, so each minimum is 0 to 90 percent of its maximum.
		rRelative = RandomLibrary.Intervall(rand, 0, 100) / 10;
		gRelative = RandomLibrary.Intervall(rand, 0, 100) / 10;
		bRelative = RandomLibrary.Intervall(rand, 0, 100) / 10;

		minR = rRelative * maxR / 10;
		minG = gRelative * maxG / 10;
		minB = bRelative * maxB / 10;

		try {
			// A failing reset is only printed and painting carries on.
			colorCreaterSmooth.reset(maxR, maxG, maxB, minR, minG, minB);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Image getImage() {
		return m_fireImg;
	}

}
