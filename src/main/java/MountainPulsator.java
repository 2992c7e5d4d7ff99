/*
 * Draws a pulsing, wavy closed ring centred on the screen into an offscreen image. `paintVisual`
 * drives a pulse: `XD` jumps up in large steps until it passes a threshold, then shrinks by
 * `Xincr` each frame to -3. At that point `atMAx` picks new colour bounds, curve frequencies and
 * size. On each frame, `paint` computes 100 ring points from summed trig terms scaled by `XD`. It
 * fills the band between the new ring and the previous one, coloured from `rb1`.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class MountainPulsator extends Visual
{

	private Image m_fireImg;
	Graphics g;
	ColorCreaterSmooth rb1;
	Random rand;

	int MAXR, MAXG, MAX2, MAXB, MING, MINB, MINR, XDG, XDB, rRel, gRel, bRel, nonHolic, cos, cos2,
			sin2, cos3, sin, angle, interferens, cosRand, sinRand, curve1 = 0, curve2 = 0;
	int cosRand2, sinRand2, curve12 = 0, curve22 = 0;
	int count, XD, MAX, originalMax, incr, valleyMin, ColorIncr, insteadOfMAX, valleyMax, width,
			radie, colour, Xincr, adjusterT, adjusterN, pos, posx, arrayIndexCount, pulseCount,
			centerX, centerY, argb;
	int[] simp1;
	int x = 0, y = 0, oldx, oldy, length, xs[], ys[], xsold[], ysold[], totalx[], totaly[];
	boolean first = true, paintPoly = true, Up = true;
	int curveLengthAdjuster, screenAdjust, enlargedMax;

	public void init(String args)
	{
		// Narrower screens get a longer loop delay: 15 under 180 pixels, 9 up to 219, and 0
		// otherwise.
		if(s_screenWidth < 180)
		{
			AstralEffects.setloopDelay(15);
		}
		else if(s_screenWidth < 220 && s_screenWidth >= 180)
		{
			AstralEffects.setloopDelay(9);
		}
		else
			AstralEffects.setloopDelay(0);
		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();
		rand = new Random(System.currentTimeMillis());
		// Must run before `rb1` is built, since it sets the `ColorIncr` passed to the constructor,
		// and before `createCurve`, which reads the valley bounds.
		setValues();
		int maxr = RandomLibrary.Intervall(rand, 0, 255);
		int maxg = RandomLibrary.Intervall(rand, 0, 255);
		int maxb = RandomLibrary.Intervall(rand, 0, 255);
		rb1 = new ColorCreaterSmooth(this,maxr/2, maxg/2, maxb/2,maxr , maxg, maxb, ColorIncr, 5);
		Xincr = 2;
		nonHolic = 130;
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		incr = 1;
		// 100 points per ring; the polygon arrays hold two half rings plus two joining points,
		// hence `length + 2`.
		length = 100 / incr;
		xs = new int[length];
		ys = new int[length];
		xsold = new int[length];
		ysold = new int[length];
		totalx = new int[length + 2];
		totaly = new int[length + 2];

		// Divisor in the pulse threshold: smaller screens get a larger divisor and so a lower peak
		// `XD`.
		if(s_screenWidth < 170)
			screenAdjust = 300;
		else if(s_screenWidth >= 170 && s_screenWidth < 200)
			screenAdjust = 200;
		else
			screenAdjust = 140;
		pos = s_screenHeight * 5 / 10;
		posx = s_screenWidth * 5 / 10;
		adjusterT = 18;
		adjusterN = 10;
		// For example, a width of 176 gives `MAX` = 7392/270 = 27; the `atMAx` call below replaces
		// these values.
		originalMax = MAX = 42 * s_screenWidth / (15 * adjusterT);
		enlargedMax = 1000 * originalMax * adjusterN;
		atMAx();
		createCurve();
		randomize();
	}

	public void garbageCollect()
	{
		m_fireImg = null;
		rand = null;
		rb1.garbageCollect();
		rb1 = null;
		xs = null;
		ys = null;
		xsold = null;
		ysold = null;
		totalx = null;
		totaly = null;
	}

	public void manageKeyPress(int keyCode)
	{
		boolean handled = true;
	}

	protected void setValues()
	{
		valleyMax = 9;
		valleyMin = 1;
		ColorIncr = 10;
	}

	public void paintVisual()
	{
		if(count < 2)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, s_screenWidth, s_screenHeight);
		}
		count++;
		if(Up)
		{
			// Example: `MAX`=80 and `screenAdjust`=200 give a threshold of 130*80/200=52. The
			// first step takes `XD` to 80, so the rise lasts one frame and the fall about 42
			// frames.
			if(XD < (curveLengthAdjuster * MAX / screenAdjust))
			{
				XD += Xincr * 40;
				pulseCount += 40;
			}
			else
				Up = false;
		}
		else if(!Up)
		{
			if(XD > -3)
			{
				XD -= Xincr;
				pulseCount--;
			}
			else
			{
				Up = true;
				atMAx();
			}
		}
		paint();
	}

	/**
	 * Example: `adjusterT`=18 gives 3801600/270=14080; times (8+2) that is 140800. On a 176-wide
	 * screen, `nemn` is 1760, so `originalMax` is 80 and `enlargedMax` is 1000*80*10=800000.
	 */
	protected void atMAx()
	{
		curveLengthAdjuster = 130;
		randomize();

		createCurve();
		adjusterT = 17 + RandomLibrary.Intervall(rand, 0, 7);
		int telj = 3801600 / (15 * adjusterT)* (8 + RandomLibrary.Intervall(rand, 0, 5));
		int nemn = 10 * s_screenWidth;
		if(s_screenWidth > 200) nemn = 2000;
		originalMax = telj / nemn;
		if(originalMax == 0) originalMax = 3;
		pos = s_screenHeight * 5 / 10;
		posx = s_screenWidth * 5 / 10;
		MAX = originalMax;
		enlargedMax = 1000 * originalMax * adjusterN;
		
	}

	/**
	 * Picks new channel maxima of at least 105 and derived minima, then hands them to `rb1`; an
	 * exception from the reset is printed and drawing carries on.
	 */
	public void randomize()
	{
		MAXR = 105 + RandomLibrary.Intervall(rand, 0, 150);
		MAXG = 105 + RandomLibrary.Intervall(rand, 0, 150);
		MAXB = 105 + RandomLibrary.Intervall(rand, 0, 150);
		rRel = RandomLibrary.Intervall(rand, 0, 10);
		gRel = RandomLibrary.Intervall(rand, 0, 100) / 10;
		bRel = RandomLibrary.Intervall(rand, 0, 100) / 10;
		// Each minimum is a tenth-step fraction of its maximum, from 0 up to nine tenths of it.
		MINR = rRel * MAXR / 10;
		MING = gRel * MAXG / 10;
		MINB = bRel * MAXB / 10;
		try
		{
			rb1.reset(MAXR, MAXG, MAXB, MINR, MING, MINB);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * `curve1` and `curve2` multiply the angle for the main waves; `curve12` and `curve22` are
	 * those times a further factor, giving faster ripples.
	 */
	private void createCurve()
	{
		int chooser1 = RandomLibrary.Intervall(rand, 0, valleyMax) + valleyMin;
		curve1 = RandomLibrary.Intervall(rand, 0, valleyMax) + valleyMin;
		curve2 = RandomLibrary.Intervall(rand, 0, valleyMax) + valleyMin;
		int chooser2 = RandomLibrary.Intervall(rand, 0, 15) + 2;
		int chooser3 = RandomLibrary.Intervall(rand, 0, 15) + 2;
		curve12 = curve1 * chooser3;
		curve22 = curve2 * chooser2;
	}

	protected void paint()
	{
		
		int counter = 0;
		// 36000000/5000=7200, so point i sits at i*7.2 degrees. Points 0 to 49 make one full turn,
		// and 50 to 99 repeat it.
		int relative = 36000000 / (length * 50);
		
		if(RandomLibrary.Intervall(rand, 0, 1000) < 350) randomize();
		simp1 = rb1.createColor();

		// Keep last frame's ring so the band between the two rings can be filled.
		for(int i = 0; i < length; i++)
		{
			xsold[i] = xs[i];
			ysold[i] = ys[i];
		}

		paintPoly = true;
		for(int i = 0; i < length; i += incr)
		{
			angle = ((i * relative) / 1000) % 360;
			cosRand = TrigLookupTable.getCosinus(angle * curve1);
			sinRand = TrigLookupTable.getSinus(angle * curve2);

			cosRand2 = TrigLookupTable.getCosinus(angle * curve12);
			sinRand2 = TrigLookupTable.getSinus(angle * curve22);

			cos2 = TrigLookupTable.getCosinus(angle);
			sin2 = TrigLookupTable.getSinus(angle);
			
			// Weights the main waves four times the ripples before scaling down to a small factor.
			interferens = (8 * cosRand + 8 * sinRand + 2 * cosRand2 + 2 * sinRand2) / 8;
			interferens /= 10000;
			// Radius grows with `XD` and `adjusterT`; `nonHolic` gives a base size that
			// `interferens` wobbles around.
			int optCalcer = 3 * XD * adjusterT * interferens + nonHolic * XD * adjusterT;
			optCalcer /= 100;
			
			int x2 = optCalcer * cos2 / enlargedMax;
			x = posx - x2;
			int y2 = optCalcer * sin2 / enlargedMax;
			y = pos - y2;

			xs[counter] = (x);
			ys[counter] = (y);
			// A jump of more than a quarter of the screen width since the last frame in either
			// axis stops that frame's fill, so no polygon is drawn spanning the jump.
			if(xs[counter] - xsold[counter] > s_screenWidth / 4
					|| xs[counter] - xsold[counter] < -s_screenWidth / 4)
				paintPoly = false;
			if(ys[counter] - ysold[counter] > s_screenWidth / 4
					|| ys[counter] - ysold[counter] < -s_screenWidth / 4)
				paintPoly = false;
			counter++;

		}
		// join up the points

		int tcount = 0;
		// Polygon order: the new ring's first turn (points 0 to 49), back to its start, over to
		// the old ring's start, then the old ring's second turn in reverse (99 down to 50).
		for(int i = 0; i < length / (incr * 2); i++)
		{
			totalx[tcount] = xs[i];
			tcount++;
		}
		totalx[tcount] = xs[0];
		tcount++;
		totalx[tcount] = xsold[0];
		tcount++;

		for(int i = 0; i < length / (incr * 2); i++)
		{
			totalx[tcount] = xsold[length - 1 - i];
			tcount++;
		}
		tcount = 0;
		for(int i = 0; i < length / (incr * 2); i++)
		{
			totaly[tcount] = ys[i];
			tcount++;
		}
		totaly[tcount] = ys[0];
		tcount++;
		totaly[tcount] = ysold[0];
		tcount++;

		for(int i = 0; i < length / (incr * 2); i++)
		{
			totaly[tcount] = ysold[length - 1 - i];
			tcount++;
		}

		// Red fades as `XD` grows: `XD`=4 gives 135, and `XD` of 9 or more gives 0.
		int c1 = 255 - 30 * XD;
		if(c1 < 0) c1 = 0;
		if(c1 > 255) c1 = 255;
		g.setColor(c1, simp1[0], simp1[1]);
		if(first)
		{
			int firstNumber = 2;
		}
		else
		{
			int firstNumber = 0;
		}

		// Fills only while `pulseCount` is positive.
		if(pulseCount > 0)
		{
			if(paintPoly) PolygonGraphics.fillPolygon(g, totalx, totaly);
			g.setColor(simp1[1], simp1[0], simp1[1]);
		}
		
		first = false;

		paintCommands(g);
	}

	public Image getImage()
	{
		return m_fireImg;
	}
}
