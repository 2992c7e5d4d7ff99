/*
 * Draws an expanding rose-shaped curve into an offscreen image that is cleared only on the first
 * frame, so successive frames build up a layered pattern. init builds the image, random source and
 * smooth colour generator, then initDL picks one of eleven curve shapes and colour ranges. Each
 * paintVisual call grows pulse, which scales every point of the curve outward from the centre.
 * paintDL draws the curve as short line segments in the colour generator's next colour. It
 * restarts with pulse 0 and a new shape once a point lands left of and above the screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitalLotus extends Visual {
	/**
	 * Offscreen buffer that every frame is drawn into; getImage hands it out for display.
	 */
	protected Image m_img;

	private Graphics g;

	boolean first = true;

	boolean second = true;

	boolean paint = true;

	private ColorCreaterSmooth colorCreaterSmooth;

	private Random rand;

	/**
	 * True only until the first paintDL finishes, so the black fill happens once and later frames
	 * draw over earlier ones.
	 */
	private boolean paintBlack = true;

	private int radie1;

	private int radie2;

	private int[] colorValues;

	private int lotusChooser = 0;

	private int radieAdjuster;

	private int toLoop;

	private int numberOfpieces;

	private int numberOfpieceValues;

	private int maxR;

	private int maxG;

	private int maxB;

	private int minG;

	private int minB;

	private int minR;

	private int rRelative;

	private int gRelative;

	private int bRelative;

	/**
	 * Angle multiplier T/N for the radius cosine; together with toLoop and incr these come from
	 * createCurveDL and fix the lobe pattern.
	 */
	private int T;

	private int N;

	private int cos;

	private int originalmax;

	private int sin;

	private int interferens;

	private int curve1 = 0;

	private int curve2 = 0;

	private int pulseIncr;

	private int x = 0;

	private int y = 0;

	private int oldx;

	private int oldy;

	private int posy;

	private int posx;

	/**
	 * Grows by pulseIncr every frame and scales every radius; it only returns to 0 when a point
	 * leaves the top-left of the screen.
	 */
	private int pulse;

	private int max;

	private int incr;

	private int valleymin;

	private int ColorIncr;

	private int valleymax;

	private int argb;

	private int size;

	private int pieceSize;

	private int newAngle;

	/**
	 * Largest jump, in pixels, between consecutive points that still gets a connecting line.
	 */
	private int qwidth;

	private int qheight;

	private long enlargedMax;

	private int newPulse;

	private int standardIncr;

	private int optIncr;

	public void init(String args) {
		ColorIncr = 10;
		radieAdjuster = 22;
		pulseIncr = 1;

		standardIncr = 8;
		optIncr = 10;
		// Narrow screens step through the angle in smaller increments and use a loop delay of 10.
		if (s_screenWidth < 160) {
			standardIncr = 6;
			optIncr = 8;
			AstralEffects.setloopDelay(10);
		} else {
			AstralEffects.setloopDelay(0);
		}
		qwidth = s_screenWidth / 4;
		qheight = s_screenHeight / 4;
		m_img = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_img.getGraphics();
		// Sets both the divisor in enlargedMax and the pulse at which colour changes slow down.
		max = s_screenWidth * 2 / 3;
		rand = new Random(System.currentTimeMillis());
		int maxr = RandomLibrary.Intervall(rand, 0, 255);
		int maxg = RandomLibrary.Intervall(rand, 0, 255);
		int maxb = RandomLibrary.Intervall(rand, 0, 255);
		// Starting colour range runs from half of each random maximum up to the maximum.
		colorCreaterSmooth = new ColorCreaterSmooth(this, maxr / 2, maxg / 2,
				maxb / 2, maxr, maxg, maxb, ColorIncr, 55);

		// colorCreaterSmooth must already exist here, because randomize resets it.
		randomize();
		initDL();
	}

	public void initDL() {
		ColorIncr = 10;
		radieAdjuster = 22;
		max = s_screenWidth * 2 / 3;

		colorCreaterSmooth.setIncr(ColorIncr);

		createCurveDL();
		randomize();
	}

	/**
	 * Nulls the image, random source and colour generator, so paintDL must not run afterwards.
	 */
	public void garbageCollect() {
		m_img = null;
		rand = null;
		colorCreaterSmooth.garbageCollect();
		colorCreaterSmooth = null;
	}

	/**
	 * Key presses are ignored.
	 */
	public void manageKeyPress(int keyCode) {
		boolean handled = true;
	}

	public void paintVisual() {
		pulse += pulseIncr;
		paintDL();
	}

	protected void paintDL() {
		if (paintBlack) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, s_screenWidth, s_screenHeight);
		}
		// Past two thirds of max the colour step halves; with max 80 that happens from pulse 53
		// on.
		if(pulse<2*max/3)colorCreaterSmooth.setIncr(ColorIncr); else colorCreaterSmooth.setIncr(ColorIncr/2);
		if (RandomLibrary.Intervall(rand, 0, 6000) < 800)
			randomize();
		colorValues = colorCreaterSmooth.createColor(); // smooth color
														// functions

		g.setColor(colorValues[0], colorValues[1], colorValues[2]);
		// Scales the product of pulse, radius and two lookup values back to pixels; at max 80 this
		// is 800000000, and a long keeps it exact on screens of 322 pixels and wider.
		enlargedMax = 10000000L * max;
		for (int angle = 0; angle < toLoop; angle += incr) {
			// Scaled angle for the radius; in case 0 (T 9, N 29) angle 290 gives 9 * 290 / 29 =
			// 90.
			newAngle = T * angle / N;
			cos = TrigLookupTable.getCosinus(angle);
			sin = TrigLookupTable.getSinus(angle);

			// Radius is radieAdjuster times the cosine of the scaled angle, divided by 100, which
			// gives the petals; pulse then stretches them outward.
			radie1 = radieAdjuster * TrigLookupTable.getCosinus(newAngle);
			radie1 /= 100;
			newPulse = pulse * radie1;
			// current position representing a vector a certain length
			x = s_screenWidth / 2 + (int) (((long) newPulse * cos) / enlargedMax);
			y = s_screenHeight / 2 + (int) (((long) newPulse * sin) / (enlargedMax));
			paint=true;
			// The figure has outgrown the screen, so pulse restarts and a new shape and colour
			// range are chosen.
			if(x<0&&y<0){pulse=0;initDL();}
			if (x - oldx > qwidth || x - oldx < -qwidth || y - oldy > qwidth
					|| y - oldy < -qwidth) {
				paint = false;
			}
			// Angle 0 gets no line because oldx and oldy still hold the last point of the previous
			// frame.
			if ((angle != 0 || angle == s_screenWidth - 1) && paint) {
				g.drawLine(x, y, oldx, oldy);
			}
			oldx = x;
			oldy = y;
		}
		paintCommands(g);
		paintBlack = false;
	}

	public Image getImage() {
		return m_img;
	}

	public void randomize() {
		// Each maximum is 55 plus a random draw from 0..200, and each minimum is then 30 to 99
		// percent of it.
		maxR = 55 + RandomLibrary.Intervall(rand, 0, 200);
		maxG = 55 + RandomLibrary.Intervall(rand, 0, 200);
		maxB = 55 + RandomLibrary.Intervall(rand, 0, 200);
		rRelative = 30 + RandomLibrary.Intervall(rand, 0, 70);
		gRelative = 30 + RandomLibrary.Intervall(rand, 0, 70);
		bRelative = 30 + RandomLibrary.Intervall(rand, 0, 70);
		// Each minimum is 30 to 99 percent of its maximum, so min never exceeds max.
		minR = rRelative * maxR / 100;
		minG = gRelative * maxG / 100;
		minB = bRelative * maxB / 100;

		// A failing reset is only printed and painting carries on.
		try {
			colorCreaterSmooth.reset(maxR, maxG, maxB, minR, minG, minB);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createCurveDL() {
		// Maps 0..109 to a case index 0..10, one case each.
		lotusChooser = RandomLibrary.Intervall(rand, 0, 110) / 10;
		switch (lotusChooser) {
		case 0:
			// Shapes whose loops run to 7680 or more step by optIncr, the rest by standardIncr.
			toLoop =  5680;
			T = 9;
			N = 29;
			incr = standardIncr;
			break;

		case 1:
			toLoop = 7760;
			T = 9;
			N = 20;
			incr = optIncr;
			break;
		case 2:
			toLoop = 4880;
			T = 4;
			N = 13;
			incr = standardIncr;
			break;
	case 3:
		toLoop = 4280;
		T = 7;
		N = 12;
		incr = standardIncr;
		break;
	case 4:
		toLoop = 5840;
		T = 5;
		N = 16;
		incr = standardIncr;
		break;
	case 5:
		toLoop = 5840;
		T = 8;
		N = 15;
		incr = standardIncr;
		break;
	case 6:
		toLoop = 7480;
		T = 6;
		N = 17;
		incr = standardIncr;
		break;
	case 7:
		toLoop = 8680;
		T = 7;
		N = 22;
		incr = optIncr;
		break;
	case 8:
		toLoop = 5280;
		T = 7;
		N = 27;
		incr = standardIncr;
		break;
	case 9:
		toLoop = 8680;
		T = 5;
		N = 24;
		incr = optIncr;
		break;
	case 10:
		toLoop = 7680;
		T = 8;
		N = 21;
		incr = optIncr;
		break;
		}
	}

}
