/*
 * Draws a spiral of filled bands into an offscreen image, built like PlasmaSpiral but with seven
 * rotated copies of a 150-point spiral joined into four bands. init fixes the sizes in setValues,
 * computes one spiral in countArrayindices, and then computes the rotated copies and band polygons
 * in calculateRotatedPolySpiralPoints. That order is required because each step reads arrays the
 * previous one fills. Each paint fills every band with the next ColorCreaterSmooth colour, without
 * outlines, and shifts the colour-to-band mapping by one each frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

public class PolySpiral extends Visual {
	Random rand;
	int angleDistanceAdjuster,colorMode;
	
	Graphics buffer; 
	
	int  t,radieMax,sizecorr,sizecorr2;
	
	Image bufferImage;
	int colour;
	boolean firstPalPass = true;
	/**
	 * counter is the frame count for colour rotation; polysX/polysY hold one row per rotated
	 * spiral.
	 */
	int arrayIndexCount,centerX, centerY, counter, xPoints[], yPoints[], radies[], simp1[], nuPolySpirals,polysX[][],polysY[][] ;
	int bgClr[],PolySpiralClr[], vertices;
	boolean PolySpiralIn = true;
	int black[], white[];
	int angle, screenSizeAdjuster,angleDistance,r;
	
	int x = 0, y = 0;
	ColorCreaterSmooth colorCreater;
	int colorIncr;
	private Image  image;
	Graphics graphics;
	boolean newColors=false;
	boolean billsColors;
	
	int[][]palette;
	int[][]palette2;
	
	/**
	 * Band polygons of 2*vertices points each: one spiral forwards, then the previous spiral
	 * backwards.
	 */
	int[][]totalX,totalY;
	int totalLength;
	private int[] colorValues;
	

	 
	 
	public void init(String line){

		// Every branch sets a delay of zero.
		if (s_screenWidth<140) AstralEffects.setloopDelay(0);
		else if ((s_screenWidth<180) && (s_screenWidth>=140))AstralEffects.setloopDelay(0);
		else AstralEffects.setloopDelay(0);
		image =  Image.createImage(s_screenWidth, s_screenHeight);
		graphics = image.getGraphics();  
	 
		rand = new Random(System.currentTimeMillis());
		
		centerX= s_screenWidth/2;
		centerY= s_screenHeight/2;
		
		int limit2 = 155;
		int minrgb= 100;
		int maxr=minrgb+RandomLibrary.Intervall(rand,0, limit2);
		int maxg=minrgb+RandomLibrary.Intervall(rand,0, limit2);
		int maxb=minrgb+RandomLibrary.Intervall(rand,0, limit2);
		int dist=1;
		
		setValues();
		// With 7 spirals this gives 4 bands of 300 points; setValues must run before these
		// allocations.
		totalLength=nuPolySpirals-3;
		totalX= new int[totalLength][2*vertices];
		totalY= new int[totalLength][2*vertices];
		// Generator colours start at half the random upper bounds and are the only fill colours
		// this visual uses.
		colorCreater= new ColorCreaterSmooth(this,maxr/2,maxg/2,maxb/2,maxr,maxg,maxb,colorIncr,dist);
		countArrayindices();
		calculateRotatedPolySpiralPoints();
	 
	}
	 
	/**
	 * Copies the base spiral at j*97 table angle units for spiral j (680/7 in integer division),
	 * rotating each point about the centre in long arithmetic scaled by 100000. It then joins
	 * neighbouring copies into bands.
	 */
	public void calculateRotatedPolySpiralPoints(){

		polysX=new int[nuPolySpirals][vertices];
		polysY=new int[nuPolySpirals][vertices];
		int ang;
		
		for(int j=0;j<nuPolySpirals;j++){
			ang=j*(680/nuPolySpirals);
			for(int i=0;i<vertices;i++){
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
	protected void setValues(){
		nuPolySpirals=7;
		// The radius scale is much smaller than PlasmaSpiral's: on a 176-pixel screen it is 2652,
		// so the 150th point lies at radius 155.
		screenSizeAdjuster= 1477*s_screenWidth/98;
		vertices=150;
		angleDistanceAdjuster=8;
		colorIncr=6;
	}
	 public void randomize2(){
		colorCreater.reset(105+RandomLibrary.Intervall(rand,0, 150),105+RandomLibrary.Intervall(rand,0, 150),105+RandomLibrary.Intervall(rand,0, 150));
			
	}
	/*
	 * precalculate the points, forming the outline of the poly, the distance between points from the center, and the angle  between every two indices
	 */
	public void countArrayindices(){
		
		angle=0;		
		
		int spiralDistanceIncreaser=0;
		int spiralDistanceConstant=800;
		 
		int spiralDistanceIncreaserIncr=3145;
		r=0;	
		  
		xPoints=new int [vertices];
		yPoints=new int [vertices];
		radies=new int[vertices];	
		 
		for(int i=0;i<vertices;i++){			 
			// the distance increaser must be multiplied by 10000 to the same degree  as the spiral distance constant
			r=(int)((long)(screenSizeAdjuster)*(spiralDistanceIncreaser)/(10000*spiralDistanceConstant));
			xPoints[i]=(r*TrigLookupTable.getCosinus(angle))/100000;
			yPoints[i]=(r*TrigLookupTable.getSinus(angle))/100000;
			radies[i]=r;
			
			// With adjuster 8 on a 176-pixel screen, the step falls from 8 at the centre to 4 at
			// r=88.
			angleDistance=angleDistanceAdjuster-angleDistanceAdjuster*r/(s_screenWidth);
			  
			  angle+=angleDistance;
			 
			spiralDistanceIncreaser+=spiralDistanceIncreaserIncr;
			  
	    }
		radieMax = r;
		
		
	}//end_of precalculate
		 
	   
	   /**
	    * colorCreater releases its own state before its reference is dropped; paint must not run
	    * after this.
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
	    * Keys are ignored.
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
		// The frame counter advances the colour rotation.
		counter++;
		
		for(int j=0;j<totalLength;j++){
			// One generator colour per band per frame, so the generator advances totalLength steps
			// per frame.
			colorValues=colorCreater.createColor();
			graphics.setColor(colorValues[0],colorValues[1],colorValues[2]);
			// Moves the colour-to-band mapping by one every frame; a negative j2 is shifted into
			// 0 to totalLength - 1.
			j2=j+1000-counter;
			// Example with totalLength 4: counter 1 gives j2 = 3 for j=0 and 0 for j=1.
			if (j2<0) j2=j2%totalLength+totalLength;
			j2=j2%(totalLength );
			PolygonGraphics.fillPolygon(this.graphics,totalX[j2], totalY[j2]);
			
		}
		
		// paintCommands draws over the finished bands.
		paintCommands( graphics );
	}
	public Image getImage(){
	 
		return image;
	}
	
	
	
	
	
	
}
