/*
 * Animates a star outline around the screen center on an off-screen image. Each paint takes one
 * color from a ColorCreaterSmooth, places sideMax+1 vertices at radius radius1, stepped by
 * 360·ideMax/sideMax degrees plus the rotation zRot1, and joins them with lines. It then grows or
 * shrinks radius1 and advances zRot1. radius1 swings between -maxRad and maxRad; at the top a new
 * shape, radius step and rotation step are chosen, and the next frame is cleared at both ends and
 * near zero. init must run before paint, since it creates the image, the random source and the
 * color creator.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A 2 dimensional laser pulse type animation: a star shaped figure that
 * rotates while its radius grows and shrinks.
 */
public class PulseDriver extends Visual {

	private Image m_fireImg;
	Graphics g;
	
	Random rand;
	ColorCreaterSmooth colorCreaterSmooth;
	int newx2, newy2, counter, chooser, eith, quat, limit;

	int colour;
	int[] simp;
	long z, newStarCalledTime;
	int newx, newy, newz, zAngle, yAngle, xAngle, perspx, perspy, centerX, centerY, centerZ;

	int[][] palette;
	int numClrs;
	int curClr;
	int startClr;
	int radius2, radius1, radius3, radius4, radius5, maxRad, zRot1, zRotIncr1,
		xRot1, xRotIncr1, yRot1, yRotIncr1, sinxRot1, cosxRot1, sinyRot1,
		cosyRot1, ideMax, sideMax, radIncr1, radIncr2, radIncr6, clrIncr;
	boolean rad1Shrinking, first, drawPoly;
	boolean eraseOn, pointsOn, threeDOn;
	int pointSize, halfPointSize;
	long eraseOffStartTime, pointsOnStartTime;
	int[] polysX;
	int[] polysY;
	int numPolys, viewDist, x = 0, y = 0, oldx = 0, oldy = 0;

	int ColorIncr;
	String test = "";
	long timeToCall;
	{
		numClrs = 256;
		curClr = 0;
		startClr = 0;
		ideMax = 0;
		sideMax = 0;

		radIncr1 = 2;
		radIncr2 = 2;
		radIncr6 = 10;

		rad1Shrinking = false;
		first = true;

		drawPoly = true;
		eraseOn = pointsOn = threeDOn = false;

		numPolys = 5;
	}

	
	private int maxR, maxG, maxB;
	private int minG, minB;
	private int minR;
	private int rRelative, gRelative, bRelative;
	
	
	
	public void init(String args) {
		
		if (s_screenWidth >= 210) {
			AstralEffects.setloopDelay(5);
		}
		else if (s_screenWidth < 210 && s_screenWidth >= 160) {
			AstralEffects.setloopDelay(12);
		}
		else {
			AstralEffects.setloopDelay(18);
		}
		
		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();
		
		limit = 0;
		
		rand = new Random(System.currentTimeMillis());

		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		centerZ = centerY;
		
		// maxRad is 1.5 times half the height, e.g. a 160-pixel-high screen gives centerY 80 and
		// maxRad 120, past the top and bottom edges; radius1 starts at -maxRad, one end of its
		// swing.
		maxRad = (centerY * 30)/20;
		radius2 = maxRad;
		radius1 = -maxRad;
		radius3 = maxRad / 2;
		radius4 = maxRad / 4;
		simp = new int[3];
		ColorIncr = 5;
		eith = 7125; // upper limit for zRotIncr1
		// Threshold below which selectNewStarValues replaces the rotation step with eith.
		quat = 1425;

		zRot1 = 0;
		zRotIncr1 = 0;
		xRot1 = 0;
		xRotIncr1 = 0;
		yRot1 = 0;
		yRotIncr1 = 0;

		polysX = new int[20];// room for up to 20 vertices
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
		
		colorCreaterSmooth = new ColorCreaterSmooth(this, (maxr/2), (maxg/2), (maxb/2),
				maxr, maxg, maxb, ColorIncr, 55);
		
		selectNewStarValues();
	}
	
	protected void paint() {
		// The first frame and each frame after an erase request start from black; otherwise
		// earlier frames stay and leave trails.
		if (eraseOn || first) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, s_screenWidth, s_screenHeight);
			eraseOn = false;
			first = false;
		}
		
		// When the draw falls below 10, new color limits are picked.
		if (RandomLibrary.Intervall(rand,0,10000) < 10) {
			randomize();
		}
			
		calculate(g);
		
		paintCommands(g);
	}
	

	protected void CalculatePostionsnotThreeD() {
		// have to shift polys to center of screen to look good
		x += centerX;
		y += centerY;
	}

	protected void drawPoints(Graphics g, int maxPointSize, int maxSqdDist) {
		newx2 = x - centerX;
		newy2 = y - centerY;
		// The point grows with its squared distance from the center. The +1 keeps the divisor
		// above 0.
		pointSize = ((maxPointSize*((newx2*newx2) + (newy2*newy2))/(maxSqdDist+1))+2);
		// A point larger than a twentieth of the width is cut to a thirty-fifth, e.g. width 176:
		// sizes above 8 drop to 5; a vertex at the center gets 0 + 2 = 2.
		if (pointSize > s_screenWidth/20)
			pointSize = s_screenWidth/35;
		halfPointSize = pointSize/2;
		g.fillArc(x-pointSize, y-pointSize,2*pointSize, 2*pointSize,0,360);
	}

	protected void drawLines(Graphics g) {
		curClr += clrIncr;
		if (curClr >= 256) {
			curClr -= 256;
		}
		else if (curClr < 0)
			curClr += 256;
		g.drawLine(oldx, oldy, x, y);
	}

	protected void drawLinesAndPoints(Graphics g) {
		int side;

		int maxPointSize = 20;
		int maxSqdDist = (centerX*centerX) + (centerY*centerY);
		int combine = 1;
		
		for (side = 0; side <= sideMax; side++) {
			// Vertex angles step by 360·ideMax/sideMax, e.g. ideMax 2, sideMax 5 gives 0, 144,
			// 288, 432, 576, 720, a five-pointed star whose last vertex points the same way as the
			// first, closing the figure.
			zAngle = (360 * side * ideMax) / sideMax;
			zAngle += zRot1; // current rotation offset
			// The product is divided by 100000 to undo the table's scale; a negative radius1 puts
			// each vertex on the opposite side of the center.
			x = (int) ((long) TrigLookupTable.getCosinus(zAngle) * radius1 / 100000L);
			y = (int) ((long) TrigLookupTable.getSinus(zAngle)
					* radius1 / 100000L);

			CalculatePostionsnotThreeD();

			if (pointsOn) {
				drawPoints(g, maxPointSize, maxSqdDist);
			}
			if (side > 0 && !pointsOn) {
				drawLines(g);
			}
			// polysX has 20 slots and sideMax is at most 13 here, so indices 0 to 13 fit.
			polysX[side] = x;
			polysY[side] = y;
			oldx = x;
			oldy = y;
		}
	}

	protected void changeRadie() {
		if (rad1Shrinking) {
			// Shrinking continues while radius1 is at or above -maxRad, so it can end up to one
			// step below it.
			if (radius1 >= -maxRad) {
				radius1 -= (radIncr1);
			}
			else {
				rad1Shrinking = false;
				eraseOn = true;
			}
		}
		else {
			if (radius1 < maxRad) {
				radius1 += (radIncr2);
			}
			else {
				// New shape and steps are chosen only at the top of the swing.
				rad1Shrinking = true;
				eraseOn = true;
				selectNewStarValues();
			}
		}
		counter++;
		// clear the screen when the figure passes through the center
		if (radius1 == 0 || radius1 == 1 || radius1 == -1 || radius1 == 2 || radius1 == -2) {
			eraseOn = true;
		}
	}

	protected void drawPolygons(Graphics g) {
		if (drawPoly) {
			curClr++;
			if (curClr >= 256)
				curClr -= 256;
			else if (curClr < 0)
				curClr += 256;
			boolean paint = true;
			// Once an edge spans more than a quarter of the width on either axis, paint stays
			// false and the remaining edges of this loop are skipped.
			for (int side = 0; side <= sideMax - 1; side++) {
				// stop drawing once an edge gets longer than a quarter of the screen width
				if (polysX[side] - polysX[side+1] > s_screenWidth/4 ||
						polysX[side] - polysX[side+1] < -s_screenWidth/4 ||
						polysY[side] - polysY[side+1] > s_screenWidth/4 ||
						polysY[side] - polysY[side+1] < -s_screenWidth/4)
					paint = false;
				if (paint)
					g.drawLine(polysX[side], polysY[side], polysX[side + 1], polysY[side + 1]);
			}
		}
	}

	private void calculate(Graphics g) {
		// curClr restarts from startClr each frame, and startClr moves by one per frame, wrapping
		// at 256.
		curClr = startClr;
		simp = colorCreaterSmooth.createColor();
		g.setColor(simp[0], simp[1], simp[2]);
		drawLinesAndPoints(g);
		// The radius changes after the vertices are stored, so drawPolygons draws the same
		// positions as this frame's lines.
		changeRadie();
		drawPolygons(g);

		incrementRotation();

		timeToCall = System.currentTimeMillis();
		
		startClr++;
		if (startClr >= 256)
			startClr -= 256;
	}

	protected void incrementRotation() {
	// Adds zRotIncr1/1000 whole degrees: with zRotIncr1 7125 and zRot1 350, (350000 + 7125)/1000 =
	// 357; the next frame gives 364, which wraps to 4.
	zRot1 = ((1000 * zRot1) + zRotIncr1)/1000;
	if (zRot1 >= 360)
		zRot1 -= 360;
	if (zRot1 < 0)
		zRot1 += 360;
	}


	protected void selectNewStarValues() {
		newStarCalledTime = System.currentTimeMillis();
		// Draws 0 to 139 and divides by 10, giving case 0 to 13, one case each.
		chooser = RandomLibrary.Intervall(rand,0,140)/10;
		
		switch (chooser) {
		case 0: ideMax = 1;sideMax = 13;break;
		case 1: ideMax = 2;sideMax = 13;break;
		case 2: ideMax = 1;sideMax = 12;break;
		case 3: ideMax = 2;sideMax = 12;break;
		case 4: ideMax = 1;sideMax = 10;break;
		case 5: ideMax = 2;sideMax = 10;break;
		case 6: ideMax = 1;sideMax = 9;break;
		case 7: ideMax = 2;sideMax = 9;break;
		case 8: ideMax = 1;sideMax = 8;break;
		case 9: ideMax = 2;sideMax = 8;break;
		case 10: ideMax = 1;sideMax = 7;break;
		case 11: ideMax = 1;sideMax = 6;break;
		case 12: ideMax = 5;sideMax = 6;break;
		case 13: ideMax = 4;sideMax = 5;break;
		}
	
		// If ideMax is a multiple of sideMax, every vertex falls at the same angle, so another
		// shape is drawn.
		if (ideMax % sideMax == 0) {
			selectNewStarValues();
		}
			
		radIncr1 = 2 + RandomLibrary.Intervall(rand,0,4);
		radIncr2 = radIncr1;// used for both growing and shrinking
		clrIncr = 1 + RandomLibrary.Intervall(rand,0,20);
		
			// limit is redrawn until it is below eith, leaving 1000 to 7124.
			do {
				limit = 1000 + RandomLibrary.Intervall(rand,0,56000);
			} while (limit >= eith);

			do {
				zRotIncr1 = 1 + RandomLibrary.Intervall(rand,0,1000);
			}while (zRotIncr1 > limit);
			// A step below quat is raised to eith, which gives zRot1 seven degrees a frame.
			if (zRotIncr1 < quat) {
				zRotIncr1 = eith;
			}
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


	/**
	 * Picks new random color limits for the color creator.
	 */
	public void randomize() {	
		maxR = 105 + RandomLibrary.Intervall(rand, 0, 150);
		maxG = 105 + RandomLibrary.Intervall(rand, 0, 150);
		maxB = 105 + RandomLibrary.Intervall(rand, 0, 150);
		rRelative = RandomLibrary.Intervall(rand, 0, 10);// shoots for 0 -> maxR range
		gRelative = RandomLibrary.Intervall(rand, 0, 100)/10; // shoots for 0 - > maxG range
		bRelative = RandomLibrary.Intervall(rand, 0, 100)/10; // shoots for 0 -> maxB range
		// Each minimum is a tenth step of its maximum, from 0 up to nine tenths of it.
		minR = (rRelative * maxR)/10;
		minG = (gRelative * maxG)/10;
		minB = (bRelative * maxB)/10;
		try {
			// Any exception from reset is printed and the frame continues.
			colorCreaterSmooth.reset(maxR, maxG, maxB, minR, minG, minB);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Image getImage() {
		return m_fireImg;
	}

}
