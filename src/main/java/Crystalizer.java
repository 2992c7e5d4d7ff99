/*
 * Draws families of nested star polygons over a background of concentric colour rings, into an
 * off-screen image. init sizes everything from the screen and fills the degree-indexed sin and cos
 * tables and a 256-colour rainbow palette. Each paintVisual calls paint. Every few figures, and on
 * the first frames, paint repaints the ring background, and on every call it has draw add one
 * figure whose radius steps by one pixel outward or inward. One shared palette index, curClr,
 * advances through the rings and polygons, so the colours flow on from frame to frame while the
 * figures pile up until the next background repaint.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Crystalizer extends Visual {
      private Image m_fireImg;
      Graphics g;
 	ColorCreaterSmooth rb1;
    Random rand;

    int realtime = 0;
    int ColorIncr;
    int[] simp1;
    int frameCenterX;
    int frameCenterY;
    boolean appletStarted = true;
    int counter = 0;
    int sinTable[];
    int cosTable[];
    int polyRadius;
    int maxPolyRadius;
    int maxCircDiam;
    boolean drawBkgd = true;
    int nextBkgdRedraw = 0;
    boolean isStopped = false;
    int xStart;
    int yStart;
    int hFactor;
    int minCircDiam;
    int colour;
	int[][] palette;
    int numClrs = 256;
    int curClr = 0;
    int startClr = 0;


	public void init(String args) {
		
		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();
		
		// The delay is 70 below 220 pixels and 40 from 220 up.
		if (s_screenWidth < 160) {
			AstralEffects.setloopDelay(70);
		} else if (s_screenWidth < 220 && s_screenWidth >= 160) {
			AstralEffects.setloopDelay(70);
		} else {
			AstralEffects.setloopDelay(40);
		}
	rand = new Random(System.currentTimeMillis());
		simp1 = new int[3];
	
	sinTable = new int[360];
	cosTable = new int[360];
	int maxr = RandomLibrary.Intervall(rand, 0,  255);
	int maxg = RandomLibrary.Intervall(rand, 0,  255);
	int maxb = RandomLibrary.Intervall(rand, 0,  255);


	ColorIncr = 40;
	rb1 = new ColorCreaterSmooth(this, maxr/2, maxg/2, maxb/2, maxr,maxg,maxb, ColorIncr,55);

	setTables();
	frameCenterX = s_screenWidth / 2;
	frameCenterY = s_screenHeight / 2;
	// All sizes follow the screen height: polygons reach 42% of it, rings start at 2.5 times it
	// and stop at a third of it.
	maxPolyRadius = s_screenHeight * 42 / 100;
	maxCircDiam = s_screenHeight * 5 / 2;
	minCircDiam = s_screenHeight / 3;

	
	hFactor = 1;
	SetUpPalette();
		
	 }  
	
	public void randomize2() {
		
    	rb1.reset(55+RandomLibrary.Intervall(rand, 0,  200), 55+RandomLibrary.Intervall(rand, 0,  200),55+RandomLibrary.Intervall(rand, 0,  200));
		
	}
	public void setTables() {
	
	for (int i = 0; i < 360; i++) {
		// Both tables are indexed by whole degrees 0 to 359, and draw reduces its angles mod 360
		// before the lookup.
		sinTable[i] = TrigLookupTable.getSinus(i);
		cosTable[i] = TrigLookupTable.getCosinus(i);
	}
	
	}	
      
    public void garbageCollect() {
      	
      	m_fireImg = null;
      	rand = null;
      	simp1 = null;
      	sinTable = null;
      	cosTable = null;
      	rb1.garbageCollect();
		rb1 = null;
    	
      
	 }     	
    protected void paint() {
    	realtime++;
        int xPos;
        int yPos;
        boolean nextFigure = true;
        int drawDir = 0;
        int numSides = 0;
        int z = 0;
        int step = 0;
		// On roughly 80 frames in 1000, rb1's colour bounds are reset.
		if (RandomLibrary.Intervall(rand, 0, 1000) < 80) {
			
			randomize2();
		}
        
    	if (!appletStarted) {
           	xPos = xStart;
           	yPos = yStart;
    	
    	}
    	if (appletStarted) {
    		// Color in background every "nextBkgdRedraw" number of drawings.
    		// Also do it on startup.
    		if (counter == nextBkgdRedraw || realtime < 5) {
        		counter = 0;
        		nextBkgdRedraw = RandomLibrary.Intervall(rand,0, 10) + 8;
    			int circX = frameCenterX - maxCircDiam / 2;
    			int circY = frameCenterY - maxCircDiam / 2;
    			// Each step shrinks the diameter by 10 and moves the corner by 5, which keeps the
    			// rings concentric. For a height of 320 the diameters run 800, 790, ... 110,
    			// giving 70 rings, and each ring moves curClr on by 15.
    			for (int circDiam = maxCircDiam; circDiam >= minCircDiam; circDiam -= 10) {
    				curClr+=15;
					// curClr only grows and can reach at most 255+15 = 270 here, so one
					// subtraction of 256 brings it back into range.
					if (curClr >= 256) {
						curClr -= 256;
					} else if (curClr < 0) {
						curClr += 256;
					}
    				g.setColor(palette[curClr][0],palette[curClr][1],palette[curClr][2]);
    				g.fillArc(circX, circY, circDiam, circDiam, 0, 360);
    				circX += 5;
    				circY += 5;
    			}
    			drawBkgd = false;
    		}
        	
        	// The zero arguments are placeholders, and draw overwrites all three.
        	draw(numSides, z, step, g);
        	counter++;
       	}
    	   	
    	
			paintCommands(g);
    }
    
	protected void draw(int numSides, int z, int step, Graphics g) {
		int oldx = 0;
        int oldy = 0;
        int choice = 0;
        // A choice below 11 grows the figure outward from radius 1; otherwise it shrinks inward
        // from maxPolyRadius.
        choice = RandomLibrary.Intervall(rand, 0, 20);
        numSides = RandomLibrary.Intervall(rand, 0, 20);
        z = RandomLibrary.Intervall(rand, 0, 15) + 15;
        if (numSides < 3) numSides = 3;
        if (z < 2) z = 2;
        step = 1;

        if (choice < 11) {	
            polyRadius = 1;
            // Each pixel of radius gets one polygon, coloured one palette entry later than the
            // last, so the outlines shade through the palette: a height of 320 gives maxPolyRadius
            // 134 and 133 nested outlines.
            while (polyRadius < maxPolyRadius) {
                	
                	curClr++;
					if (curClr >= 256) {
						curClr -= 256;
					} else if (curClr < 0) {
						curClr += 256;
					}
    				g.setColor(palette[curClr][0],palette[curClr][1],palette[curClr][2]);
                	
                	for (int curSide = 0; curSide <= numSides; curSide++) {
                    	// Joining every z-th of numSides equal points makes a star: numSides 5
                    	// with z 17 gives steps of 360*17/5 % 360 = 144 degrees, a pentagram.
                    	// curSide runs to numSides inclusive, so the last edge comes back to angle
                    	// 0.
                    	int angle = (360 * curSide * z / numSides) % 360;
                    	// The table value is scaled by polyRadius in long and divided by 100000 to
                    	// give the offset from the centre.
                    	int x = (int)((long)cosTable[angle] * polyRadius / 100000);
                    	int y = (int)((long)sinTable[angle] * polyRadius / 100000);
                    	x += frameCenterX;
                    	y += frameCenterY;
                    	if (curSide > 0) {
                        // Avoid drawing line on points of Infinity
                        // (If "z" is a multiple of "numSides"
                        // then all points lie on top on one another)
                        	if ((curSide == 1) && (y == oldy)) {
                            	break;
                        	}
                        	g.drawLine(x, y, oldx, oldy);
                    	}
                    	oldx = x;
                    	oldy = y;
                	}
               	polyRadius += step;
             	}
         	} else {
            polyRadius = maxPolyRadius;
            // This mirrors the outward loop, with the radius falling by one per polygon down to 2.
            while (polyRadius > 1) {
                	
                	curClr++;
					if (curClr >= 256) {
						curClr -= 256;
					} else if (curClr < 0) {
						curClr += 256;
					}
    				g.setColor(palette[curClr][0],palette[curClr][1],palette[curClr][2]);
                	
                	for (int curSide = 0; curSide <= numSides; curSide++) {
                    	int angle = (360 * curSide * z / numSides) % 360;
                    	int x = (int)((long)cosTable[angle] * polyRadius / 100000);
                    	int y = (int)((long)sinTable[angle] * polyRadius / 100000);
                    	x += frameCenterX;
                    	y += frameCenterY;
                    	if (curSide > 0) {
                        // Avoid drawing line on points of Infinity
                        // (If "z" is a multiple of "numSides"
                        // then all points lie on top on one another)
                        	if ((curSide == 1) && (y == oldy)) {
                            	break;
                        	}
                        	g.drawLine(x, y, oldx, oldy);
                    	}
                    	oldx = x;
                    	oldy = y;
                	}

                	polyRadius -= step;
            	}
        	}
        }
        
        public void manageKeyPress(int keyCode) {
    		boolean handled = true;
    	}
	
   
    public void paintVisual() {
      	paint();
     }
	private void SetUpPalette() {
		// Set up color palette.
		
		palette = new int[numClrs][3];

		// Here g is the green channel, and it hides the Graphics field g inside this method.
		int r = 255, g = 0, b = 0;
		// There are five ramps of about 51 entries: red to yellow, yellow to green, green to blue,
		// blue to magenta, and magenta back to red. Index 255 ends at red, as index 0 starts, so
		// wrapping curClr keeps the colours smooth; index 50 holds green 250.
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
		// This ramp has 52 entries, so its last one reaches blue 255 - 51*5 = 0.
		for (int i = 204; i <= 255; i++) {
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			b -= 5;
		}

	}
	public Image getImage() {
		return m_fireImg;
	}  
	}
