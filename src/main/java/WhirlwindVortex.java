/*
 * Draws a whirlwind of coloured quadrilaterals into an off-screen image. init fixes the sizes in
 * setValues, then countArrayindices traces one spiral whose angular step shrinks as the radius
 * grows. calculateRotatedWhirlwindVortexPoints copies that spiral at eight rotations and joins
 * neighbouring copies into four-corner polygons held in totalX and totalY. Each paint call fills
 * those polygons with colours taken through the shared cursor curClr and overlays the command
 * boxes, and getImage hands the result to the caller.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class WhirlwindVortex extends Visual {
	Random rand;
	int angleDistanceAdjuster, colorMode;
	Graphics buffer;
	int t, radieMax;
	int sizecorr, sizecorr2, mode;
	Image bufferImage;
	int colour;
	boolean paintBackground = true;
	int centerX, centerY, counter;
	int[] xPoints, yPoints, radies, simp1;
	int spiralOrbits;
	int[][] polysX, polysY;
	int[] bgClr, WhirlwindVortexClr;
	int vertices;
	boolean WhirlwindVortexIn = true;
	int angle, screenSizeAdjuster, angleDistance, r;
	int x = 0;
	int y = 0;
	ColorCreaterSmooth rb1;
	ColorCreaterSmooth rb2;
	int colorIncr;
	private Image image;
	Graphics g;
	boolean billsColors;
	/**
	 * totalX and totalY hold one row of four corner coordinates per polygon.
	 */
	int[][] palette, palette2, totalX, totalY;
	private int[] colorValues;
	private int[] colorValues2;
	int numClrs = 256;
	/**
	 * curClr persists across frames, so colours keep rotating from one frame to the next;
	 * SetUpPalette later resets clrIncr to 1 and clrLimit to 255.
	 */
	int curClr = 0;
	int clrIncr = 5;
	int clrLimit = numClrs - clrIncr;
	int redStart, greenStart, blueStart, startChooser;

	public void init(String args) {
		// Narrower screens get a longer loop delay: 60 below 140 pixels, 50 otherwise.
		if (s_screenWidth < 140) {
			AstralEffects.setloopDelay(60);
		} else if (s_screenWidth < 180 && s_screenWidth >= 140) {
			AstralEffects.setloopDelay(50);
		} else {
			AstralEffects.setloopDelay(50);
		}
		image = Image.createImage(s_screenWidth, s_screenHeight);
		g = image.getGraphics();
		colorValues = new int[3];
		colorValues2 = new int[3];
		rand = new Random(System.currentTimeMillis());
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		// Each channel maximum lies in 100..254; the smooth colour creators start at half of it.
		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);
		// setValues must run first, because the polygon arrays are sized vertices*spiralOrbits,
		// 240*8 = 1920 rows.
		setValues();
		totalX = new int[vertices * spiralOrbits][4];
		totalY = new int[vertices * spiralOrbits][4];
		rb1 = new ColorCreaterSmooth(this, maxr / 2, maxg / 2, maxb / 2, maxr, maxg, maxb, colorIncr, 1);
		maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);
		rb2 = new ColorCreaterSmooth(this, maxr / 2, maxg / 2, maxb / 2, maxr, maxg, maxb, colorIncr, 1);
		// The spiral points must exist before rotation, which reads xPoints and yPoints.
		countArrayindices();
		calculateRotatedWhirlwindVortexPoints();
		billsColors = true;
		SetUpPalette();
		// palette2 must be allocated before CreateRandomPalette writes into it.
		palette2 = new int[numClrs][3];
		CreateRandomPalette();
	}

	protected void chooseStartColors() {
		// While billsColors is set, startChooser keeps its current value; any value outside 0..6
		// matches no case and leaves the previous start colours in place.
		if (!billsColors) {
			startChooser = RandomLibrary.Intervall(rand, 0, 70) / 10;
		}
		switch (startChooser) {
		case 0:
			redStart = 218;
			greenStart = 140;
			blueStart = 245;
			break;
		case 1:
			redStart = 250;
			greenStart = 101;
			blueStart = 126;
			break;
		case 2:
			redStart = 147;
			greenStart = 246;
			blueStart = 137;
			break;
		case 3:
			redStart = 32;
			greenStart = 31;
			blueStart = 50;
			break;
		case 4:
			redStart = 12;
			greenStart = 27;
			blueStart = 116;
			break;
		case 5:
			redStart = 231;
			greenStart = 232;
			blueStart = 37;
			break;
		case 6:
			redStart = 52;
			greenStart = 204;
			blueStart = 82;
			break;
		}
	}

	private void CreateRandomPalette() {
		int rr = 0;
		int gg = 0;
		int bt = 0;

		int c;
		int d;
		int rIncr;
		int gIncr;
		int bIncr;
		chooseStartColors();

		rr = redStart;
		gg = greenStart;
		bt = blueStart;

		c = 3;
		// With c = 3, d is 1, so every channel step is 2 and each do loop below runs once.
		d = (c - 1) / 2;

		do {
			rIncr = c - d;
		} while (rIncr == 0);

		do {
			gIncr = c - d;
		} while (gIncr == 0);

		do {
			bIncr = c - d;
		} while (bIncr == 0);

		int red, green, blue;

		for (int index = 0; index < 256; index++) {
			// Reflect out-of-range channel values back into 0..255
			red = rr;
			// The loop repeats because one reflection can overshoot: a start of 218 reaches 728 at
			// index 255, reflects to -218 and then to 218; at index 20 it is 258, which gives 252.
			do {
				if (red > 255) {
					red = 255 - (red - 255);
				}
				if (red < 0) {
					red = -red;
				}

			} while ((red > 255) || (red < 0));
			green = gg;
			do {
				if (green > 255) {
					green = 255 - (green - 255);
				}
				if (green < 0) {
					green = -green;
				}

			} while ((green > 255) || (green < 0));
			blue = bt;
			do {
				if (blue > 255) {
					blue = 255 - (blue - 255);
				}
				if (blue < 0) {
					blue = -blue;
				}

			} while ((blue > 255) || (blue < 0));

			palette2[index][0] = red;
			palette2[index][1] = green;
			palette2[index][2] = blue;

			rr += rIncr;
			gg += gIncr;
			bt += bIncr;
		}

	}

	private void SetUpPalette() {
		// Builds ramps in steps of 5: red to yellow, yellow to green, green to blue, blue to
		// magenta, and magenta back to red. The last ramp covers 204..255, so blue ends at 0.
		palette = new int[numClrs][3];
		int r = 255;
		int g = 0;
		int b = 0;
		for (int i = 0; i <= 50; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g += 5;
		}

		r = 255;
		g = 255;
		b = 0;
		for (int i = 51; i <= 101; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r -= 5;
		}

		r = 0;
		g = 255;
		b = 0;
		for (int i = 102; i <= 152; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g -= 5;
			b += 5;
		}

		r = 0;
		g = 0;
		b = 255;
		for (int i = 153; i <= 203; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r += 5;
		}

		r = 255;
		g = 0;
		b = 255;
		for (int i = 204; i <= 255; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			b -= 5;
		}
		// A step of 1 with a limit of 255 makes paint cycle through entries 0..254.
		clrIncr = 1;
		clrLimit = numClrs - clrIncr;
	}

	protected void setValues() {
		spiralOrbits = 8;
		mode = 1;

		// Spiral size scales with width: a 176-pixel screen gives 6200*176/98 = 11134.
		screenSizeAdjuster = 6200 * s_screenWidth / 98;
		vertices = 240;
		angleDistanceAdjuster = 18;
		colorIncr = 16;
	}

	public void calculateRotatedWhirlwindVortexPoints() {
		polysX = new int[spiralOrbits][vertices];
		polysY = new int[spiralOrbits][vertices];
		for (int j = 0; j < spiralOrbits; j++) {
			// Each orbit is turned a further 2300/5/8 = 57 angle units, so the eight copies sit at
			// 0, 57, ..., 399.
			int ang = j * ((2300 / 5) / spiralOrbits);
			for (int i = 0; i < vertices; i++) {
				// The products are long so they cannot overflow int before the division by 100000;
				// the result is then offset to the screen centre.
				long mult1 = (long) TrigLookupTable.getCosinus(ang) * xPoints[i];
				long mult2 = (long) yPoints[i] * TrigLookupTable.getSinus(ang);
				long mult3 = (long) TrigLookupTable.getSinus(ang) * xPoints[i];
				long mult4 = (long) TrigLookupTable.getCosinus(ang) * yPoints[i];
				polysX[j][i] = (int) (centerX + ((mult1 - mult2) / 100000));
				polysY[j][i] = (int) (centerY + ((mult3 + mult4) / 100000));
			}
		}
		int tcount = 0;
		// Each polygon joins points i and i+1 on orbit j with the same points on orbit j+1, which
		// fills 7*239 = 1673 rows at index j*(vertices-1)+i.
		for (int j = 0; j < spiralOrbits - 1; j++) {
			for (int i = 0; i < vertices - 1; i++) {
				totalX[tcount][0] = polysX[j][i];
				totalX[tcount][1] = polysX[j + 1][i];
				totalX[tcount][2] = polysX[j + 1][i + 1];
				totalX[tcount][3] = polysX[j][i + 1];
				tcount++;
			}
		}
		tcount = 0;
		for (int j = 0; j < spiralOrbits - 1; j++) {
			for (int i = 0; i < vertices - 1; i++) {
				totalY[tcount][0] = polysY[j][i];
				totalY[tcount][1] = polysY[j + 1][i];
				totalY[tcount][2] = polysY[j + 1][i + 1];
				totalY[tcount][3] = polysY[j][i + 1];
				tcount++;
			}
		}
	}

	public void randomize2() {
		// Each channel value is 105 plus a random draw from 0..150.
		rb1.reset(105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand, 0, 150));
		rb2.reset(105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand, 0, 150));
	}

	public void countArrayindices() {
		angle = 0;
		int spiralDistanceIncreaser = 0;
		int spiralDistanceConstant = 100;
		int spiralDistanceIncreaserIncr = 57;
		r = 0;
		xPoints = new int[vertices];
		yPoints = new int[vertices];
		radies = new int[vertices];
		for (int i = 0; i < vertices; i++) {
			// The radius grows linearly with the step: for width 176 the last point has 57*239 =
			// 13623, so r = 11134*13623/1000000 = 151.
			r = (int) ((long) screenSizeAdjuster * spiralDistanceIncreaser / (10000L * spiralDistanceConstant));
			xPoints[i] = r * TrigLookupTable.getCosinus(angle) / 100000;
			yPoints[i] = r * TrigLookupTable.getSinus(angle) / 100000;
			radies[i] = r;
			// The angular step shrinks as the spiral widens: it is 18 at the centre and 18 -
			// 18*151/176 = 3 at r 151.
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
		rb2.garbageCollect();
		rb2 = null;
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
		int j2 = 0;
		counter++;

		if (((counter % (spiralOrbits)) == 0) && ((RandomLibrary.Intervall(rand, 0, 100) < 18))) {
			int modeChooser = 1;
		}
		if (mode == 0) {
			// Mode 0 tiles the background over 2.4 times the screen in each direction and
			// sometimes re-randomizes the colour creators on a tile. setValues sets mode to 1, so
			// this branch runs only if mode is changed.
			for (int i = 0; i < (s_screenWidth * 24) / 10; i += AstralEffects.backgroundWidth) {
				for (int j = 0; j < (s_screenHeight * 24) / 10; j += AstralEffects.backgroundHeight)
				{
					g.drawImage(AstralEffects.background, AstralEffects.backgroundWidth / 2 + i, AstralEffects.backgroundHeight / 2 + j, Graphics.VCENTER | Graphics.HCENTER);
					if (RandomLibrary.Intervall(rand, 0, 8000) < 2500) {
						randomize2();
					}
				}
			}
		}
		for (int j = 0; j < 1 * (vertices - 1); j++) {
			if (mode == 0) {
				j2 = (counter % (spiralOrbits - 1));
				colorValues = rb1.createColor();
				colorValues2 = rb2.createColor();
				if (billsColors) {
					g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
					curClr = curClr + clrIncr;
					// The cursor wraps by subtracting the limit, which keeps curClr below clrLimit
					// while clrIncr is smaller than clrLimit.
					if (curClr >= clrLimit) {
						curClr = curClr - clrLimit;
					}
				} else {
					g.setColor(colorValues[0], colorValues[1], colorValues[2]);
				}
			} else {
				// j2 picks the orbit band for segment j and shifts by one band each frame; with
				// counter 3 and j 0, 99997 % 7 = 2.
				j2 = (j + (100000 - counter));
				// Once counter passes 100000 + j, the sum turns negative and is replaced by 100000
				// before the modulo.
				if (j2 < 0) {
					j2 = 100000;
				}

				j2 = (j2) % (spiralOrbits - 1);
				if (billsColors) {
					g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
					curClr = curClr + clrIncr;
					if (curClr >= clrLimit) {
						curClr = curClr - clrLimit;
					}
				} else {
					g.setColor(palette2[curClr][0], palette2[curClr][1], palette2[curClr][2]);
					curClr = curClr + clrIncr;
					if (curClr >= clrLimit) {
						curClr = curClr - clrLimit;
					}
				}
			}
			PolygonGraphics.fillPolygon(g, totalX[j + (j2) * (vertices)], totalY[j + (j2) * (vertices)]);

		}

		// The overlay goes onto the same image last, so it stays on top of the whirlwind.
		paintCommands(g);
	}

	public Image getImage() {

		// After garbageCollect this is null.
		return image;
	}
}
