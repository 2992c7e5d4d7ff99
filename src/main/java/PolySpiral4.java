import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

/**
 * Draws rotated copies of a spiral around the center of the screen and fills
 * the bands between neighbouring copies with cycling palette colors. All
 * drawing goes to an off-screen image.
 */
public class PolySpiral4 extends Visual {

	Random rand;
	int angleDistanceAdjuster;
	int colorMode;
	Graphics buffer;
	int t;
	int radieMax;
	int sizecorr;
	int sizecorr2;
	int counter;
	
	Image bufferImage;
	int colour;
	boolean firstPalPass = true;
	int arrayIndexCount;
	int centerX;
	int centerY;
	int[] xPoints;
	int[] yPoints;
	int[] radies;
	int[] simp1;
	int rotAngle;
	int rotAngle2;
	int nuPolySpiral4s;
	int[][] polysX;
	int[][] polysY;
	int[] bgClr;
	int[] PolySpiral4Clr;
	int vertices; //number of points on each spiral
	boolean PolySpiral4In = true;
	int[] black;
	int[] white;
	int angle;
	int screenSizeAdjuster;
	int angleDistance;
	int r;
	int x = 0;
	int y = 0;
	
	ColorCreaterSmooth rb1;
	int colorIncr;
	
	private Image image;
	Graphics g;
	boolean newColors = false;
	boolean billsColors;
	int[][] palette;
	int[][] palette2;
	int numClrs = 256;
	int curClr = 0;
	int clrIncr = 15;
	int clrLimit = numClrs - clrIncr;
	int redStart, greenStart, blueStart; // for random palette generation
	int startChooser;
	int[][] totalX;
	int[][] totalY;
	int totalLength;
	
	public void init(String args) {
		
		if (s_screenWidth < 140) {
			AstralEffects.setloopDelay(30);
		}
		else if (s_screenWidth < 180 && s_screenWidth >= 140) {
			AstralEffects.setloopDelay(18);
		}
		else {
			AstralEffects.setloopDelay(0);
		}
		
		// off-screen image that all drawing goes to
		image = Image.createImage(s_screenWidth, s_screenHeight);
		g = image.getGraphics();

		rand = new Random(System.currentTimeMillis());
		
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);
		setValues();
		// Three fewer polygons than spirals are built: with 9 spirals, 6 bands. Pair j joins spiral
		// j+1 to j, so pairs stop short of the last two spirals and no band closes the ring.
		totalLength = nuPolySpiral4s - 3;
		
		// Each band holds one spiral forwards and its neighbour backwards, so it needs twice the
		// vertex count, 250 points at 125 vertices.
		totalX = new int[totalLength][2 * vertices];
		totalY = new int[totalLength][2 * vertices];
		
		rb1 = new ColorCreaterSmooth(this, (maxr/2), (maxg/2), (maxb/2),
				maxr, maxg, maxb, colorIncr, 1);
		
		PolySpiral4In = true;
		// Must run before the rotation: it fills xPoints and yPoints, which the rotation reads.
		countArrayindices();
		calculateRotatedPolySpiral4Points();
		
		billsColors = true;
		// rainbow palette and random palette
		SetUpPalette();
		palette2 = new int[numClrs][3];
		CreateRandomPalette();

	}

	/**
	 * Rotates the spiral around the screen center and joins neighbouring
	 * copies into closed polygons.
	 */
	public void calculateRotatedPolySpiral4Points() {
		long mult1, mult2, mult3, mult4;
		polysX = new int[nuPolySpiral4s][vertices];
		polysY = new int[nuPolySpiral4s][vertices];
		for (int j = 0; j < nuPolySpiral4s; j++) {
			// Integer division gives a 40 degree step for 9 spirals; a count that does not divide
			// 360 leaves a gap after the last copy.
			int ang = j * (360 / nuPolySpiral4s);
			for (int i = 0; i < vertices; i++) {
				// The products are widened to long before the division by 100000, so large
				// coordinates times the lookup value cannot overflow int.
				mult1 = (long) TrigLookupTable.getCosinus(ang) * xPoints[i];
				mult2 = (long) yPoints[i] * TrigLookupTable.getSinus(ang);
				mult3 = (long) TrigLookupTable.getSinus(ang) * xPoints[i];
				mult4 = (long) TrigLookupTable.getCosinus(ang) * yPoints[i];
				// Standard 2D rotation, x' = x cos - y sin and y' = x sin + y cos, shifted to the
				// screen center.
				polysX[j][i] = centerX + (int) ((mult1 - mult2) / 100000L);
				polysY[j][i] = centerY + (int) ((mult3 + mult4) / 100000L);
			}
		}
		
		// join each pair of neighbouring spirals into one polygon
		for (int j = 0; j < totalLength; j++) {
			// first the next spiral, forwards
			int tcount = 0;
			for (int i = 0; i < vertices; i++) {
				totalX[j][tcount] = polysX[j+1][i];
				tcount++;
			}
			// then this spiral, backwards
			for (int i = 0; i < vertices; i++) {
				// Walking this spiral backwards turns the two spirals into one closed outline, not
				// a self-crossing shape.
				totalX[j][tcount] = polysX[j][vertices -1 - i];
				tcount++;
			}
			// now the Y's
			tcount = 0;
			for (int i = 0; i < vertices; i++) {
				totalY[j][tcount] = polysY[j+1][i];
				tcount++;
			}
			// then this spiral, backwards
			for (int i = 0; i < vertices; i++) {
				totalY[j][tcount] = polysY[j][vertices -1 - i];
				tcount++;
			}
		}
	}


	protected void setValues() {
		nuPolySpiral4s = 9;
		// Scales with screen width: a 98 pixel screen gives 1700, a 196 pixel screen 3400.
		screenSizeAdjuster = 1700 * s_screenWidth/98;
		vertices = 125;
		angleDistanceAdjuster = 24;
	
		colorIncr = 40;
	}

	
	/**
	 * Resets the color creator with new random maximum values.
	 */	
	public void randomize2() {
		// Each maximum falls in 105 to 255.
		rb1.reset(105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand,0,150), 105 + RandomLibrary.Intervall(rand,0,150));
	}
	
	public void countArrayindices() {
		angle = 0;
		int spiralDistanceIncreaser = 0;
		int spiralDistanceConstant = 800;
		int spiralDistanceIncreaserIncr = 3145;

		r = 0;

		xPoints = new int[vertices];
		yPoints = new int[vertices];
		radies = new int[vertices];

		for (int i = 0; i < vertices; i++) {
			// Radius grows linearly with the point index. With screenSizeAdjuster 1700, point 100
			// has 314500 * 1700 / 8000000, about 66. The long cast keeps the product from
			// overflowing.
			r = (int) (((long) screenSizeAdjuster * spiralDistanceIncreaser)/(10000L * spiralDistanceConstant));
			xPoints[i] = (r * TrigLookupTable.getCosinus(angle)) / 100000;
			yPoints[i] = (r * TrigLookupTable.getSinus(angle)) / 100000;
			radies[i] = r;
			// angle step shrinks as the radius grows
			angleDistance = angleDistanceAdjuster - ((angleDistanceAdjuster * r) / s_screenWidth);
			angle += angleDistance;
			spiralDistanceIncreaser += spiralDistanceIncreaserIncr;
		}
		
		radieMax = r;
	}

	public void garbageCollect() {
		image = null;
		rand = null;
		rb1.garbageCollect();
		rb1 = null;
		polysX = null;
		polysY = null;
		xPoints = null;
		yPoints = null;
		radies = null;
	}

	public void manageKeyPress(int keyCode) {
		boolean handled = true;
	}

	public void paintVisual() {
		paint();
	}

	public void paint() {
		counter++;
		// About 25 frames in 4000 pick new colors.
		if (RandomLibrary.Intervall(rand,0,4000) < 25) {
			selectColors();
		}
		
		if (!billsColors && RandomLibrary.Intervall(rand,0,1000) < 40)
			CreateRandomPalette();
		
		// blue background
		g.setColor(0,0,255);
		g.fillRect(0,0,s_screenWidth, s_screenHeight);
		
		for (int j = 0; j < totalLength; j++) {
			if (billsColors) {
				g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
				curClr += clrIncr;
				// Keeps curClr below clrLimit, so curClr plus clrIncr stays inside the 256 entry
				// palette.
				if (curClr >= clrLimit)
					curClr -= clrLimit;
			}
			else {
				g.setColor(palette2[curClr][0], palette2[curClr][1], palette2[curClr][2]);
				curClr += clrIncr;
				if (curClr >= clrLimit)
					curClr -= clrLimit;
			}
			
			// shift the drawing order every frame so a different
			// polygon ends up in the back
			int j2 = j+1000-counter;
			// Java's % keeps the sign of the left side, so a negative j2 is shifted into 0 to
			// totalLength - 1 here.
			if (j2 < 0) j2 = j2 % totalLength + totalLength;
			j2 = j2 % totalLength;
			PolygonGraphics.fillPolygon(g, totalX[j2], totalY[j2]);
		}
		
		paintCommands(g);
	}

	protected void selectColors() {
		CreateRandomPalette();
		
		SetUpPalette();
		
		billsColors = true;
		if (RandomLibrary.Intervall(rand, 0, 100) < 50) {
			colorIncr = 1;
			rb1.setIncr(colorIncr);
			newColors = true;
		} else {
			colorIncr = 17;
			rb1.setIncr(colorIncr);
			newColors = false;
		}
	}
	
	/**
	 * Creates the palette from 5 different color spans merged into one array (palette index)
	 */
	private void SetUpPalette() {
		// Five bands fill all 256 entries. Each band steps one channel by 5 per entry, so 51 steps
		// cover 0 to 255.
		palette = new int[numClrs][3];
		int r = 255, g = 0, b = 0;
		// red to yellow
		for (int i = 0; i <= 50; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g += 5;
		}
		// yellow to green
		r = 255; g = 255; b = 0;
		for (int i = 51; i <= 101; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r -= 5;
		}
		// green to blue
		r = 0; g = 255; b = 0;
		for (int i = 102; i <= 152; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g -= 5;
			b += 5;
		}
		// blue to magenta
		r = 0; g = 0; b = 255;
		for (int i = 153; i <= 203; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r += 5;
		}
		// magenta to red
		r = 255; g = 0; b = 255;
		// The last band has 52 entries, so blue ends at 0 after going 255 down to 0.
		for (int i = 204; i <= 255; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			b -= 5;
		}
		clrIncr = 15;
		// Leaves a margin of clrIncr at the top of the palette so the wrap in paint never indexes
		// past 255.
		clrLimit = numClrs - clrIncr;
	}
	//end of color palette
	
	/**
	 * Finds color for random color generation
	 *
	 */
	protected void chooseStartColors() {
		if (!billsColors) {// use 2nd color schemes
			// Only redrawn while the random palette is in use; otherwise the last choice is kept.
			// Draws 0 to 11, one case each.
			startChooser = RandomLibrary.Intervall(rand, 0, 12);
		}
		switch (startChooser) {
		case 0:
			redStart = 86; greenStart = 1; blueStart = 55;
			break;
		case 1:
			redStart = 218; greenStart = 140; blueStart = 245;
			break;
		case 2:
			redStart = 250; greenStart = 101; blueStart = 126;
			break;
		case 3:
			redStart = 83; greenStart = 103; blueStart = 101;
			break;
		case 4:
			redStart = 212; greenStart = 123; blueStart = 252;
			break;
		case 5:
			redStart = 147; greenStart = 246; blueStart = 137;
			break;
		case 6:
			redStart = 32; greenStart = 31; blueStart =50;
			break;
		case 7:
			redStart = 12; greenStart = 27; blueStart = 116;
			break;
		case 8:
			redStart = 188; greenStart = 225; blueStart = 253;
			break;
		case 9:
			redStart = 230; greenStart = 250; blueStart = 227;
			break;
		case 10:
			redStart = 231; greenStart = 232; blueStart = 37;
			break;
		case 11:
			redStart = 52; greenStart = 204; blueStart = 82;
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Creates the palette from random numbers according to a set algorithium.
	 */
	private void CreateRandomPalette() {
		int x, rr = 0, gg = 0, bt = 0;
		chooseStartColors();
		
		// Only the first palette starts from the chosen color; later palettes start the channels
		// from 0.
		if (firstPalPass) {
			rr = redStart; gg = greenStart; bt = blueStart;
			firstPalPass = false;
		}
		
		// generate three color change values between -2 and 2 (not 0)
		int rIncr = 0, gIncr = 0, bIncr = 0, c, d;
		c = 5;
		// With c = 5, d is 2, so the draw minus d gives -2 to 2; a 0 is drawn again so every
		// channel keeps changing.
		d = ((c-1)/2);
		do {
			rIncr = RandomLibrary.Intervall(rand, 0, c) - d;
		} while (rIncr == 0);
		do {
			gIncr = RandomLibrary.Intervall(rand, 0, c) - d;
		} while (gIncr == 0);
		do {
			bIncr = RandomLibrary.Intervall(rand, 0, c) - d;
		} while (bIncr == 0);

		int index = 0;
		//red green blue 0-255, values outside are reflected back into range
		for (index = 0; index < 256; index++) {
			x = rr;

			// Reflects a channel at 0 and 255: 260 becomes 250 and -7 becomes 7. This repeats
			// until the value is in range, so one palette can go past the bounds more than once.
			do {
				if (x > 255) 
					x = 255 - (x - 255);
				if (x < 0) 
					x = -x;
			} while (x > 255 || x < 0);
			
			int red = x;

			x = gg;

			do {
				if (x > 255)
					x = 255 - (x-255);
				if (x < 0)
					x = -x;
			} while (x > 255 || x < 0);
			int green = x;

			x = bt;

			do {
				if (x > 255)
					x = 255 - (x-255);
				if (x < 0)
					x = -x;
			} while (x > 255 || x < 0);
			int blue = x;

			palette2[index][0] = red;
			palette2[index][1] = green;
			palette2[index][2] = blue;

			//adds the color increment
			rr += rIncr;
			gg += gIncr;
			bt += bIncr;
		}
	}
	//end of 2nd palette
	
	public Image getImage() {
		return image;
	}
}
