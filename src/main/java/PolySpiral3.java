/*
 * Draws solid spiral ribbons on a blue background into an offscreen image, and cycles their
 * colours frame by frame. init sets the shape parameters, builds one spiral arm with
 * countArrayindices, rotates copies of it around the centre and joins neighbouring arms into
 * closed band polygons. It then prepares a fixed rainbow palette and a random one. Each paint
 * clears the image and fills every band with the next colour from the active palette, through an
 * index that keeps its value between frames. The arm arrays and totalLength must be set before the
 * rotation step, which is why init calls setValues and countArrayindices first.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class PolySpiral3 extends Visual {
	
	/**
	 * Seeded from the clock in init and used for every random choice in palette switching.
	 */
	Random rand;
	int angleDistanceAdjuster, colorMode; 
	Graphics buffer;
	int t;
	int radieMax;
	int sizecorr, sizecorr2;
	Image bufferImage;
	int colour;
	boolean firstPalPass = true;
	/**
	 * centerX and centerY are half the screen size, and every rotated point is shifted by them.
	 */
	int arrayIndexCount, centerX, centerY;
	/**
	 * xPoints and yPoints hold the unrotated arm relative to the centre; radies keeps each
	 * vertex's radius.
	 */
	int[] xPoints, yPoints, radies, simp1;
	int rotAngle, rotAngle2, nuPolySpiral3s;
	/**
	 * One row per rotated arm, in screen coordinates.
	 */
	int[][] polysX, polysY;
	int[] bgClr, PolySpiral3Clr;
    int vertices;
    boolean PolySpiral3In = true;
    int[] black, white;
	int angle, screenSizeAdjuster, angleDistance, r;
	int x = 0, y = 0;
	ColorCreaterSmooth rb1;
	int colorIncr;
	private Image image;
	Graphics g;
	boolean newColors = false, billsColors;
	int[][] palette, palette2;
	/**
	 * curClr is the palette index for the next band; it moves by clrIncr per band, wraps below
	 * clrLimit and survives across frames.
	 */
	int numClrs = 256, curClr = 0, clrIncr = 15, clrLimit = numClrs - clrIncr;
	int redStart, greenStart, blueStart, startChooser;
	/**
	 * Each row is one closed band of 2*vertices points: one arm going outward, then the previous
	 * arm coming back.
	 */
	int[][] totalX;
	int[][] totalY;
	/**
	 * Number of bands, which is nuPolySpiral3s minus 3; with the 9 arms from setValues it is 6.
	 */
	int totalLength;

	
	public void init(String args) {
		// Narrower screens get a longer loop delay: 30 below 140 pixels, 18 from 140 to 179
		// pixels, and none beyond.
		if (s_screenWidth < 140){ 
			AstralEffects.setloopDelay(30); 
		} else if (s_screenWidth < 180 & s_screenWidth>=140){ 
			AstralEffects.setloopDelay(18); 
		} else { 
			AstralEffects.setloopDelay(0); 
		} 
		image = Image.createImage(s_screenWidth, s_screenHeight);
		g = image.getGraphics();
		rand = new Random(System.currentTimeMillis());
		centerX = s_screenWidth/2;
		centerY = s_screenHeight/2;
		// Each maximum is 100 plus up to about 155, and rb1 starts at half of each.
		int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
		int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);
		// Has to run first, since array sizes and arm geometry depend on nuPolySpiral3s and
		// vertices.
		setValues();
		totalLength = nuPolySpiral3s - 3;
		totalX = new int[totalLength][2*vertices];
		totalY = new int[totalLength][2*vertices];
		rb1 = new ColorCreaterSmooth(this, maxr/2, maxg/2, maxb/2, maxr, maxg, maxb, colorIncr, 1);
		PolySpiral3In = true;
		// Builds the arm that the rotation step reads from xPoints and yPoints.
		countArrayindices();
		calculateRotatedPolySpiral3Points();
		billsColors = true;
		// billsColors is true, so the rainbow palette is used first; palette2 is allocated before
		// CreateRandomPalette writes into it.
		SetUpPalette();
		palette2 = new int[numClrs][3];
		CreateRandomPalette();	
		
			
	}
	
	
	public void calculateRotatedPolySpiral3Points(){
		// Points for rotated polys are calculated
		polysX = new int[nuPolySpiral3s][vertices];
		polysY = new int[nuPolySpiral3s][vertices];
		for(int j = 0; j<nuPolySpiral3s; j++){
			// Arm j is turned by j times 360/nuPolySpiral3s degrees; with 9 arms the step is 40
			// degrees, so the arms cover 0 to 320.
			int ang = j * (360/(nuPolySpiral3s));
			for(int i = 0; i<vertices;i++){
				// Rotation products are kept in long and divided by 100000 to bring the
				// lookup-table values back to pixels before the centre offset is added.
				long mult1 = (long) TrigLookupTable.getCosinus(ang)*xPoints[i];
				long mult2 = (long) yPoints[i]*TrigLookupTable.getSinus(ang);
				long mult3 = (long) TrigLookupTable.getSinus(ang)*xPoints[i];
				long mult4 = (long) TrigLookupTable.getCosinus(ang)*yPoints[i];
				polysX[j][i] = (centerX + ((int) ((mult1 - mult2)/100000)));
				polysY[j][i] = (centerY + ((int) ((mult3 + mult4)/100000)));
			}
		}
		
		// Band j walks arm j+1 outward and then arm j inward from its last vertex, giving one
		// closed ribbon between the two arms; j+1 never goes past polysX because totalLength is
		// nuPolySpiral3s minus 3.
		for(int j = 0; j<totalLength; j++){
			int tcount = 0;
			for(int i = 0;i<vertices;i++){
				totalX[j][tcount] = polysX[j+1][i];
				tcount++;
			}
			
			for(int i = 0;i<vertices;i++){
				totalX[j][tcount] = polysX[j][vertices-1-i];
				tcount++;
			}
			
			tcount = 0;
			
			for(int i = 0;i<vertices;i++){
				totalY[j][tcount] = polysY[j+1][i];
				tcount++;
			}
			
			for(int i = 0;i<vertices;i++){
				totalY[j][tcount] = polysY[j][vertices-1-i];
				tcount++;
			}
			
		}
		
		
	}

	
	/**
	 * Fixed shape settings: 9 arms of 125 vertices; on a 176-pixel-wide screen, screenSizeAdjuster
	 * is 900*176/98 = 1616.
	 */
	protected void setValues(){
		nuPolySpiral3s = 9;
		screenSizeAdjuster = ((900*s_screenWidth)/98);
		vertices = 125;
		angleDistanceAdjuster = 24;
		colorIncr = 40;
	}
	
	
	/**
	 * Restarts rb1 with three random values, each 105 plus up to about 150.
	 */
	public void randomize2(){
		rb1.reset(105+RandomLibrary.Intervall(rand, 0, 150), 105+RandomLibrary.Intervall(rand, 0, 150), 105+RandomLibrary.Intervall(rand, 0, 150));
	}
	
	
	public void countArrayindices(){
		angle = 0;
		int spiralDistanceIncreaser = 0;
		int spiralDistanceConstant = 800;
		int spiralDistanceIncreaserIncr = 3145;
		r = 0;
		// Points for the standard poly is calculated
		xPoints = new int[vertices];
		yPoints = new int[vertices];
		radies = new int[vertices];
		
		// The radius grows linearly with i: with screenSizeAdjuster 1616, the last vertex (i =
		// 124) gets 1616*3145*124/8000000 = 78 pixels. The long cast keeps the product from
		// overflowing.
		for(int i = 0; i<vertices; i++){
			r = (int) ((long)screenSizeAdjuster*spiralDistanceIncreaser/(10000*(long)spiralDistanceConstant));
			// A plain polar-to-Cartesian conversion with no skew term, so the arm is an
			// undistorted spiral.
			xPoints[i] = r*TrigLookupTable.getCosinus(angle)/100000;
		    yPoints[i] = r*TrigLookupTable.getSinus(angle)/100000;
			radies[i] = r; 
			// Turning slows as the radius grows: 24 degrees per vertex at the centre, and 24 -
			// 24*78/176 = 14 degrees at the outer end on a 176-pixel screen.
			angleDistance = angleDistanceAdjuster - ((angleDistanceAdjuster*r)/s_screenWidth);
			angle += angleDistance;
			spiralDistanceIncreaser += spiralDistanceIncreaserIncr;
		}
		// The final r is the largest radius, since r only increases.
		radieMax = r;
	}
	
	
	/**
	 * Releases the visual's references, letting rb1 free its own data first; paint and randomize2
	 * must not be called afterwards, as they read these fields.
	 */
	public void garbageCollect(){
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
	
	
	/**
	 * Key presses have no effect on this visual.
	 */
	public void manageKeyPress(int keyCode){
		boolean handled = true;
	}
	
	
	public void paintVisual() {		
		paint();
	}


	/**
	 * About 25 frames in 4000 trigger selectColors; palette2 is regenerated only while billsColors
	 * is false.
	 */
	public void paint(){

		if(RandomLibrary.Intervall(rand, 0, 4000) < 25){
			selectColors();
		}
		
		if(!billsColors){
			if(RandomLibrary.Intervall(rand, 0, 1000) < 40){
				CreateRandomPalette();
			}
		}
		
		// Clearing to blue each frame means the filled bands are drawn on a fresh background
		// rather than over the last frame.
		g.setColor(0x0000ff);
		g.fillRect(0, 0, s_screenWidth, s_screenHeight);

        // Each band takes the next colour 15 entries further on, wrapping by subtracting clrLimit
        // (241), so 240 goes to 255 and then to 14; the position carries over to the next frame.
        for(int j = 0; j < totalLength; j++){
    			if(billsColors){
    				g.setColor(palette[curClr][0], palette[curClr][1], palette[curClr][2]);
    				curClr += clrIncr;
    				if(curClr>=clrLimit){
    					curClr -= clrLimit;
    				}
    			} else {
    				g.setColor(palette2[curClr][0], palette2[curClr][1], palette2[curClr][2]);
    				curClr += clrIncr;
    				if(curClr>=clrLimit){
    					curClr -= clrLimit;
    				}
    			}
    			
    			// Bands are filled, not outlined, so later bands cover earlier ones where they
    			// overlap.
    			PolygonGraphics.fillPolygon(g, totalX[j], totalY[j]);
        }

		// Anything paintCommands draws appears over the bands.
		paintCommands(g);

	}
	
	
	/**
	 * Regenerates both palettes, switches to the rainbow one, and with about even odds sets the
	 * rb1 increment to 1 (newColors true) or to 17 (newColors false).
	 */
	protected void selectColors(){
		CreateRandomPalette();
		SetUpPalette();
		billsColors = true;
		if(RandomLibrary.Intervall(rand, 0, 100) < 50){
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
	 * Builds a 256-entry rainbow from five ramps stepping by 5: red, yellow, green, blue, magenta,
	 * red; the final ramp holds 52 entries, ending with blue at 0 on index 255. The stride and
	 * limit are also reset to 15 and 241.
	 */
	private void SetUpPalette(){
		palette = new int[numClrs][3];
		int r = 255;
		int g = 0;
		int b = 0;
		
		// The first 50 from red to yellow.
		for(int i = 0; i <= 50; i++){
				palette[i][0] = r;
				palette[i][1] = g;
				palette[i][2] = b;
				g += 5;
		}
		
		// The next set of 50 from yellow to green.
		r = 255;
		g = 255;
		b = 0;
		for(int i = 51; i <= 101; i++){
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r -= 5;
		}
		
		// The next set of 50 from green to blue.
		r = 0;
		g = 255;
		b = 0;
		for(int i = 102; i <= 152; i++){
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g -= 5;
			b += 5;
		}
		
		// The next set of 50 from blue to magenta.
		r = 0;
		g = 0;
		b = 255;
		for(int i = 153; i <= 203; i++){
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r += 5;
		}
		
		// The next set of 50 from magenta to red.
		r = 255;
		g = 0;
		b = 255;
		for(int i = 204; i <= 255; i++){
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			b -= 5;
		}
		clrIncr = 15;
		clrLimit = numClrs - clrIncr;
	}
	
	
	
	/**
	 * With billsColors true, the current startChooser stays (0 unless changed); otherwise a case
	 * from 0 to 11 is drawn. The default case keeps the earlier start values.
	 */
	protected void chooseStartColors(){
			
			if(!billsColors){
				startChooser = RandomLibrary.Intervall(rand, 0, 12);
			}
			
			switch(startChooser){
			case 0: redStart = 86; greenStart = 1; blueStart = 55; break;
			case 1: redStart = 218; greenStart = 140; blueStart = 245; break;
			case 2: redStart = 250; greenStart = 101; blueStart = 126; break;
			case 3: redStart = 83; greenStart = 103; blueStart = 101; break;
			case 4: redStart = 212; greenStart = 123; blueStart = 252; break; 
			case 5: redStart = 147; greenStart = 246; blueStart = 137; break;
			case 6: redStart = 32; greenStart = 31; blueStart = 50; break;
			case 7: redStart = 12; greenStart = 27; blueStart = 116; break;
			case 8: redStart = 188; greenStart = 225; blueStart = 253; break;
			case 9: redStart = 230; greenStart = 250; blueStart = 227; break;
			case 10: redStart = 231; greenStart = 232; blueStart = 37; break;
			case 11: redStart = 52; greenStart = 204; blueStart = 82; break;
			default: break;
			}
		
	}
	
	
	private void CreateRandomPalette(){
		
		int rr = 0;
		int gg = 0;
		int bt = 0;
		chooseStartColors();
		// The chosen start colour is used only on the first call; later calls begin all channels
		// at 0.
		if(firstPalPass){
			rr = redStart;
			gg = greenStart;
			bt = blueStart;
			firstPalPass = false;
		}
        // With c = 5 and d = 2, each channel step is Intervall(rand, 0, 5) minus 2, redrawn
        // whenever it comes out 0 so that no channel stays flat.
        int c = 5;
        int d = (c-1)/2;
        int rIncr, gIncr, bIncr;
        do{
        	rIncr = RandomLibrary.Intervall(rand, 0, c) - d;
        } while(rIncr == 0);
        do{
        	gIncr = RandomLibrary.Intervall(rand, 0, c) - d;
        } while(gIncr == 0);
        do{
        	bIncr = RandomLibrary.Intervall(rand, 0, c) - d;
        } while(bIncr == 0);

	       // Out-of-range channel values are mirrored back into 0..255, so 258 becomes 252 and -4
	       // becomes 4, repeating until the value fits. A ramp therefore bounces off the ends: 253
	       // with step 2 gives 253, 255, then 257 folds to 253.
	       for(int index = 0; index < 256; index++){
	           int red = rr;
	           do {
	                 if(red > 255){
	                	 red = 255 - (red-255);
	        	   }
	        	   if( red < 0){
	        		   red = -red;
	        	   }
	           } while (red > 255 || red < 0);
	           int green = gg;
	           do {
	                 if(green > 255){
	                	 green = 255 - (green-255);
	        	   }
	        	   if( green < 0){
	        		   green = -green;
	        	   }
	           } while (green > 255 || green < 0);
	           int blue = bt;
	           do {
	                 if(blue > 255){
	                	 blue = 255 - (blue-255);
	        	   }
	        	   if(blue < 0){
	        		   blue = -blue;
	        	   }
	           } while (blue > 255 || blue < 0);
	           palette2[index][0] = red;
	           palette2[index][1] = green;
	           palette2[index][2] = blue;
	           rr = rr + rIncr;
	           gg = gg + gIncr;
	           bt = bt + bIncr; 
	       }
	}
	

	/**
	 * Gives callers the offscreen image that paint fills.
	 */
	public Image getImage() {
		return image;
	}

}
