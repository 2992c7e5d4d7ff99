/*
 * Draws an animated rose-like curve into an off-screen image. The curve is a point on a circle
 * whose radius slowly swells and shrinks, plus a second circle that turns `ratio` times as fast,
 * with successive points joined by lines. init sets the frame delay, the buffer, a random colour
 * generator and a 1025-entry sine table, then picks the first ratio. Each paintVisual moves the
 * breathing offset xd2, calls changeShape once per full swing, and then paint clears the buffer
 * and redraws one point per degree using the cosine and sine lookups. getImage hands out the
 * buffer, and garbageCollect drops the references.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CosmicPulsator extends Visual {
	
    private Image m_fireImg;
    Graphics g;
 	ColorCreaterSmooth rb1;
    Random rand;

    boolean upp = false;
    boolean upp2 = true;
    int[] simp1;
    int change; 
    int counter;
    int colour;
    int oldchooser;
    int ColorIncr;
    int number;
    int t, a, b, tF, aF, bF, spin, r, x, y, spinF, rollF, phas, hue, ratio, MAX, i, Xincr, MAX2, xd2, Xincr2, MINI, count, idx;
    int leng;
    int drawer;
    int c;
    int ox;
    int oy;
    int xcentre;
    int ycentre;
  	int f;
  	int[] sineArray;
    int s;
    int roll;
    int rota;

    boolean clearnow = true;
    int radie1;
    int radie2;

    public void init(String args) {
    	
    	
		// The delay passed to AstralEffects shrinks as the screen widens: 100 below 160 pixels, 95
		// from 160 to 219, and 82 from 220 up.
		if (s_screenWidth < 160) {
			AstralEffects.setloopDelay(100);
		} else if (s_screenWidth < 220 && s_screenWidth >= 160) {
			AstralEffects.setloopDelay(95);
		} else {
			AstralEffects.setloopDelay(82);
		}
		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();

    	rand = new Random(System.currentTimeMillis());
   	
    	Xincr = 1;
    	Xincr2 = 2;
    	change = 4; number = change/2;
    	s = 150; 
    	r = 1;
    	spin = 0; roll = 0;
    	rota = 100; radie1 = 100; radie2 = 64;
		ColorIncr = 1;
		drawer = 1;
    	xcentre = s_screenWidth/2;
    	ycentre = s_screenHeight/2;
    	int maxr = 30+RandomLibrary.Intervall(rand, 0,  225);
    	int maxg = 30+RandomLibrary.Intervall(rand, 0,  225);
    	int maxb = 30+RandomLibrary.Intervall(rand, 0,  225);
    	rb1 = new ColorCreaterSmooth(this, maxr/2, maxg/2, maxb/2, maxr,maxg,maxb, ColorIncr,55);
    	
    	simp1 = new int[3];
    	
	 	// There are 1025 entries, and indices 0 to 1023 cover one full turn at 512 per half turn,
	 	// so the wrapped indices from sine and cosine stay in range.
	 	sineArray = new int[1024+1];
	 	
	 	setMax();
	 	// MAX2 bounds the breathing offset xd2: on a 240-pixel screen it is 10, so xd2 swings
	 	// between about -10 and 10 in steps of 2.
	 	MAX2 = s_screenWidth/24;
	 	for (i = 0; i < sineArray.length; i++) { 
	 		// Each index is turned back into whole degrees before the lookup, so neighbouring
	 		// entries can share a degree: index 256 gives 256*180/512 = 90, and index 85 gives 29.
	 		sineArray[i] = TrigLookupTable.getSinus((i*180/512));
   		}
 		// These replace the radii set above: the main circle spans half the width and the second
 		// circle a third of it.
 		radie1 = s_screenWidth/2; radie2 = s_screenWidth/3;
    	// rota is the degree step of paint's sampling loop, so 1 means one point per degree and
    	// 360 points in all.
    	rota = 1; 
    	phas = 1;
    	clearnow = true; 	
	 	
    	drawer = 0;

    	changeShape();
    }
    
    protected void setMax() {
      		MAX = 186;
      		MINI = 94;
   
    } 	
	
	public void randomize2() {
		
    	rb1.reset(30+RandomLibrary.Intervall(rand, 0,  225), 30+RandomLibrary.Intervall(rand, 0,  225),30+RandomLibrary.Intervall(rand, 0,  225));
		
	}	
    public void garbageCollect() {
      	rand = null;
      	rb1.garbageCollect();
      	rb1 = null;
      	simp1 = null;
      	sineArray = null;
      	m_fireImg = null;
      
	 }    

    public void manageKeyPress(int keyCode) {
		boolean handled = true;
	}
	
   
    public void paintVisual() {
    	boolean changeShape = false;
    	// upp2 holds the swing direction. Traced for 240 pixels, xd2 rises 0, 2, ... 10 and flips
    	// down on the next frame, then falls to -10 and flips up while calling changeShape, so a
    	// new ratio comes once per full swing.
    	if (upp2) {
    		if (xd2 < MAX2) {
    			xd2 += Xincr2;
    		}else{
    			upp2 = false;
    		}
    	}else{
    		if (xd2 > -MAX2) { 
    			xd2 -= Xincr2;
    		}else{
    			upp2 = true;
    			changeShape();
    		}	    		
    	}
    	paint();	    
    }

    protected void changeShape() {
    	// The switch below maps this index to ratio, the turning speed of the second circle
    	// relative to the first; when the index repeats the previous one, a further draw is made.
    	int chooser = RandomLibrary.Intervall(rand, 0, 34);
    	if (chooser == oldchooser) { changeShape();}
    	switch (chooser) {
    		case 0 : ratio = 94; break;
    		case 1 : ratio = 93; break;    
    		case 2 : ratio = 92; break;
    		case 3 : ratio = 91; break;
    		
    		case 4 : ratio = 90; break;    			
    		case 5 : ratio = 89; break;  
    		case 6 : ratio = 88; break;    			
    		case 7 : ratio = 75; break;    			
    		        		    		    			    			    			
    		case 8 : ratio = 74; break;
    		case 9 : ratio = 73; break;
    		case 10 : ratio = 72; break;
    		case 11 : ratio = 62; break;    		
    		case 12 : ratio = 61; break;
    	
    		
    		case 13 : ratio = 172; break;    		
    		case 14 : ratio = 171; break;
    		case 15 : ratio = 166; break;
    		case 16 : ratio = 157; break;
    		
  			case 17 : ratio = 178; break;
  			case 18 : ratio = 147; break;
  			case 19 : ratio = 146; break;
  			case 20 : ratio = 137; break;
  			
  			case 21 : ratio = 179; break;
  			case 22 : ratio = 125; break;
  			case 23 : ratio = 124; break;
  			case 24 : ratio = 123; break; 
  			
  			case 25 : ratio = 122; break;
  			case 26 : ratio = 121; break;
  			case 27 : ratio = 120; break; 
  			case 28 : ratio = 105; break;    
  			case 29 : ratio = 186; break;
  			case 30 : ratio = 185; break;
  			case 31 : ratio = 183; break;
  			case 32 : ratio = 182; break; 
  			case 33 : ratio = 180; break;   			    			      			    			    		    			    			    			    		
    		
    	}

    		
    	oldchooser = chooser;
    	counter++;
    }
    
    protected void paint() {
    	count++;
    		 g.setColor(0,0,0);		
    		 g.fillRect(0, 0, s_screenWidth, s_screenHeight);
    	
		// On about 80 frames in 4000, rb1 is replaced by a new generator with fresh random maxima,
		// so the colours jump.
		if (RandomLibrary.Intervall(rand, 0, 4000) < 80) {
	    	int maxr = 30+RandomLibrary.Intervall(rand, 0,  225);
	    	int maxg = 30+RandomLibrary.Intervall(rand, 0,  225);
	    	int maxb = 30+RandomLibrary.Intervall(rand, 0,  225);
	    	rb1 = new ColorCreaterSmooth(this, maxr/2, maxg/2, maxb/2, maxr,maxg,maxb, ColorIncr,55);
		}
		
    	c = 0;
    	f = 0;
    	for (t = 0; t < 360; t += rota) {	
      		int rpos = radie1 + xd2;
      		final int rpos2 = radie2;
   			// Adds two circles: radius rpos at angle t and radius radie2 at angle t*ratio, with
   			// the products formed in long and divided by 100000. With ratio 94 the second circle
   			// goes round 94 times while t makes one turn. f is zero here, so both terms share one
   			// phase.
   			x =  xcentre+(int)(( (long)rpos*cosine(t)+(long)rpos2*cosine(t*ratio-f))/ 100000);
  			y =  ycentre+(int)(( (long)rpos*sine(t)+(long)rpos2*sine(t*ratio+f))/ 100000);
  			simp1 = rb1.createColor();
  			g.setColor(simp1[0],simp1[1],simp1[2]);
	
  			// The first point has no predecessor, so ox and oy are set to it and the first segment
  			// is a single point.
  			if (c == 0) { ox = x; oy = y; }
  			draw(x,y,ox,oy,drawer);
			ox = x; oy = y;
			c++;
    	}
		paintCommands(g);
    }
    
    /**
     * Degrees to a table index: each degree is 512/180 entries; adding 256 entries (90 degrees)
     * turns sine into cosine. Negative angles are moved up by whole turns first.
     */
    public int cosine(int angle) {
    	// Here MAX is 180 degrees per half turn, and it hides the field MAX set in setMax.
    	final int MAX = 180;
		while (angle < 0) angle += 360;
		// table index offset of 256 entries (90 degrees)
		idx = (int)(256L + (angle*512L/MAX))%(512*2);
		return sineArray[idx];
    }
    public int sine(int angle) {
    	final int MAX = 180;
 		while (angle < 0) angle += 360;
		// Without the 256 offset this is the plain sine: 30 degrees gives 30*512/180 = 85, which
		// reads sin 29 because of integer rounding.
		idx = (int)( ((long)angle*512L/MAX) )%(512*2);
		return sineArray[idx];
    }    

    /**
     * The drawer argument is ignored, so every segment is a straight line.
     */
    public void draw(int x,int y,int ox,int oy,int drawer) {
    	g.drawLine(x, y, ox, oy); 
    }
    
	public Image getImage() {
		return m_fireImg;
	}

	
}
