/*
 * Animates a spiral of filled four-sided cells over a tiled background image, drawing into an
 * off-screen image that getImage returns. init must run first. In it, setValues fixes the sizes,
 * countArrayindices lays out one spiral arm whose radius grows along it, and
 * calculateRotatedAstralSpiralPoints copies that arm into eight rotated orbits and joins
 * neighbouring orbits into cells stored in totalX and totalY. Each paint call redraws the
 * background and then fills one band of those cells, colouring each from the next entry of either
 * a fixed hue ramp or a freshly generated palette. The palette choice is redrawn every eighth
 * frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class AstralSpiral extends Visual {
	Random rand;

	int angleDistanceAdjuster;

	int colorMode;

	Graphics buffer;

	int t;

	int radieMax;

	int sizecorr, sizecorr2;

	int mode;

	Image bufferImage;

	int colour;

	boolean paintBackground = true;

	int centerX, centerY;

	int counter;

	int[] xPoints;

	int[] yPoints;

	int[] radies;

	int[] simp1;

	int spiralOrbits;

	int[][] polysX;

	int[][] polysY;

	int[] bgClr;

	int[] AstralSpiralClr;

	int vertices;

	boolean AstralSpiralIn = true;

	int angle;

	int screenSizeAdjuster;

	int angleDistance;

	int r;

	int x = 0, y = 0;

	ColorCreaterSmooth rb1, rb2;

	int colorIncr;

	private Image image;

	Graphics g;

	boolean billsColors;

	/**
	 * Fixed 256-entry hue ramp built by SetUpPalette, used while billsColors is true.
	 */
	int[][] palette;

	/**
	 * Palette rebuilt by CreateRandomPalette from one of the preset start colours, used while
	 * billsColors is false.
	 */
	int[][] palette2;

	/**
	 * Corner x coordinates of each cell, one row per cell, filled as orbit*(vertices-1)+vertex;
	 * with 8 orbits and 240 vertices only the first 1673 of 1920 rows are written.
	 */
	int[][] totalX;

	int[][] totalY;

	private int[] colorValues, colorValues2;

	int numClrs = 256;

	/**
	 * Next palette index. It keeps advancing across frames and wraps at clrLimit, so successive
	 * frames start on different colours.
	 */
	int curClr = 0;

	int clrIncr = 5;

	int clrLimit = numClrs - clrIncr;

	int redStart;

	int greenStart;

	int blueStart;

	int startChooser;

	public void init(String args) {

		if (s_screenWidth < 140) {
			// Narrow screens get a longer delay between frames; every other width uses 50.
			AstralEffects.setloopDelay(60);
		} else if (s_screenWidth < 180 && s_screenWidth >= 140) {
			AstralEffects.setloopDelay(50);
		} else {
			AstralEffects.setloopDelay(50);
		}

		// create mutable image
		image = Image.createImage(s_screenWidth, s_screenHeight);
		g = image.getGraphics();

		colorValues = new int[3];

		colorValues2 = new int[3];

		rand = new Random(System.currentTimeMillis());

		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;

		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);

		// setValues must run before the arrays below are sized and before the point tables are
		// built, since both depend on vertices and spiralOrbits.
		setValues();

		totalX = new int[vertices * spiralOrbits][4];
		totalY = new int[vertices * spiralOrbits][4];

		// Each smooth colour source starts at half of a random per-channel maximum of 100 plus up
		// to 155.
		rb1 = new ColorCreaterSmooth(this, maxr / 2, maxg / 2, maxb / 2, maxr, maxg, maxb, colorIncr, 1);

		maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);

		rb2 = new ColorCreaterSmooth(this, maxr / 2, maxg / 2, maxb / 2, maxr, maxg, maxb, colorIncr, 1);

		// countArrayindices fills xPoints and yPoints, which the rotation step reads, so these two
		// calls must stay in this order.
		countArrayindices();
		calculateRotatedAstralSpiralPoints();

		SetUpPalette();

		palette2 = new int[numClrs][3];
		// palette2 must be allocated before CreateRandomPalette writes into it.
		CreateRandomPalette();

	}

	/**
	 * When billsColors is true, the previous startChooser is kept. A startChooser outside 0..6
	 * leaves the previous start colours unchanged.
	 */
	protected void chooseStartColors() {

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

		chooseStartColors();

		rr = redStart;
		gg = greenStart;
		bt = blueStart;

		// With c = 3 and d = 1, every increment is 2, and each do-while loop runs only once
		// because 2 is not zero.
		int c = 3;
		int d = (c - 1) / 2;
		int rIncr, gIncr, bIncr;
		do {
			rIncr = c - d;
		} while (rIncr == 0);
		do {
			gIncr = c - d;
		} while (gIncr == 0);
		do {
			bIncr = c - d;
		} while (bIncr == 0);

		// reflect channel values back into 0..255
		for (int index = 0; index < 256; index++) {
			// Values fold back like a triangle wave. A starting red of 218 reaches 728 at index
			// 255; that folds to 255 - 473 = -218 and then to 218. The loop repeats until the
			// value lies in 0..255.
			int red = rr;
			do {
				if (red > 255)
					red = 255 - (red - 255);
				if (red < 0)
					red = -red;
			} while (red > 255 || red < 0);
			int green = gg;
			do {
				if (green > 255)
					green = 255 - (green - 255);
				if (green < 0)
					green = -green;
			} while (green > 255 || green < 0);
			int blue = bt;
			do {
				if (blue > 255)
					blue = 255 - (blue - 255);
				if (blue < 0)
					blue = -blue;
			} while (blue > 255 || blue < 0);

			palette2[index][0] = red;
			palette2[index][1] = green;
			palette2[index][2] = blue;

			// The running totals are never folded themselves, so each entry is folded afresh from
			// an ever-growing sum.
			rr += rIncr;
			gg += gIncr;
			bt += bIncr;
		}
	}

	/**
	 * Builds a 256-step hue cycle in five bands of about 51 entries, stepping one channel by 5
	 * each time: red to yellow, yellow to green, green to blue, blue to magenta, then magenta back
	 * towards red.
	 */
	private void SetUpPalette() {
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

		// With a step of 1 and a limit of 255, curClr cycles through indices 0..254 and never
		// reaches entry 255.
		clrIncr = 1;
		clrLimit = numClrs - clrIncr;
	}

	protected void setValues() {
		spiralOrbits = 8;
		mode = 0;
		// Scales the spiral with screen width; a 176-pixel width gives 6200*176/98 = 11134.
		screenSizeAdjuster = 6200 * s_screenWidth / 98;
		vertices = 240;
		angleDistanceAdjuster = 18;
		colorIncr = 1;
	}

	public void calculateRotatedAstralSpiralPoints() {
		polysX = new int[spiralOrbits][vertices];
		polysY = new int[spiralOrbits][vertices];

		for (int j = 0; j < spiralOrbits; j++) {
			// the following formula describes how the different layers of
			// spiral loops are rotated to one another

			int ang = j * (460 / spiralOrbits);

			// Orbit j is turned by j*57 angle units (460/8 = 57). Each arm point is rotated with
			// x' = x cos - y sin and y' = x sin + y cos, with the products taken as long, divided
			// by 100000 and shifted to the screen centre.
			for (int i = 0; i < vertices; i++) {

				long mult1 = ((long) TrigLookupTable.getCosinus(ang) * xPoints[i]);

				long mult2 = ((long) yPoints[i] * TrigLookupTable.getSinus(ang));

				long mult3 = ((long) TrigLookupTable.getSinus(ang) * xPoints[i]);
				long mult4 = ((long) TrigLookupTable.getCosinus(ang) * yPoints[i]);

				polysX[j][i] = centerX + (int) ((mult1 - mult2) / 100000);
				polysY[j][i] = centerY + (int) ((mult3 + mult4) / 100000);

			}
		}

		// create Vertices for 4-poly element
		int tcount = 0;
		// Each cell joins vertices i and i+1 on orbit j with the same vertices on orbit j+1. The
		// last orbit starts no cells, giving 7 * 239 = 1673 cells.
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

	/**
	 * Re-targets both smooth colour sources to new random channel values of 105 plus up to 150.
	 */
	public void randomize2() {
		rb1.reset(105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand, 0, 150),
				105 + RandomLibrary.Intervall(rand, 0, 150));
		rb2.reset(105 + RandomLibrary.Intervall(rand, 0, 150), 105 + RandomLibrary.Intervall(rand, 0, 150),
				105 + RandomLibrary.Intervall(rand, 0, 150));
	}

	/**
	 * Lays out one spiral arm whose radius grows linearly with the vertex index while the angle
	 * step shrinks as the radius grows. With width 176, the last vertex has r =
	 * 11134*13623/1000000 = 151, where the step is 18 - 2718/176 = 3, against 18 at the centre.
	 * radieMax keeps that final radius.
	 */
	public void countArrayindices() {

		int i;

		angle = 0;
		int spiralDistanceIncreaser = 0;
		int spiralDistanceConstant = 100;
		int spiralDistanceIncreaserIncr = 57;

		r = 0;

		xPoints = new int[vertices];
		yPoints = new int[vertices];
		radies = new int[vertices];

		for (i = 0; i < vertices; i++) {

			r = (int) ((long) screenSizeAdjuster * spiralDistanceIncreaser / (10000 * spiralDistanceConstant));

			xPoints[i] = (r * TrigLookupTable.getCosinus(angle)) / 100000;
			yPoints[i] = (r * TrigLookupTable.getSinus(angle)) / 100000;

			radies[i] = r;
			angleDistance = angleDistanceAdjuster - (angleDistanceAdjuster * r) / s_screenWidth;
			angle += angleDistance;

			// remove this line so spiral wont get bigger
			spiralDistanceIncreaser += spiralDistanceIncreaserIncr;

		}

		radieMax = r;
	}

	/**
	 * rb1 and rb2 are dereferenced here and then cleared, so this must not run twice, and paint
	 * cannot run afterwards.
	 */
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

	/**
	 * Key presses have no effect on this visual.
	 */
	public void manageKeyPress(int keyCode) {

		@SuppressWarnings("unused")
		boolean handled = true;
	}

	public void paintVisual() {
		paint();
	}

	public void paint() {

		int j2 = 0;

		// Every 8th frame the palette is re-chosen: about one time in five the fixed hue ramp,
		// otherwise a newly built random palette.
		counter++;

		if (counter % spiralOrbits == 0) {

			RandomLibrary.Intervall(rand, 0, 100);

			mode = 0;

			if (RandomLibrary.Intervall(rand, 0, 100) < 20) {
				billsColors = true;
			} else {
				billsColors = false;
				palette2 = new int[numClrs][3];
				CreateRandomPalette();
			}

		}

		if (mode == 0) {
			// Tiles the background image over an area 2.4 times the screen in each direction,
			// which also covers the previous frame. Each tile has roughly a 2500 in 8000 chance of
			// re-targeting the colour sources.
			for (int i = 0; i < s_screenWidth * 24 / 10; i += AstralEffects.backgroundWidth) {
				for (int j = 0; j < s_screenHeight * 24 / 10; j += AstralEffects.backgroundHeight) {
					g.drawImage(AstralEffects.background, ((AstralEffects.backgroundWidth / 2) + i), ((AstralEffects.backgroundHeight / 2) + j),
							Graphics.HCENTER | Graphics.VCENTER);

					if (RandomLibrary.Intervall(rand, 0, 8000) < 2500) {
						randomize2();
					}
				}
			}
		}

		// Fills the 239 cells of one band. The band j2 = counter % 7 moves to the next gap between
		// orbits every frame, and each cell takes the next palette colour.
		for (int j = 0; j < 1 * (vertices - 1); j++) {
			if (mode == 0) {
				j2 = counter % (spiralOrbits - 1);

				colorValues = rb1.createColor();
				colorValues2 = rb2.createColor();

				if (billsColors) {
					g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
					curClr += clrIncr;
					if (curClr >= clrLimit) {
						curClr -= clrLimit;
					}

				} else {
					g.setColor(palette2[curClr][0], palette2[curClr][1], palette2[curClr][2]);
					curClr += clrIncr;
					if (curClr >= clrLimit) {
						curClr -= clrLimit;
					}
				}

			} else {
				j2 = (j + 100000 - counter);
				if (j2 < 0) {
					j2 = 100000;
				}
				j2 = j2 % (spiralOrbits - 1);
				if (billsColors) {
					g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
					curClr += clrIncr;
					if (curClr >= clrLimit) {
						curClr -= clrLimit;
					}
				} else {
					g.setColor(palette2[curClr][0], palette2[curClr][1], palette2[curClr][2]);
					curClr += clrIncr;
					if (curClr >= clrLimit) {
						curClr -= clrLimit;
					}
				}
			}

			// Row j + j2*239 selects cell j of band j2. Its largest value, 6*239 + 238 = 1672,
			// stays within the filled rows.
			PolygonGraphics.fillPolygon(g, totalX[j + j2 * (vertices - 1)], totalY[j + j2 * (vertices - 1)]);

		}

		paintCommands(g);
	}

	public Image getImage() {
		return image;
	}

}
