import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

/**
 * Animated star effect: each frame draws points or lines around a rotating arm, can fill a polygon
 * through those points, and paints the result into an off-screen image.
 */
public class TwistarTest extends Visual 
{

    //private shared variables:
    
	private Image m_fireImg; //buffer image that will be painted
	Graphics g;				//grahpics context of that image
	Random rand;
	int newx2, newy2, eith, quat;
	int limit;
    int colour;
	int counter;
    long z;
    long newStarCalledTime;
	int newx, newy, newz, zAngle, yAngle, xAngle, perspx, perspy;
    int centerX;
    int centerY;
    int centerZ;
	int[][] palette;
	int numClrs = 256;
	int curClr = 0;
	int startClr = 0;
	int radius2;	//outstide radius
	int radius1;	//radius of second middle arm 
    int radius3;
	int radius4;
	int radius5;
	int maxRad;		//limit the radius swings between
	int zRot1;		//current angular value of a arm
	int zRotIncr1;	//how fast it changes
	int xRot1;
	int xRotIncr1;
	int yRot1;
	int yRotIncr1;
	int sinxRot1, cosxRot1, sinyRot1, cosyRot1;

	int ideMax = 0;
	int sideMax = 0;
	int radIncr1 = 10;
    int radIncr2 = 10;
	int radIncr6 = 10;
	int clrIncr;
	boolean rad1Shrinking = false;
	boolean drawPoly = false;
	boolean eraseOn = true;
	boolean pointsOn = true;
	boolean threeDOn = false;
	int pointSize;			//size of pointe
	int halfPointSize;
	long eraseOffStartTime;
	long pointsOnStartTime;
	int[] polysX;
    int[] polysY;
	int numPolys = 5;
	int viewDist;
	int x = 0;			//current X position
	int y = 0;			//		   Y position
	int oldx = 0;		//last X position
	int oldy = 0;		//		  Y position
    int ColorIncr;
    long timeToCall;

	
    private int maxR;
    private int maxG;
    private int maxB;
		
    private int minR;
    private int minG;
    private int minB;
	
    private int rRelative;
    private int gRelative;
    private int bRelative;

	
	
	
// Constructor
    public TwistarTest()
    {	
    }
	
    //begin some abstract methods from the base class
    public void init(String args)
    {	

		//set the delay of the effect loop in each "screen type"   
		if (s_screenWidth >= 220)
		{
			AstralEffects.setloopDelay(1200);
		}
		else
		if (s_screenWidth < 200 && s_screenWidth >= 160)
		{
			AstralEffects.setloopDelay(1200);
		}
		else
		{
			AstralEffects.setloopDelay(1200);
		}
		
		//create the buffer image
		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();
		limit = 0;
		rand = new Random(System.currentTimeMillis() );
		
		//initialize some starting values
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		centerZ = centerY;
		// Peak radius of the swinging arm; radius1 moves between -maxRad and +maxRad, e.g. a
		// height of 200 gives centerY 100 and maxRad (100-20)*3/2 = 120.
		maxRad = (centerY - 20)* 3 / 2;		//radius start value
		radius2 = maxRad;
		radius1 = -maxRad;
		radius3 = maxRad / 2;
		radius4 = maxRad / 4;
	
		//create a rotating spectrum of colors
	
		SetUpPalette();
		
		ColorIncr = 20;
		eith = 7125;
		quat = 1425;
		zRot1 = 0;
		zRotIncr1 = 0;
		xRot1 = 0;
		xRotIncr1 = 0;
		yRot1 = 0;
		yRotIncr1 = 0;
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
		// Distance from the viewer to the screen, ten screen widths away.
		viewDist = s_screenWidth * 10;
		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);
		selectNewStarValues();
    }
    
	public void paintVisual()
	{
		// While erasing, each frame starts on black; about one frame in a hundred switches erasing
		// off for 1.5 seconds so trails build up.
		if (eraseOn)	//erase on or off?
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, s_screenWidth, s_screenHeight);
			//turn it off?
			if (RandomLibrary.Intervall(rand, 0, 100) == 4)
			{
				eraseOn = false;
				eraseOffStartTime = System.currentTimeMillis();
			}
		}
		else	//turn it back on after on time
		{
			long curTime = System.currentTimeMillis();
			if (curTime - eraseOffStartTime > 1500)
			{
				eraseOn = true;
			}
		}

		//polygon on or off?
		if (!drawPoly)
		{
			if (RandomLibrary.Intervall(rand, 0, 40) == 5)
	
			{
				drawPoly = true;
			}
		}
		else	//turn it off again?
		{
			if (RandomLibrary.Intervall(rand, 0, 115) == 5)
			{
				drawPoly = false;
			}
		}
		// Forces polygon drawing on every frame, overriding the random toggle just above.
		drawPoly = true;
	
	
		//points or lines on or off?
		if (RandomLibrary.Intervall(rand, 0, 75) == 1)
			pointsOn = true;
		if (RandomLibrary.Intervall(rand, 0, 75) == 2)
			pointsOn = false;

		calculate(g);
	
		paintCommands(g);
				
	}

	
	//moves the current position relative to the screen center
	protected void CalculatePostionsnotThreeD()
	{
		x = x + centerX;
		y = y + centerY;
	}
	
	protected void drawPoints(Graphics g, int maxPointSize, int maxSqdDist)
	{
        newx2 = x - centerX;
        newy2 = y - centerY;
        pointSize = maxPointSize * (newx2 * newx2 + newy2 * newy2) 
                / (maxSqdDist + 1) + 2;
        // pointSize is capped to a smaller value than the threshold it is tested against.
        if (pointSize > s_screenWidth / 20)
            pointSize = s_screenWidth / 35;
		halfPointSize = pointSize / 2;
    	// The arc is 2*pointSize wide, centred on (x, y).
    	g.fillArc(x - pointSize, y - pointSize, 2*pointSize, 2*pointSize, 0, 360);
		
	}
	
	protected void drawLines(Graphics g)
	{
        // Advances the colour index by clrIncr and wraps it into 0..255; any clrIncr up to 255
        // needs only one wrap.
        curClr = curClr + clrIncr;
		if (curClr >= 256)
			curClr = curClr - 256;
        else if(curClr < 0)
            curClr = curClr + 256;

		g.drawLine(oldx, oldy,x, y);
	}

//main rotation is in here
	protected void drawLinesAndPoints(Graphics g)
	{
		int side, combine;
		//outer point radius size;
		int maxPointSize = 20;
        int maxSqdDist = centerX * centerX + centerY * centerY;
		combine = 1;
		
		// Runs sideMax+1 times, so polysX and polysY need at least sideMax+1 entries (20 are
		// allocated).
		for( side=0; side <= sideMax; side++ )
		{
			//calculate outside arm
			zAngle = (360 * side * ideMax / sideMax); 
			zAngle = zAngle + zRot1;
			// The trig table returns values scaled by 100000; the long cast stops the product with
			// the radius from overflowing int before the division.
			x = (int)( (long)TrigLookupTable.getCosinus(zAngle) * radius1 / 100000);
			y = (int)( (long)TrigLookupTable.getSinus(zAngle) * radius1 / 100000);
			CalculatePostionsnotThreeD();
			//draw it
			drawPoints(g, maxPointSize, maxSqdDist);

			//are lines on?
			if (side > 0 && !pointsOn)
				drawLines(g);
				
			polysX[side] = x;
            polysY[side] = y;

			oldx = x;
			oldy = y;
		}
	}
	
	protected void changeRadie()
	{
		if (rad1Shrinking)
		{
			// Radius bounces between -maxRad and +maxRad; it may overshoot by one step before the
			// direction flips.
			if (radius1 >= -maxRad)
				radius1 = radius1 - radIncr1;
			else
				rad1Shrinking = false;
		}
		else
		{
			if (radius1 < maxRad)
				radius1 = radius1 + radIncr2;
			else
				rad1Shrinking = true;
		}
	}
	
	protected void drawPolygons(Graphics g)
	{
		int[] tempX;
		int[] tempY;
		int i;
        if (drawPoly)
       {			//to avoid a polygon going thorugh its own center
		// Polygons are skipped for 6 and 2 sides so the shape does not cross its own center.
		if (sideMax != 6 && sideMax != 2)
		{
			curClr = curClr + 1;
			if (curClr >= 256)
				curClr = curClr - 256;
            else if(curClr < 0)
	    		curClr = curClr + 256;
            // Vertices are copied in reverse order of how the arm produced them.
            tempX = new int[sideMax]; 
			for (i = 0; i < sideMax; i++)
                tempX[i] = polysX[sideMax - 1 - i];
            tempY = new int[sideMax]; 
			for (i = 0; i < sideMax; i++)
                tempY[i] = polysY[sideMax - 1 - i];
            // The fill colour mixes reversed and inverted palette entries so it differs from the
            // line colour set afterwards.
            g.setColor(palette[255 - curClr][0],
					255 - palette[curClr][1],
					255 - palette[curClr][2]);
            System.out.println("------------------");
            for (i = 0; i < sideMax; i++)
            {
                System.out.println("" + i + "x:" + tempX[i] + "y:" + tempY[i]);
            }
      PolygonGraphics.fillPolygon(g, tempX, tempY);
			g.setColor(palette[curClr][0],
					palette[curClr][1],
					palette[curClr][2]);
		}
		}
	}
	
	protected void incrementRotation()
	{
		// The increment is in thousandths of a degree, but the integer division discards
		// whole-step progress whenever zRotIncr1 is below 1000.
		zRot1 = (1000 * zRot1 + zRotIncr1) / 1000;
		if (zRot1 >= 360)
			zRot1 = zRot1 - 360;
		if (zRot1 < 0)
			zRot1 += 360;
	}
	
	protected void selectNewStarValues()
	{	
        newStarCalledTime = System.currentTimeMillis();

    			ideMax = 1 + RandomLibrary.Intervall(rand, 0, 35);
			sideMax = 7;
			// A multiple of sideMax would put every point at the same angle, so the choice is
			// redrawn through recursion.
			if (ideMax % sideMax == 0)  //avoid a star collapsing into a single point
				selectNewStarValues();
	
			radIncr1 = 1 + RandomLibrary.Intervall(rand, 0, 20);
			clrIncr = 1 + RandomLibrary.Intervall(rand, 0, 20);
	
			// Draws until the limit falls below eith, giving an upper bound between 1000 and eith.
			while (true)	//let rotation increment range from lower
			{				//limit to upper limit
				limit = 1000 + RandomLibrary.Intervall(rand, 0, 56000);
	
				if (limit < eith)
					break;
			}
	
			while (true)
			{
				zRotIncr1 = 1 + RandomLibrary.Intervall(rand, 0, 1000);
	
				if (zRotIncr1 <= limit)
					break;
			}
	
			// Slow rotation steps below quat are replaced by eith.
			if (zRotIncr1 < quat)
				zRotIncr1 = eith;
	}
	
	private void calculate(Graphics g)
	{
    
        // Each frame starts coloring from startClr, which moves by one per frame so the colors
        // cycle across frames.
        curClr = startClr;
   	g.setColor(palette[curClr][0], //red, gren, blue setzen
                palette[curClr][1],
                palette[curClr][2]);
    drawLinesAndPoints( g);

		changeRadie();

		drawPolygons(g);

		incrementRotation();

        timeToCall = System.currentTimeMillis();
		
		// About 30 frames in 2000 choose a new star shape.
		if (RandomLibrary.Intervall(rand, 0, 2000) < 30)
			selectNewStarValues();
	
		
		startClr++;
		if (startClr >= 256)
			startClr = startClr - 256;
	}
	
    public void garbageCollect()
    {	
        // Releases buffers; init must run again before another paint.
        m_fireImg = null;
		rand = null;
		polysX = null;
		polysY = null;
		palette = null;	
    }

	
	public void manageKeyPress(int keyCode)
    {	
        boolean handled = true;
   }
    
	
	//creates an array of colors so that the arms get colored pretty
	private void SetUpPalette()
	{
		int i;
		// Builds 256 entries in five ramps of about 51 steps of 5, going red, yellow, green, blue,
		// magenta and back toward red.
		palette = new int[numClrs][3];
		int r = 255, g = 0, b = 0;
		for (i = 0; i <= 50; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g += 5;
		}
		r = 255; g = 255; b = 0;
		for (i = 51; i <= 101; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r -= 5;
		}
		r = 0; g = 255; b = 0;
		for (i = 102; i <= 152; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g -= 5;
			b += 5;
		}
		r = 0; g = 0; b = 255;
		for (i = 153; i <= 203; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r += 5;
		}
		r = 255; g = 0; b = 255;
		for (i = 204; i <= 255; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			b -= 5;
		}	
		
	}

	public Image getImage(){
		return m_fireImg;
		}
	
}
