/*
 * Draws an animated spiral pattern into an offscreen image. init builds one spiral outline from
 * polar steps, copies it at several rotations about the screen centre, and joins each neighbouring
 * pair of copies into a closed band polygon stored in totalX/totalY. It also prepares two
 * 256-entry colour tables: a fixed gradient and a random walk. Each paint call fills every band
 * with the next table colour and outlines it in the inverse of the next ColorCreaterSmooth colour,
 * shifting which band gets which colour by one each frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class PlasmaSpiral extends Visual {
	Random rand;
	int angleDistanceAdjuster,colorMode;
	
	Graphics buffer; 
	
	int  t,radieMax,sizecorr,sizecorr2;
	
	Image bufferImage;
	int colour;
	boolean firstPalPass = true;
	/**
	 * counter is the frame count that rotates colours across bands; xPoints/yPoints hold one
	 * spiral relative to the centre, and polysX/polysY hold its rotated copies, one row per
	 * spiral.
	 */
	int arrayIndexCount,centerX, centerY, counter, xPoints[], yPoints[], radies[], simp1[], nuPlasmaSpirals,polysX[][],polysY[][] ;
	int bgClr[],PlasmaSpiralClr[], vertices;
	boolean PlasmaSpiralIn = true;
	int black[], white[];
	int angle, screenSizeAdjuster,angleDistance,r;
	
	boolean drawPolygon = false;
	int x = 0, y = 0;
	ColorCreaterSmooth colorCreater;
	int colorIncr;
	private Image  image;
	Graphics graphics;
	boolean newColors=false;
	boolean billsColors;
	
	/**
	 * Fixed gradient of 256 rows of red, green, blue, filled by SetUpPalette.
	 */
	int[][] palette;
	/**
	 * Random-walk colour table of the same shape, filled by CreateRandomPalette.
	 */
	int[][] palette2;
	
	/**
	 * One closed polygon per band, 2*vertices points each: the outer spiral forwards, then the
	 * inner spiral backwards.
	 */
	int[][]totalX,totalY;
	int totalLength;
	private int[] colorValues;
	

	int numClrs=256;	// the max number of colors to use
	int curClr=0;		// the color index we start with
	int clrIncr=5;		// the increment through the palette
	int clrLimit=numClrs - clrIncr;
	 
	public void init(String line){

		// All three branches set the same delay of zero, so screen width does not change the loop
		// speed here.
		if (s_screenWidth<140) AstralEffects.setloopDelay(0);
		else if ((s_screenWidth<180) && (s_screenWidth>=140))AstralEffects.setloopDelay(0);
		else AstralEffects.setloopDelay(0);
		// Offscreen image that paint draws into and getImage returns, sized to the whole screen.
		image =  Image.createImage(s_screenWidth, s_screenHeight);
		graphics = image.getGraphics();  
	 
		rand = new Random(System.currentTimeMillis());
		
		centerX= s_screenWidth/2;
		centerY= s_screenHeight/2;
		
		int limit2 = 155;
		int minrgb= 100;
		// Upper colour bounds for ColorCreaterSmooth are minrgb plus a random Intervall draw
		// between 0 and limit2; the lower bounds passed below are half of these.
		int maxr=minrgb+RandomLibrary.Intervall(rand,0, limit2);
		int maxg=minrgb+RandomLibrary.Intervall(rand,0, limit2);
		int maxb=minrgb+RandomLibrary.Intervall(rand,0, limit2);
		int dist=1;
		
		// setValues must run first, because totalLength and the band and point arrays depend on
		// nuPlasmaSpirals and vertices; with 8 spirals this gives 5 bands of 90 points.
		setValues();
		totalLength=nuPlasmaSpirals-3;
		totalX= new int[totalLength][2*vertices];
		totalY= new int[totalLength][2*vertices];
		colorCreater= new ColorCreaterSmooth(this,maxr/2,maxg/2,maxb/2,maxr,maxg,maxb,colorIncr,dist);
		// Order matters: countArrayindices fills xPoints/yPoints, which the rotation step reads,
		// and the rotation step writes into the totalX/totalY arrays allocated above.
		countArrayindices();
		calculateRotatedPlasmaSpiralPoints();
		billsColors=false;
		SetUpPalette();
		// palette2 must exist before CreateRandomPalette writes it.
		palette2=new int[numClrs][3];
		CreateRandomPalette();
	 
	}
	int redStart;
	int greenStart;
	int blueStart;
	int startChooser;
	
	/**
	 * Sets redStart/greenStart/blueStart from fixed triples; while billsColors is true the
	 * previous startChooser is reused, and a chooser value without a case leaves the start colours
	 * unchanged.
	 */
	protected void chooseStartColors(){
		if(!billsColors)startChooser=RandomLibrary.Intervall(rand,0, 12);
		switch (startChooser){
		case 0:
			redStart=86;
			greenStart=1;
			blueStart=55;
			break;
		case 1:
			redStart=218;
			greenStart=140;
			blueStart=245;
			break;
		case 2:
			redStart=250;
			greenStart=101;
			blueStart=126;
			break;
		case 3:
			redStart=83;
			greenStart=103;
			blueStart=101;
			break;
		case 4:
			redStart=212;
			greenStart=123;
			blueStart=252;
			break;
		case 5:
			redStart=147;
			greenStart=246;
			blueStart=137;
			break;
		case 6:
			redStart=32;
			greenStart=31;
			blueStart=50;
			break;
		case 7:
			redStart=12;
			greenStart=27;
			blueStart=116;
			break;
		case 8:
			redStart=188;
			greenStart=225;
			blueStart=253;
			break;
		case 9:
			redStart=230;
			greenStart=250;
			blueStart=227;
			break;
			
		case 10:
			redStart=231;
			greenStart=232;
			blueStart=37;				
			break;
		case 11:
			redStart=52;
			greenStart=204;
			blueStart=82;	
			break;
			
		
		
		}//switch
	 
	}
	
	/**
	 * Fills palette2 by stepping each channel by a small non-zero increment per entry, and
	 * reflects each value back into 0..255.
	 */
	private void CreateRandomPalette() {
		int startIncr,rIncr,gIncr,bIncr;
		int rr=0,gg=0,bt=0;
		int c=5;
		chooseStartColors();		
		// firstPalPass is cleared here, so any later call starts the walk at 0,0,0 instead of the
		// chosen start colour.
		if(firstPalPass){
		  rr=redStart;	
		  gg=greenStart;
		  bt=blueStart;
		  firstPalPass=false;
		}
		c=5;
		// A startIncr of 2 centres each draw on zero, so channels can rise or fall; a zero step is
		// drawn again so that no channel stays constant.
		startIncr=(c-1)/2;
		do rIncr=RandomLibrary.Intervall(rand,0, c)-startIncr;while(rIncr==0);
		do gIncr=RandomLibrary.Intervall(rand,0, c)-startIncr;while(gIncr==0);
		do bIncr=RandomLibrary.Intervall(rand,0, c)-startIncr;while(bIncr==0);
		
		
		for(int index=0;index<numClrs;index++){
		  // reflect the running values back into the 0..255 range
		  int red=rr;
		  // Example: 262 becomes 248 and -7 becomes 7; the loop repeats because one reflection of
		  // a large value can overshoot the other bound.
		  do{
			if (red > 255) red = 255 -(red - 255);
			if (red < 0) red = -red;
		  }while (red > 255 || red < 0);
		  
		  int green = gg;
		  do{
			if (green > 255) green = 255 -(green - 255);
			if (green < 0) green = -green;
		  }while (green > 255 || green < 0);
		  
		  int blue = bt;
		  do{
			if (blue > 255) blue = 255 -(blue - 255);
			if (blue < 0) blue = -blue;
		  }while (blue > 255 || blue < 0);
		  
		  palette2[index][0]=red;
		  palette2[index][1]=green;
		  palette2[index][2]=blue;
		
		  rr+=rIncr;
		  gg+=gIncr;
		  bt+=bIncr;
		
		}
		
		
	  }
	  /**
	   * Builds a fixed gradient over all 256 entries, each step moving one channel by 5: red to
	   * yellow (0..50), yellow to green (51..101), green to blue (102..152), blue to magenta
	   * (153..203), then magenta to red (204..255).
	   */
	  private void SetUpPalette() {
		    int  rr=0,gg=0,bb=0;		    
		    palette=new int[numClrs][3];
			
		    rr=255;gg=0;bb=0;
			for (int i=0;i<numClrs/5;i+=1) {
			  palette[i][0]=rr;
			  palette[i][1]=gg;
			  palette[i][2]=bb;
			  gg+=5;
			}
			rr=255;gg=255;bb=0;
			for (int i=numClrs/5;i<=numClrs/5+50;i+=1) {
				  palette[i][0]=rr;
				  palette[i][1]=gg;
				  palette[i][2]=bb;
				  rr-=5;
			}
		    rr=0;gg=255;bb=0;
			for (int i=numClrs/5+51;i<=numClrs/5+101;i+=1) {
			  palette[i][0]=rr;
			  palette[i][1]=gg;
			  palette[i][2]=bb;
			  gg-=5;bb+=5;
		    }
		    rr=0;gg=0;bb=255;
			for (int i=numClrs/5+102;i<=numClrs/5+152;i+=1) {
			  palette[i][0]=rr;
			  palette[i][1]=gg;
			  palette[i][2]=bb;
			  rr+=5;
		    }
			rr=255;gg=0;bb=255;
			// The loop starts at 205 and writes index i-1, so it covers 204 through 255, and bb
			// reaches 0 at the last entry.
			for (int i=numClrs/5+154;i<=numClrs;i+=1) {
			  palette[i-1][0]=rr;
			  palette[i-1][1]=gg;
			  palette[i-1][2]=bb;
			  bb-=5;
		    }
			
			// curClr is kept below clrLimit (251), so it never passes 250 and always indexes
			// inside both tables.
			clrIncr=5;
			clrLimit=numClrs - clrIncr;
				
		}
	/**
	 * Rotates the base spiral once per spiral about the centre: with 8 spirals, spiral j turns by
	 * j*72 table angle units. It then fills totalX/totalY from neighbouring copies.
	 */
	public void calculateRotatedPlasmaSpiralPoints(){
		
		polysX=new int[nuPlasmaSpirals][vertices];
		polysY=new int[nuPlasmaSpirals][vertices];
		int ang;
		
		for(int j=0;j<nuPlasmaSpirals;j++){
			ang=j*(580/nuPlasmaSpirals);
			for(int i=0;i<vertices;i++){
				// Standard rotation, x' = x cos - y sin and y' = x sin + y cos, done in long and
				// divided by 100000, the same scale countArrayindices applies to TrigLookupTable
				// values.
				long mult1=(long)TrigLookupTable.getCosinus(ang)*xPoints[i];
				long mult2=(long)yPoints[i]*TrigLookupTable.getSinus(ang);
				long mult3=(long)TrigLookupTable.getSinus(ang)*xPoints[i];
				long mult4=(long)TrigLookupTable.getCosinus(ang)*yPoints[i];				
				polysX[j][i]=this.centerX + (int)((mult1-mult2)/100000);
				polysY[j][i]=this.centerY + (int)((mult3+mult4)/100000);
				
			}
		
			
		}
		// join each pair of neighbouring spirals into one closed band polygon
		int tcount;
		for(int j=0;j<(totalLength);j++){
			int itot=j;
			tcount=0;
			for(int i=0;i<(vertices);i++){			
				totalX[itot][tcount]=polysX[j+1][i];
				tcount++;
			}
			for(int i=0;i<(vertices);i++){			
				totalX[itot][tcount]=polysX[j][vertices-1-i];
				tcount++;
			}
			tcount=0;
			for(int i=0;i<(vertices);i++){			
				totalY[itot][tcount]=polysY[j+1][i];
				tcount++;
			}						
			for(int i=0;i<(vertices);i++){			
				totalY[itot][tcount]=polysY[j][vertices-1-i];
				tcount++;
			}
		}
	
		
	}	
	/**
	 * Fixed sizes; screenSizeAdjuster scales the spiral radius with screen width, e.g. 10057 on a
	 * 176-pixel screen.
	 */
	protected void setValues(){
		nuPlasmaSpirals=8;
		screenSizeAdjuster= 5600*s_screenWidth/98;
		vertices=45;
		angleDistanceAdjuster=18;
		colorIncr=6;
	}
	 /**
	  * Restarts the smooth colour generator at a random colour with each channel at least 105.
	  */
	 public void randomize2(){
		colorCreater.reset(105+RandomLibrary.Intervall(rand,0, 150),105+RandomLibrary.Intervall(rand,0, 150),105+RandomLibrary.Intervall(rand,0, 150));
			
	}
	/*
	 * precalculate the points, forming the outline of the polygon, the distance between points from the center, and the angle  between every two indices
	 */
	public void countArrayindices(){
		
		// Angle and radius both start at zero, so the spiral begins at the centre.
		angle=0;		
		
		int spiralDistanceIncreaser=0;
		int spiralDistanceConstant=800;
		 
		int spiralDistanceIncreaserIncr=3145;
		r=0;	
		  
		xPoints=new int [vertices];
		yPoints=new int [vertices];
		radies=new int[vertices];	
		 
		// Radius grows linearly with i: on a 176-pixel screen r = 10057*i*3145/8000000, reaching
		// 173 at i=44. The long cast matters on wider screens, where this product exceeds int
		// range.
		for(int i=0;i<vertices;i++){			 
			// the distance increaser must be multiplied by 10000 to the same degree  as the spiral distance constant
			r=(int)((long)(screenSizeAdjuster)*(spiralDistanceIncreaser)/(10000*spiralDistanceConstant));
			xPoints[i]=(r*TrigLookupTable.getCosinus(angle))/100000;
			yPoints[i]=(r*TrigLookupTable.getSinus(angle))/100000;
			radies[i]=r;
			
			// The angle step shrinks as the radius grows: with adjuster 18 on a 176-pixel screen,
			// r=0 gives 18 and r=88 gives 9, and the step reaches zero when r equals the width.
			angleDistance=angleDistanceAdjuster-angleDistanceAdjuster*r/(s_screenWidth);
			  
			  angle+=angleDistance;
			 
			spiralDistanceIncreaser+=spiralDistanceIncreaserIncr;
			  
	    }
		// radieMax keeps the last and largest radius.
		radieMax = r;
		
		
	}//end_of precalculate
		 
	   
	   /**
	    * colorCreater releases its own state before its reference is cleared; paint must not run
	    * after this, since it reads rand and colorCreater.
	    */
	   public void garbageCollect(){
			image=null;
			rand=null;
		    colorCreater.garbageCollect();
		    
		    colorCreater=null;
		 
		    polysX=null;
		    polysY=null;
		    xPoints=null;
		    yPoints=null;
		    radies=null;
	 
		}
	 
	   
	   /**
	    * Keys are ignored by this visual.
	    */
	   public void manageKeyPress(int keyCode){
			boolean handled=true;
		}     
	 
	public void paintVisual(){
		paint();
	}
 
	
	

	
/**
 * tell what and how to paint
 */
	public void paint(){
		int j2;
		// counter advances once per frame and drives the colour rotation below.
		counter++;
		// On a small random share of frames the generator restarts; on a rarer share the fill
		// source is set at random to the fixed or the random table.
		if (RandomLibrary.Intervall(rand,0, 800)<26) {randomize2();
		}	
		if(RandomLibrary.Intervall(rand, 0, 8000)<100){
			if(RandomLibrary.Intervall(rand, 0, 100)<50){
				billsColors=true;
			}else billsColors=false;
		}
		for(int j=0;j<totalLength;j++){
			// createColor runs once per band every frame, so the generator advances totalLength
			// steps per frame; its colour sets only the outline.
			colorValues=colorCreater.createColor();
			// Shifts which band takes each colour by one every frame so the colours appear to
			// flow; a negative j2 is shifted into 0 to totalLength - 1.
			j2=j+1000-counter;
			// Example with totalLength 5: counter 1003 gives j2 = -3 for j=0, shifted to 2;
			// counter 1 gives 999, which becomes 4.
			if (j2<0) j2=j2%totalLength+totalLength;
			j2=j2%(totalLength );
			
			if(billsColors){
				graphics.setColor(palette[curClr][0],palette[curClr][1],palette[curClr][2]);
			    // curClr is shared by both tables and wraps by subtracting clrLimit, e.g. 250
			    // becomes 255 and then 4.
			    curClr+=clrIncr;
			    if(curClr>=clrLimit) curClr-=clrLimit;
			}
			else{
			    graphics.setColor(palette2[curClr][0],palette2[curClr][1],palette2[curClr][2]);
			    curClr+=clrIncr;
			    if(curClr>=clrLimit) curClr-=clrLimit;
			}
			
			PolygonGraphics.fillPolygon(this.graphics,totalX[j2], totalY[j2]);
			
			// The outline takes each channel of the generator colour inverted.
			graphics.setColor(255-colorValues[0],255-colorValues[1],255-colorValues[2]);
			PolygonGraphics.drawPolygon(this.graphics,totalX[j2], totalY[j2]);
			
		}
				
		// paintCommands gets the same offscreen graphics after the bands, so anything it draws
		// sits on top.
		paintCommands( graphics );
	}
	/**
	 * Returns the image paint draws into; it is null after garbageCollect.
	 */
	public Image getImage(){
	 
		return image;
	}
	
	
	
	
	
	
}
