/*
 * Draws an animated polar curve into an offscreen image that is the same size as the screen. Each
 * curve's radius is a sine or cosine of a multiple of the angle, added to a moving offset. `reset`
 * picks random parameters whenever the previous pass has finished. Each `paint` call then draws
 * one curve, cycling colours from a rainbow palette, and moves `offset` one step toward
 * `offsetLimit`. When `offset` reaches that limit, `screenDone` is set, so the next frame draws
 * with fresh parameters.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LlamaSong extends Visual
{
   
	private Image m_fireImg;
	Graphics g;
	
	Random rand;
	/**
	 * `count` is incremented on every paint; `reset` blanks the image only while it is below 2, so
	 * that happens only for the first frames.
	 */
	int centerX, centerY, count;
	
	int[][] palette;
	int thickness = 1;
	int[] xPoints, yPoints, simp1;
	int numClrs = 256;
	int curClr = 0;
	int clrIncr = 1;
	/**
	 * Wrap bound for `curClr`: subtracting it when reached keeps the palette index from running
	 * past the table.
	 */
	int clrLimit = numClrs - clrIncr;
	
	int numSamples, numCircuits, total, frequency, offset, offsetLimit, offsetIncr;
	boolean drawOut = true;
	boolean screenDone = true;
	boolean lineEffect, pointEffect;
	int effectType = 0;
	int[] polysX, polysY;
	int numPolys = 150;
	int colour;

	public void init(String args)
	{
		// Wider screens get a shorter loop delay: for example, 240 gives 20 and 176 gives 40.
		if(s_screenWidth >=220)
			AstralEffects.setloopDelay(20);
		else if(s_screenWidth < 220 && s_screenWidth >= 160)
			AstralEffects.setloopDelay(40);
		else
			AstralEffects.setloopDelay(60);
		
		m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
		g = m_fireImg.getGraphics();
		rand = new Random(System.currentTimeMillis());
		simp1 = new int[3];
		centerX = s_screenWidth / 2;
		centerY = s_screenHeight / 2;
		SetUpPalette();
		polysX = new int[numPolys];
		polysY = new int[numPolys];

	}

	/**
	 * Runs on every paint but acts only when `screenDone` is set, so parameters stay fixed while
	 * one offset sweep is in progress.
	 */
	private void reset()
	{
		if(screenDone)
		{
			screenDone = false;
			// Set up new variables etc
			offset = 10 * (RandomLibrary.Intervall(rand, 0, 21) - 10);
			if(RandomLibrary.Intervall(rand,0,10) > 5)
			{
				drawOut = true;
			}
			else
			{
				drawOut = false;
				// When drawing inward, the sweep runs down to 0; in the outward branch
				// `offsetLimit` keeps whatever value it had before.
				offsetLimit = 0;
			}
			
			if(count < 2)
			{
				g.setColor(0,0,0);
				g.fillRect(0,0,s_screenWidth, s_screenHeight);
			}
			frequency = 5 + RandomLibrary.Intervall(rand, 0, 100);
			thickness = 1 + RandomLibrary.Intervall(rand, 0, 20) / 10;
			numSamples = 25;
			numCircuits = RandomLibrary.Intervall(rand, 0, 26) + 10;
			offsetIncr = 3 + RandomLibrary.Intervall(rand, 0, 8);
			// Integer division turns the draw into the case number used by the switch in `paint`.
			effectType = RandomLibrary.Intervall(rand, 0, 30) / 10;
			
			
			
			// On this branch every new sweep starts on a black image; otherwise new curves are
			// drawn over the old ones.
			if(RandomLibrary.Intervall(rand,0,10) > 5)
			{
				lineEffect = true;
				if(RandomLibrary.Intervall(rand,0,10) > 7)
					pointEffect = true;
				else
					pointEffect = false;
				g.setColor(0,0,0);	
				g.fillRect(0,0,s_screenWidth, s_screenHeight);
				
			}
			else
			{
				lineEffect = true;
				numPolys = numCircuits / 35;
				if(numPolys == 0) numPolys = 1;
			}

			
			
			
			clrLimit = numClrs - clrIncr;

		}
			
	}

	/**
	 * Call the methods to make the graphics paint 
	 */
	protected void paint()
	{
		count++;
		reset();
		// Angle step per point: 360/(25*1)=14 degrees for thickness 1, and 360/50=7 for thickness
		// 2, which packs points twice as tightly.
		int incr = 360 / (numSamples * thickness);
		int angle = 0;
		// `numSamples` points per circuit times `numCircuits`, plus one point to close the last
		// segment.
		int limit = numSamples * numCircuits + 1;
	
		int oldx = 0;
		int oldy = 0;
		int Moffset;
		if(offset < 0) Moffset =  0 - offset;
		else Moffset = offset;
		
		// Shrinks the scale as `|offset|` grows, so the radius stays near the screen size. For
		// example, with `centerX` 120 and `offset` -50: `tempVal`=6, `xScale`=20, and a radius of
		// about 20*-500000/100000=-100 pixels.
		int tempVal = 1 + Moffset/10;
		int xScale = centerX/tempVal;
		int yScale = centerY/tempVal;
		int tempVal2 = 0;
		for(int i = 0; i < limit; i++)
		{
			
			if(lineEffect)
			{
				// Colour advances once every `numCircuits` points, so each band of points shares
				// one palette entry.
				if(i % numCircuits == 0)
				{
					// Reset colour for next circuit
					g.setColor(palette[curClr][0],palette[curClr][1],palette[curClr][2]);
					curClr += clrIncr;
					if(curClr >= clrLimit) curClr -= clrLimit;
					
				}
			}
				
			

			// Case 2 alternates sine and cosine between neighbouring points. Any other value
			// leaves `tempVal2` as it was, 0 for the first point.
			switch(effectType)
			{
				case 0 : tempVal2 = 10000 * offset + TrigLookupTable.getSinus(angle * frequency);
						break;
				case 1 : tempVal2 = 10000 * offset + TrigLookupTable.getCosinus(angle * frequency);
						break;
				case 2 :	if(i % 2 == 0)
							tempVal2 = 10000 * offset + TrigLookupTable.getSinus(angle * frequency);
						else 
							tempVal2 = 10000 * offset + TrigLookupTable.getCosinus(angle * frequency);
						break;
				default :;
			}
			
			// Widening to long before multiplying keeps scale times `tempVal2` from overflowing
			// int.
			int xRadius = (int) ((long)xScale * tempVal2 / 100000);
			int yRadius = (int) ((long)yScale * tempVal2 / 100000);

			int x = centerX + (int) ((long)xRadius * TrigLookupTable.getCosinus(angle) / 100000);
			int y = centerY + (int) ((long)yRadius * TrigLookupTable.getSinus(angle) / 100000);
			
			if(lineEffect)
			{
				if(pointEffect)
					g.fillArc(x - 3, y - 3, 4, 4, 0 , 360);
				else
				{
					// The first point has no predecessor, so drawing starts with the second.
					if(i > 0)
						g.drawLine(oldx, oldy, x, y);
					oldx = x; oldy = y;
				}
			}
			else
			{
				polysX[i] = x;
				polysY[i] = y;
			}
				
			angle += incr;

		}
		// One offset step per frame; crossing `offsetLimit` ends the sweep and makes the next
		// `reset` pick new parameters.
		if(drawOut)
		{
			offset += offsetIncr;
			if(offset >= offsetLimit) screenDone = true;
		}
		else
		{
			offset -= offsetIncr;
			if(offset <= offsetLimit) screenDone = true;
		}
		paintCommands(g);
	}

	/**
	 * Builds 256 RGB entries as five ramps of steps of 5: red to yellow, yellow to green, green to
	 * blue, blue to magenta, and magenta back to red (index 255 is pure red).
	 */
	private void SetUpPalette()
	{
		palette = new int[numClrs][3];
		// The local `g` shadows the Graphics field here; it is only the green channel.
		int r = 255, g = 0, b = 0;
		for(int i = 0; i <= 50; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g += 5;
		}
		r = 255; g = 255; b = 0;
		for(int i = 51; i <= 101; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r -= 5;
		}
		r = 0; g = 255; b = 0;
		for(int i = 102; i <= 152; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			g -= 5;
			b += 5;
		}
		r = 0; g = 0; b = 255;
		for(int i = 153; i <= 203; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			r += 5;
		}
		r = 255; g = 0; b = 255;
		for(int i = 204; i <= 255; i++)
		{
			palette[i][0] = r;
			palette[i][1] = g;
			palette[i][2] = b;
			b -= 5;
		}
	}
	public void garbageCollect()
	{
		m_fireImg = null;
		rand = null;
		simp1 = null;
		polysX = null;
		polysY = null;
		palette = null;
	}

	public void manageKeyPress(int keyCode)
	{
		boolean handled = true;
	}

	public void paintVisual()
	{
		paint();
	}

	public Image getImage()
	{
		return m_fireImg;
	}
}
