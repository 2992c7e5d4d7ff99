/*
 * Draws a spiral of filled circles that grow with distance from the screen centre and appear to
 * rotate, into an off-screen image that getImage exposes. init builds one base spiral in
 * countArrayindices, then calculateRotatedUltraSpiralPoints makes twelve copies turned 30 degrees
 * apart, so this order is required. Each paint clears the buffer, draws the copy picked by
 * rotAngle, then steps rotAngle to the next copy. Colours come from a fixed hue ramp or a randomly
 * walked palette, both indexed by curClr, and can be replaced at random during painting.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UltraSpiral extends Visual {
	public UltraSpiral() {
	}

	int t, radieMax, sizecorr, sizecorr2;

	int colour, width;

	boolean firstPalPass = true;

	Random rand;

	/**
	 * rotAngle picks which rotated copy in polysX/polysY is drawn and stays in
	 * 0..nuUltraSpirals-1; Distance is the largest angle step between spiral points.
	 */
	int arrayIndexCount, centerX, centerY, xPoints[], yPoints[], radies[], simp1[], rotAngle, rotAngle2, nuUltraSpirals,
			polysX[][], polysY[][], bgClr[], UltraSpiralClr[], Distance, vertices;

	/**
	 * Chooses the direction rotAngle steps each frame: forward while true, backward otherwise.
	 */
	boolean UltraSpiralIn = true;

	int[] black;

	int[] white;

	int colorMode;

	int angle, k, angleDistance, r, x, y;

	ColorCreaterSmooth rb1;
    int colorIncr;
    private Image image;

    Graphics g;

    boolean newColors = false;

    boolean billsColors;
    int[][] palette;		//rgb color values in each index
    int[][] palette2;		//rgb color values in each index, but random
    int numClrs = 256;		//number of colors to fill the palette
    int curClr = 0;			//current color being used
    int clrIncr = 5;		//how many colors to increment by
    int clrLimit = numClrs - clrIncr;	//color max value
    int redStart, greenStart, blueStart;
    int startChooser = -1;

    
	/**
	 * setValues must run before rb1 is built, because it sets the colorIncr passed to the
	 * constructor. palette2 must be allocated before CreateRandomPalette, which fills it in place.
	 */
	public void init(String args)
    {	
	        //set the delay of the effect loop in each "screen type"   
	        if (s_screenWidth < 140)
	            AstralEffects.setloopDelay(30);
	        else if (s_screenWidth < 180 && s_screenWidth >= 140)
	            AstralEffects.setloopDelay(18);
	        else
	            AstralEffects.setloopDelay(0);

        image = Image.createImage(s_screenWidth, s_screenHeight);
        g = image.getGraphics();

		rand = new Random(System.currentTimeMillis() );
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);
		setValues();
		rb1 = new ColorCreaterSmooth( this, (maxr / 2), (maxg / 2), (maxb / 2), maxr, maxg, maxb, colorIncr, 1);
		UltraSpiralIn = true;
		countArrayindices();
		calculateRotatedUltraSpiralPoints();
		billsColors = false;
		SetUpPalette();
        palette2 = new int[numClrs][3];
        CreateRandomPalette();
    }
	

	/**
	 * Rotates each base point by ang with x' = x·cos − y·sin and y' = x·sin + y·cos, then shifts
	 * it to the screen centre. The trig values are divided by 100000 to get back to pixels. For
	 * twelve copies, ang runs 0, 30, …, 330.
	 */
	public void calculateRotatedUltraSpiralPoints()
	{
		int ang, i, j, ct = 0, st = 0, xx = 0, yy = 0;
        long mult1, mult2, mult3, mult4;

        polysX = new int[nuUltraSpirals][vertices];
        polysY = new int[nuUltraSpirals][vertices];

		for (j = 0; j < nuUltraSpirals; j++)
		{
			ang = (j * (360 / nuUltraSpirals));
			for (i = 0; i < vertices; i++)
			{
    			mult1 = (long) TrigLookupTable.getCosinus(ang) * xPoints[i];
    			mult2 = (long) yPoints[i] * TrigLookupTable.getSinus(ang);
    			mult3 = (long) TrigLookupTable.getSinus(ang) * xPoints[i];
    			mult4 = (long) TrigLookupTable.getCosinus(ang) * yPoints[i];
				//turn cartesian coordinates around by ang amount
				polysX[j][i] = centerX + (int)((mult1 - mult2)/100000);
    			polysY[j][i] = centerY + (int)((mult3 + mult4)/100000);
   	 	    }
	    }
	}
	

	
	
	
	protected void setValues()
	{
		nuUltraSpirals = 12;
		width = (1 * s_screenWidth / 4);
		// For a 240-pixel screen k is 288000/98 = 2938.
		k = (1200 * s_screenWidth / 98);
		vertices =500;
		sizecorr = 20;
		sizecorr2 = 12;
		Distance = 8;
        colorIncr = 40;
	}
	
	public void randomize2()
	{
		rb1.reset((105 + RandomLibrary.Intervall(rand, 0, 150)), 
       105 + RandomLibrary.Intervall(rand, 0, 150), 
       105 + RandomLibrary.Intervall(rand, 0, 150));
	}

	/**
	 * Builds the unrotated spiral. The radius grows linearly with the index, while the angle step
	 * shrinks as the radius grows. Worked numbers for width 240: at i = 499, radieFactor = 1569355
	 * and r = 2938·1569355/20000000 = 230. The step then falls from 8 at the centre to 8 −
	 * 8·230/240 = 1, so the outer turns wind more slowly.
	 */
	public void countArrayindices()   //complete array indexCount
	{
		angle=0;
		int radieFactor = 0;
		int kdiv=2000;
        int radieFactorIncr=3145;
		
		r=0;
       	xPoints=new int[vertices];
       	yPoints=new int[vertices];
       	radies=new int[vertices];


       	for(int i=0;i<vertices;i++)  //inc Entries in Array
		{
			r=(int)((long)k * radieFactor/(10000*kdiv));  //radiusvektor um steigend spirale mit looseangle
			xPoints[i]= (r * TrigLookupTable.getCosinus(angle)) / 100000; //cartesian
    		yPoints[i]= (r * TrigLookupTable.getSinus(angle)) / 100000;
			
			radies[i]=r;
	       // Integer division makes the step drop one unit each time r passes another eighth of
	       // the screen width.
	       angleDistance=Distance-(Distance * r/s_screenWidth);
		   //angle changes belonging to radial distance
			angle=angle + angleDistance;
			// Vektorelaenge/Radius  Bereiche/Mengen gleich weit auf Drehachse (scachselwink) verteilen
			radieFactor=radieFactor+radieFactorIncr;
		}
		// radieMax keeps the radius of the last, outermost point.
		radieMax=r;
	}

		/**
		 * rb1 is asked to release its own resources before its reference is dropped.
		 */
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

    
	public void manageKeyPress(int keyCode)
    {	
        boolean handled = true;
   }
	
	
	public void paintVisual()
	{
		paint();
	}

	/**
	 * Each frame repaints from black, so only the current rotated copy is visible.
	 */
	public void paint()
 	{
		int i, size;

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, s_screenWidth, s_screenHeight);

		if (RandomLibrary.Intervall(rand, 0, 4000) < 25)
			selectColors();

		if (!billsColors)
		{
			if (RandomLibrary.Intervall(rand, 0, 1000) < 35)
				CreateRandomPalette();
		}
        for(i=0;i<vertices - 1;i++)
		{
			// Circle size grows linearly along the spiral. With width 60 (screen 240), i = 498
			// gives 1 + 358560/10000 = 36. Inner circles are raised to at least 5.
			size=1+(sizecorr2*width*i)/(vertices*sizecorr);
            if (size < 5)
                size = 5;
			// Only while newColors is set does this rare draw re-seed rb1 with new components.
			if (RandomLibrary.Intervall(rand, 0, 4000) < 10)
			{
				if (newColors)
            		randomize2();
			}

			if (billsColors)
			{
    			g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
        			// curClr walks the palette by clrIncr and wraps at clrLimit, so it stays a
        			// valid index. The walk continues from frame to frame, and the colours drift
        			// along the spiral.
        			curClr+= clrIncr;
        			if (curClr >= clrLimit)
        				curClr = curClr - clrLimit;
			}
			else
			{
    			g.setColor(palette2[curClr][0], palette2[curClr][1], palette2[curClr][2]);
        			curClr+= clrIncr;
        			if (curClr >= clrLimit)
        				curClr = curClr - clrLimit;
			}
			// The point is the top-left corner of the circle's bounding box, and every circle is
			// raised by centerY/8.
			g.fillArc(polysX[rotAngle][i], polysY[rotAngle][i] - centerY/8, size, size, 0, 360);

			int aChange = 20;
			g.setColor(255 - palette2[curClr][0], 255 - palette2[curClr][1], 255 - palette2[curClr][2]);
		
	  	 }

		
		// Advancing one copy per frame turns the spiral by 30 degrees per frame, wrapping at
		// either end.
		if (UltraSpiralIn)
		{
			if (rotAngle < nuUltraSpirals - 1)
				rotAngle++;
			else
				rotAngle = 0;
		}
		else
		{
			if (rotAngle > 0)
				rotAngle--;
			else
				rotAngle = nuUltraSpirals - 1;
		}

        paintCommands(g);
	}
	
	/**
	 * Rebuilds both palettes. SetUpPalette also resets clrIncr to 1 and clrLimit to 255. A coin
	 * flip then sets rb1's step and whether paint may call randomize2.
	 */
	protected void selectColors()
	{
		CreateRandomPalette();
		SetUpPalette();
		if (RandomLibrary.Intervall(rand, 0, 100) < 50)
		{
			colorIncr = 1;
			rb1.setIncr(colorIncr);
			newColors = true;
		}
		else
		{
			colorIncr = 17;
			rb1.setIncr(colorIncr);
			newColors = false;
		}
	}
    
	/**
	 * Fills 256 entries with a hue ramp in steps of 5: red to yellow, yellow to green, green to
	 * blue, blue to magenta, and magenta back to red.
	 */
	private void SetUpPalette()
	{
		int i;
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
		clrIncr = 1;
		clrLimit = numClrs - clrIncr;
	}
	
	protected void chooseStartColors()
    {
		// While billsColors is set, the earlier selector is reused. Initially that is −1, which
		// matches no case, so the previous start values stay.
		if (!billsColors)
			startChooser = RandomLibrary.Intervall(rand, 0, 12);
		switch (startChooser)
        {
            case 0:
               	redStart = 86; greenStart = 1; blueStart = 55; //purple
                break;
            case 1:
               	redStart = 218; greenStart = 140; blueStart = 245;
                break;
            case 2:
               	redStart = 250; greenStart = 101; blueStart = 126; //red
                break;
            case 3:
               	redStart = 83; greenStart = 103; blueStart = 101; //green     
                break;
            case 4:
               	redStart = 212; greenStart = 123; blueStart = 252;
                break;
            case 5:
               	redStart = 147; greenStart = 246; blueStart = 137; //lime
                break;
             case 6:
               	redStart = 32; greenStart = 31; blueStart = 50;
                break;
            case 7:
               	redStart = 12; greenStart = 27; blueStart = 116; //dark blue
                break;
            case 8:
               	redStart = 188; greenStart = 225; blueStart = 253; //skyblue
                break;
            case 9:
               	redStart = 230; greenStart = 250; blueStart = 227; //whitegreen
                break;
            case 10:
               	redStart = 231; greenStart = 232; blueStart = 37; //yellow
                break;
            case 11:
               	redStart = 52; greenStart = 204; blueStart = 82; //green
                break;
        }
	}
	
	/**
	 * Only the first call starts the walk at the chosen start colour; later calls start each
	 * channel at 0. Each channel then moves by a fixed nonzero step per entry.
	 */
	private void CreateRandomPalette()
	{
		int rr = 0, gg = 0, bt = 0;
		chooseStartColors();
		if (firstPalPass)
		{
            rr = redStart; gg = greenStart; bt = blueStart;
			firstPalPass = false;
		}
       	int rIncr, gIncr, bIncr, index, red, green, blue;
       	int c = 5; //maximum increment random range
       	// With c of 5 the increment is 0..4 minus 2, giving -2..2 with zero excluded by the loops
       	// below.
       	int d = (c-1)/2; //centers the increments around zero
  
       do{ rIncr = RandomLibrary.Intervall(rand, 0, c) - d;
       }
       while (rIncr == 0);

       do{ gIncr = RandomLibrary.Intervall(rand, 0, c) - d;
       }
       while (gIncr == 0);

       do{ bIncr = RandomLibrary.Intervall(rand, 0, c) - d;
       }
       while (bIncr == 0);

        for (index = 0; index < 256; index++)
        {
            red = rr;
            // Out-of-range values are folded back into 0..255. For example, 256 becomes 254 and −3
            // becomes 3. The loop repeats until the value is in range.
            do
            {
                if (red > 255)
                    red = 255 - (red - 255);
                if (red < 0)
                    red = - red;
            }
            while (red > 255 || red < 0);

            green = gg;
            do
            {
                if (green > 255)
                    green = 255 - (green - 255);
                if (green < 0)
                    green = - green;
             }
            while (green > 255 || green < 0);

            blue = bt;
            do
            {
                if (blue > 255)
                    blue = 255 - (blue - 255);
                if (blue < 0)
                    blue = - blue;
            }
            while (blue > 255 || blue < 0);

			palette2[index][0] = red;
			palette2[index][1] = green;
			palette2[index][2] = blue;
            // The unfolded running values keep growing, so the stored colours bounce between 0 and
            // 255 across the palette.
            rr=rr + rIncr;
            gg=gg + gIncr;
            bt=bt + bIncr;
        }
	}
	
		public Image getImage(){
				return image;
				}
}
