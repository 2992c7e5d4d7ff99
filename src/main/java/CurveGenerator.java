/*
 * Draws a pulsing closed curve into an off-screen image. For points spread across the screen width
 * it computes an angle, sums four harmonics of it, and places a point out from the screen centre
 * along that angle at a distance scaled by the growing pulse. iterate enlarges pulse each frame.
 * Once pulse passes twice the width, iterate resets it, picks new harmonic multipliers with
 * createCurve and new colour bounds with randomize, and flags a clear. The buffer is only cleared
 * then, so each larger copy is drawn over the earlier ones in the colour generator's next colour.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CurveGenerator extends Visual {
	private ColorCreaterSmooth rb1;
	private Random rand;
	private int maxR;
	private int maxG;
	private int maxB;
	private int minG;
	private int minB;
	private int minR;
	private int rMiniAdjuster;
	private int gMiniAdjuster;
	private int bMiniAdjuster;
	private int emptySpaceAvoider;
	private int cos;
	private int sin;
	private int angle;
	private int interferens;
	private int cosValueFromCurve1;
	private int sinValueFromCurve1;
	private int curve1 = 0;
	private int curve2 = 0;
	private int cosValueFromCurve2;
	private int sinValueFromCurve2;
	private int curve3 = 0;
	private int curve4 = 0;
	private int pulse;
	private int max;
	private int incr;
	private int valleyMin;
	private int ColorIncr;
	private int idivitionAdjuster;
	private boolean paintBlack = true;
	private int valleyMax;
	private int pulseIncr;
	private int adjuster;
	private int fixedPointY;
	private int fixedPointX;
    private int[] colorValues; 
	private int x = 0;
	private int y = 0;
	private int oldx, oldy;
      private Image m_fireImg;
     Graphics g;
	

	
	public void init(String args) {
		
		m_fireImg = Image.createImage (s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();
		rand = new Random(System.currentTimeMillis());	
		setValues();
		simp1 = new int[3];
		int maxr = RandomLibrary.Intervall(rand, 0,  255);
		int maxg = RandomLibrary.Intervall(rand, 0,  255);
		int maxb = RandomLibrary.Intervall(rand, 0,  255);
		// ColorIncr comes from setValues just above, so setValues must run before this line.
		rb1 = new ColorCreaterSmooth(this, maxr/2, maxg/2, maxb/2, maxr,maxg,maxb, ColorIncr,5);
		

		

		// pulse grows by pulseIncr on each iterate; on a 240-pixel screen that is 15 with max 240,
		// so pulse restarts after reaching 480, 32 steps later.
		pulseIncr = 15*s_screenWidth/240;
   		max = s_screenWidth * 10 / 10;
		emptySpaceAvoider = 130;
		incr = 2;
		adjuster = 1;

    	// The delay is 0 from 220 pixels up, 14 from 160 to 219, and 20 below 160.
    	if (s_screenWidth >= 220) {
			AstralEffects.setloopDelay(0);
		} else if (s_screenWidth < 220 && s_screenWidth >= 160) {
			AstralEffects.setloopDelay(14);
		} else {
			AstralEffects.setloopDelay(20);
		}

		fixedPointY = s_screenHeight * 5 / 10;
		fixedPointX = s_screenWidth * 5 / 10;
		createCurve();

	}
	public void paintVisual() {
		// iterate already ends with paint, so the curve is drawn twice per frame.
		iterate();
		paint();
	    	   
	}
	public void manageKeyPress(int keyCode) {
		boolean handled = true;
	}
	
	public void randomize() {

		

		ColorIncr = 1;
		maxR = 105+RandomLibrary.Intervall(rand, 0,  150);
		maxG = 105+RandomLibrary.Intervall(rand, 0,  150);
		maxB = 105+RandomLibrary.Intervall(rand, 0,  150);
		rMiniAdjuster = RandomLibrary.Intervall(rand, 0, 10);
		gMiniAdjuster = (RandomLibrary.Intervall(rand, 0, 100))/10;
		bMiniAdjuster = (RandomLibrary.Intervall(rand, 0, 100))/10;
		// Each channel's minimum is a random number of tenths of its maximum: maxR 200 with
		// rMiniAdjuster 3 gives minR 60.
		minR = rMiniAdjuster * maxR / 10;
		minG = gMiniAdjuster * maxG / 10;
		minB = bMiniAdjuster * maxB / 10;

		try {
			rb1.reset(maxR,maxG,maxB,minR,minG,minB);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	protected void setValues() {
		valleyMax = 9;
		valleyMin = 1;
		ColorIncr = 1;
	}
	
	public void garbageCollect() {
		m_fireImg = null;	
	}
	public String getUsage() {
		return " ";
	}
	public void handleKeyPress(int keyCode) {
		boolean handled = true;
	}
	public void iterate() {

		if (pulse < max*2) {	
			pulse = pulse + pulseIncr;
		} else {
			pulse = 0;
			createCurve();
			randomize();
			// The buffer is cleared only here and at the start, so each growing copy is drawn over
			// the earlier ones.
			paintBlack = true;
		}
		paint();
	}

	private void createCurve() {

		int chooser1 = RandomLibrary.Intervall(rand, 0, valleyMax)+valleyMin;
		curve1 = RandomLibrary.Intervall(rand, 0, valleyMax)+valleyMin;
		curve2 = RandomLibrary.Intervall(rand, 0, valleyMax)+valleyMin;
		int chooser2 = RandomLibrary.Intervall(rand, 0, 15)+2;
		int chooser3 = RandomLibrary.Intervall(rand, 0, 15)+2;
		// curve3 and curve4 are higher harmonics: curve1 and curve2 multiplied by a factor from 2
		// up.
		curve3 = curve1 * chooser3;
		curve4 = curve2 * chooser2;

		
	}

    int simp1[];
	protected void paint() {
		
		// This works out to 720000 divided by the width: on 240 pixels it is 3000, so i = 120
		// gives 360 degrees and the sweep across the width covers two turns.
		int MiniAdjuster = 36000000/(s_screenWidth*50);
		if (paintBlack) {
			g.setColor(0);
			g.fillRect(0, 0, s_screenWidth, s_screenHeight);
		} 
		paintBlack = false;
 		// createColor is called twice, and only the second result sets the pen.
 		colorValues = rb1.createColor();
 		simp1 = rb1.createColor();
		
 		g.setColor(simp1[0],simp1[1],simp1[2]);
		for (int i = 0; i < s_screenWidth - 1; i = i + incr) {

			angle = ((i * MiniAdjuster) / 1000) % 360;
			cosValueFromCurve1 = TrigLookupTable.getCosinus((angle) * curve1);
			sinValueFromCurve1 = TrigLookupTable.getSinus((angle) * curve2);
			cosValueFromCurve2 = TrigLookupTable.getCosinus((angle) * curve3);
			sinValueFromCurve2 = TrigLookupTable.getSinus((angle) * curve4);
			cos = TrigLookupTable.getCosinus(angle);
			sin = TrigLookupTable.getSinus(angle);
			// With weights 8, 8, 2 and 2 over 8, the two low harmonics dominate, and the result
			// modulates the radius below.
			interferens = (8 * cosValueFromCurve1 + 8 * sinValueFromCurve1
					+ 2 * cosValueFromCurve2 + 2 * sinValueFromCurve2) / 8;
				// The radial distance is pulse times (3*interferens*cos/10000 + 130*cos), divided
				// by 100000*max, with the products formed in long. Subtracting it from the centre
				// places the point along the angle.
				long x2 = (3L* pulse * ((long)adjuster * cos/10000L) * interferens + (long)emptySpaceAvoider * pulse * adjuster * cos) / (100000L*max);
			x = fixedPointX - (int)x2;
				long y2 = (3L* pulse * ((long)adjuster * sin/10000L) * interferens + (long)emptySpaceAvoider * pulse * adjuster * sin) / (100000L*max);
			y = fixedPointY - (int)y2;

			// This is true for every i except 0, so the first point only seeds oldx and oldy.
			if (i != 0 || i == s_screenWidth - 1) {

				g.drawLine(x, y, oldx, oldy);

			}
			oldx = x;
			oldy = y;
		}
		paintCommands(g);
	}

	public Image getImage() {
		return m_fireImg;
	}
}
