import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main class for Astral Effects
 */

public class AstralEffects extends MIDlet implements Runnable
{
	static final String EFFECT_LIST="/res/visuals.txt";

	//List of options
	static final String OPTION_LIST="/res/options.txt";

	static Vector visuals=new Vector();

	static  Vector options=new Vector();

	//Index of the visual currently selected in the menu
	static int currentVisualNumber = 0;

	//Index of the option currently selected in the options menu
	static int currentOptionNumber = 1;

	//The following are used to provide a scrolling menu
	static int frameStart = 0;
	static int frameStartO = 0;
	static int size = 0;

	static int numvisualNames = 0;
	static int headerHeight;

	static Display display = null;

	static private AstralEffects effectHandler = null;

	//The currently running visual
	static Visual currentVisual = null;

	//Current state of the visual player.
	static boolean keepRunning = false;

	//used to toggle between option view and visual view
	static boolean drawOptions = false;

	//used to toggle between the "about" view and the rendered visual view
	static boolean drawAbout = false;

	//used to toggle between the "instruction" view and the rendered visual view
	static boolean drawInstr = false;

	static boolean showDebug = false;

	static long lastFrame = 0;

	//The trial is over once this many milliseconds have passed since the MIDlet was created
	static final long TRIAL_TIME = 5 * 60 * 1000;

	static long trialStart;

	static int loopDelay = 0;

	static boolean drawMenu=true;


	static int imageW, imageH, backgroundWidth, backgroundHeight;

	static boolean keyPressHandled;//set when a key press has been handled

	public static boolean getKeepRunning()
	{
		return keepRunning;
	}

	static Image background;

	/**
	 * Constructor for the Visual Player
	 */
	public AstralEffects()
	{
		// The static methods reach this MIDlet instance through this reference, to schedule frames
		// and to exit.
		effectHandler = this;
		// Set here and not in startApp, so a resumed MIDlet does not restart the trial.
		trialStart = System.currentTimeMillis();
		drawOptions=false;//update the options display
		drawAbout=false;//update the about display
		drawInstr=false;//update the instructions display

		createImages();
	}

	/**
	 * This method is called by the AMS when the midlet starts.
	 * It is where the main loop will be started and all variables initialized.
	 */
	public void startApp()
	{
		//Retrieve the current display so that we may manipulate the screen
		display = Display.getDisplay(this);

		// This overrides the field's initial value, so the options menu opens with the top option
		// highlighted.
		currentOptionNumber = 3;

		LIST_FONT = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, Font.SIZE_SMALL);

		HEADER_FONT = Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_BOLD, Font.SIZE_LARGE);

		instrFont   = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);

		//Load up the text file
		loadTextFile();

		//Show the canvas
		display.setCurrent(AstralCanvas.getInstance());

		//Load up the text file for options
		loadOptions();

		//Start the main loop in a separate thread
		new Thread(this).start();
	}

	/**
	 * This method is called by the AMS when the midlet is paused.
	 * This does not currently do much.
	 */
	public void pauseApp() {}

	/**
	 * Sets the current display to show what is set.
	 * This method is provided for convenience.
	 *
	 * @param d The item to be set to the current display.
	 */
	public static void setDisplayable(Displayable d)
	{
		display.setCurrent(d);
	}

	/**
	 * This method is called by the AMS when the midlet is destroyed.
	 * This does not currently do anything.
	 */
	public void destroyApp(boolean unconditional){}

	/**
	 * This is a static method for splitting the actual drawing on the menu.
	 * Certain processes then draw on top of the main menu.
	 *
	 * @param g The Graphics object to draw the menu with.
	 */
	public static void update(Graphics g)
	{
		// The full-screen views are drawn only when the canvas is not in its back state and either
		// a visual is loaded or an overlay flag is set. Otherwise the list menu is drawn.
		if((!AstralCanvas.getInstance().back)&&(
			(currentVisual!=null)||(drawOptions||drawAbout||drawInstr))
		  )
		{
		    if(drawAbout)
		    {
		        drawAbout(g);
		    }
		    else if(drawInstr)
		    {
		        drawInstr(g);
		    }
		    else if(drawOptions)
		    {
		        drawOptions(g);
		    }
		    else
		    {
			    try
		    	{
					Image image = null;
					// Takes the image under the same lock tick() uses for painting. If
					// currentVisual has just been set to null on another thread, the
					// NullPointerException lands in the catch below.
					synchronized (currentVisual)
					{
						image = currentVisual.getImage();
					}

					// The image is pinned to the bottom-left corner at the canvas height.
					g.drawImage(image, 0, AstralCanvas.getCanvasHeight(), Graphics.BOTTOM | Graphics.LEFT);
		    	}
		    	catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			// Going back drops the running visual, so the next key press goes through the menu
			// branch of manageKeyInteraction.
			if(AstralCanvas.getInstance().back)
			{
				currentVisual = null;
			}

			drawMenu(g);
		}
	}

	protected static void paintCommands(Graphics g)
	{
		int screenWidth=AstralCanvas.getCanvasWidth();
		int screenHeight=AstralCanvas.getCanvasHeight();

		// The Select hint and its box are drawn only while the selected entry sits above a line
		// just above the command bar.
		int selectLine= 90*screenHeight/100-(LIST_FONT.getHeight());
		int selectedRowY= (currentVisualNumber-frameStart)*(LIST_FONT.getHeight())+HEADER_FONT.getHeight();

	    //draw box for the command bar
	    g.setColor(255, 255, 255);
	    g.fillRect(27*screenWidth/40, 97*screenHeight/100-(LIST_FONT.getHeight()), 37*screenWidth/30, 4*screenHeight/3);

	    if((selectLine>selectedRowY)&&(!drawAbout)&&(!drawInstr))
	    {
	        g.fillRect(0, 97*screenHeight/100-(LIST_FONT.getHeight()), g.getClipWidth()/4, g.getClipHeight());
	    }

	    g.setFont(LIST_FONT);
	    g.setColor  (0  ,   0,   0);

	    if((selectLine>selectedRowY)&&(!drawAbout)&&(!drawInstr))
	    {
	        g.drawLine(g.getClipWidth()/4, 97*screenHeight/100-(LIST_FONT.getHeight()), 0, 97*screenHeight/100-(LIST_FONT.getHeight()));
	        g.drawLine(g.getClipWidth()/4, 97*screenHeight/100-(LIST_FONT.getHeight()), g.getClipWidth()/4, screenHeight);
	    }

	    g.drawLine(27*screenWidth/40, 97*screenHeight/100-(LIST_FONT.getHeight()), 27*screenWidth/40, screenHeight);
	    g.drawLine(27*screenWidth/40, 97*screenHeight/100-(LIST_FONT.getHeight()), screenWidth, 97*screenHeight/100-(LIST_FONT.getHeight()));
	    g.drawString("Options", 70*screenWidth/100, 94*screenHeight/100, Graphics.TOP | Graphics.LEFT);

		if((selectLine>selectedRowY)&&(!drawAbout)&&(!drawInstr))
		{
			g.drawString("Select", 0, 94*g.getClipHeight()/100, Graphics.TOP | Graphics.LEFT);//left
		}
	}

	public static void setloopDelay(int _loopDelay)
	{
		loopDelay=_loopDelay;
	}

	/**
	 * This is a static method for drawing the menu.
	 *
	 * @param g The Graphics object to draw the menu with.
	 */
	public static void drawMenu(Graphics g)
	{
	    int headerHeight = HEADER_FONT.getHeight();
	    int screenWidth  = AstralCanvas.getCanvasWidth();
	    int screenHeight = AstralCanvas.getCanvasHeight();

	    //Tile the background image
	    for(int i = 0; i < (screenWidth*24/10); i += backgroundWidth)
        {
            for(int j = 0; j < (screenHeight*24/10); j += backgroundHeight)
            {
            	g.drawImage(background, backgroundWidth/2+i, backgroundHeight/2+j, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

	    g.setFont(LIST_FONT);

	    int Ypos = headerHeight;
	    //Retrieve the name of the core class file
	    String visualName = "";
	    int pointIndex = 0;
	    int visualPosition = frameStart;

	    // Draws size rows starting at frameStart. loadTextFile limits size so the rows fit on the
	    // canvas height.
	    for(int i = 0; i < size; i++)
	    {
	        //Retrieve the name of the class
	        visualName = (String)visuals.elementAt(visualPosition);

	        //When highlighting the text, add grey background to selected class
	        if(visualPosition == currentVisualNumber)
	        {
	        	g.setColor  (0x77, 0x77, 0x77);
	            g.fillRect(0, Ypos,
	                       g.getClipWidth(), LIST_FONT.getHeight());
	        }

	        //Retrieve the position of the last '.' in the String (if any)
	        pointIndex = visualName.lastIndexOf('.');
	        // Only the text after the last '.' is shown, so a package-qualified class name appears
	        // as its simple name.
	        if(pointIndex == -1)
	        {
	            pointIndex = 0;
	        }
	        else
	        {
	            pointIndex++;
	        }

	    	g.setColor  (0x11, 0x11, 0x55);

	        //Draw the actual text onto the screen
	        g.drawSubstring(visualName, pointIndex, visualName.length() - pointIndex, 2, Ypos, Graphics.TOP | Graphics.LEFT);

	        visualPosition++;
	        Ypos += LIST_FONT.getHeight();
	        g.setFont(LIST_FONT);
	    }

	    //Paint the hints of the command bar
	    paintCommands(g);

	    //Paint the header information
	    paintHeader(g);

	    g.setFont(LIST_FONT);
	    // Whenever the menu is drawn, the frame chain stops.
	    keepRunning = false;
	}

	/**
	 * This is a static method for drawing the options menu.
	 *
	 * @param g The Graphics object to draw the menu with.
	 */
	public static void drawOptions(Graphics g)
	{
        int screenWidth  = AstralCanvas.getCanvasWidth();
        int screenHeight = AstralCanvas.getCanvasHeight();

        headerHeight = HEADER_FONT.getHeight();

        // The first option is drawn one header height above the command bar, and each later option
        // is drawn higher up the screen.
        int Ypos = 97*screenHeight/100 - 2*HEADER_FONT.getHeight();
        int pointIndex = 0;
        int optionPosition = 0;
        g.setFont(HEADER_FONT);
        g.setColor  (0xff, 0xff, 0xff);
        g.fillRect(0, Ypos, screenWidth, screenHeight);

        //Options are drawn from the bottom upwards
        for(int i = 0; i < 4; i++)
        {
            //Retrieve the name of the option
            String optionName = (String)options.elementAt(optionPosition);

            //When highlighting the text, add bluish background to selected option
            if(optionPosition == currentOptionNumber)
            {
                //Draw the background
	            g.setColor  (0xff, 0xff, 0xff);
	            g.fillRect(0, Ypos-3,
	                       screenWidth, HEADER_FONT.getHeight());

	        	g.setColor  (0x42, 0x9d, 0xd7);
	            g.fillRect(3, Ypos,
	                       screenWidth-6, HEADER_FONT.getHeight());
            }
            else
            {
                //Draw the background
	        	g.setColor  (0xff, 0xff, 0xff);
	            g.fillRect(0, Ypos-3,
	                       screenWidth, HEADER_FONT.getHeight());
                g.setColor  (0xff, 0xff, 0xff);
        		g.fillRect(0, Ypos,
        		           screenWidth, HEADER_FONT.getHeight());
            }

        	//Draw the actual text onto the screen
        	g.setColor  (0x11, 0x11, 0x55);
	        g.drawSubstring(optionName, 0, optionName.length(), 5, Ypos, Graphics.TOP | Graphics.LEFT);

            optionPosition++;
            Ypos       -= HEADER_FONT.getHeight();
            g.setFont(HEADER_FONT);
        }

        //draw outline box
        g.setColor  (105, 105, 105);
        // Undoes the last step so the outline starts at the top edge of the highest option.
        Ypos += HEADER_FONT.getHeight();
        g.drawLine(3,Ypos,screenWidth-3, Ypos);
        g.drawLine(3,Ypos,3, screenHeight);
        g.drawLine(screenWidth-3,Ypos,screenWidth-3, screenHeight);

		paintHeader(g);

		paintCommands(g);

        g.setFont(LIST_FONT);
	}

	protected static void paintHeaderOptions(Graphics g)
	{
        g.setFont(HEADER_FONT);
        g.setColor  (0, 0, 0);
        g.drawString("Options", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	static int adjust=0;

	public static void drawAbout(Graphics g)
	{
        int screenWidth  = AstralCanvas.getCanvasWidth();
        int screenHeight = AstralCanvas.getCanvasHeight();

		//Draw the background
		g.setColor  (0xaa,0xaa,0xaa);
		g.fillRect(0, 0, screenWidth,
		           screenHeight);

		g.setFont    (LIST_FONT);
		g.setColor  (0, 0, 0);
        g.drawString("Visit nimbusstudio.example",
                     0, adjust+HEADER_FONT.getHeight()+0*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("to download mobile",
                     0, adjust+HEADER_FONT.getHeight()+1*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("screensavers and wallpaper.",
                     0, adjust+HEADER_FONT.getHeight()+2*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);

        g.drawString("Try our visuals and",
                     0, adjust+3*LIST_FONT.getHeight()+HEADER_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("screensavers for PC's",
                     0, adjust+4*LIST_FONT.getHeight()+HEADER_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("on orbitsoft.example!",
                     0, adjust+HEADER_FONT.getHeight()+5*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);

        g.drawString("Contact us on",
                     0, adjust+HEADER_FONT.getHeight()+6*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("info@orbitsoft.example",
                     0, adjust+HEADER_FONT.getHeight()+7*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);

        g.drawString("AstralEffects 2.2 ",
                     0, adjust+HEADER_FONT.getHeight()+8*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("© Nimbus Studio 2010",
                     0, adjust+HEADER_FONT.getHeight()+9*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);

		if(drawOptions)
		{
			drawOptions(g);
		}

		//Paint the header information
		paintHeader(g);

        //Paint the hints of the command bar
        paintCommands(g);
	}
	public static void drawInstr(Graphics g)
	{
        int screenWidth  = AstralCanvas.getCanvasWidth();
        int screenHeight = AstralCanvas.getCanvasHeight();

		//Draw the background
		g.setColor  (0xaa,0xaa,0xaa);
		g.fillRect(0, 0, screenWidth,
		           screenHeight);
		g.setFont    (LIST_FONT);
		g.setColor  (0, 0, 0);
        g.drawString("Use the up and down ",
                     0, adjust+HEADER_FONT.getHeight()+0*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("scroll keys to choose ",
                     0, adjust+HEADER_FONT.getHeight()+1*LIST_FONT.getHeight(),
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("between the effects. ",
		         0, adjust+HEADER_FONT.getHeight()+2*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("Press select to ",
		         0, adjust+HEADER_FONT.getHeight()+3*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("start the chosen effect.",
		         0, adjust+HEADER_FONT.getHeight()+4*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);

        g.drawString("When a visual is ",
		         0, adjust+HEADER_FONT.getHeight()+5*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("playing, you can change ",
		         0, adjust+HEADER_FONT.getHeight()+6*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);

        g.drawString("the speed with the up ",
		         0, adjust+HEADER_FONT.getHeight()+7*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("and down scroll keys.",
		         0, adjust+HEADER_FONT.getHeight()+8*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("Press the # key to  ",
		         0, adjust+HEADER_FONT.getHeight()+9*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("remove the Menu-button",
		         0, adjust+HEADER_FONT.getHeight()+10*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);
        g.drawString("when a visual is playing.",
		         0, adjust+HEADER_FONT.getHeight()+11*LIST_FONT.getHeight(),
		         Graphics.TOP | Graphics.LEFT);


		if(drawOptions)
		{
			drawOptions(g);
		}

        //Paint the hints of the command bar
        paintCommands(g);

		//Paint the header information
		paintHeader(g);
	}
	protected static void paintCommands2(Graphics g, int screenWidth, int screenHeight)
    {
        //draw box for the command bar
	    g.setColor(255, 255, 255);
	    g.fillRect(27*screenWidth/40, 9*screenHeight/10, screenWidth, screenHeight);
	    g.setFont  (LIST_FONT);
	    g.setColor  (0, 0, 0);
	    g.drawLine(27*screenWidth/40, 9*screenHeight/10,27*g.getClipWidth()/40, g.getClipHeight());
	    g.drawLine(27*screenWidth/40, 9*screenHeight/10,g.getClipWidth(), 9*screenHeight/10);

	    g.drawString("Menu", 72*screenWidth/100, 90*screenHeight/100, Graphics.TOP | Graphics.LEFT);
    }

	protected static void paintHeader(Graphics g)
	{
        int screenWidth  = AstralCanvas.getCanvasWidth();
        int screenHeight = AstralCanvas.getCanvasHeight();

        //Draw the header background
		g.setColor  (155, 155, 155);
		g.fillRect(0, 0, screenWidth,
		           HEADER_FONT.getHeight());

        g.setFont(HEADER_FONT);
        g.setColor  (0, 0, 0);
        g.drawString("     ASTRAL EFFECTS", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

	public static void menuNavigation(int navigation)
	{
		switch (navigation)
		{
			case AstralCanvas.NAVIGATION_UP:
			{
				if (currentVisualNumber > 0)
				{
					currentVisualNumber--;

					// Moving above the first visible row scrolls the window up to the selection.
					if (currentVisualNumber < frameStart)
						frameStart = currentVisualNumber;
				}
				break;
			}
			case AstralCanvas.NAVIGATION_DOWN:
			{
				// Moving down past the last visible row scrolls the window by one. Example: with
				// size 5 and frameStart 0, selecting index 5 sets frameStart to 1.
				if (currentVisualNumber < (visuals.size() - 1))
				{
					currentVisualNumber++;

					if (currentVisualNumber >= (frameStart + size))
						frameStart++;
				}
				break;
			}
			default:
			{
				keyPressHandled = false;
				break;
			}
		}
	}

	//Options are drawn bottom-up, so moving up increases the index
	public static void optionNavigation(int navigation)
	{
		switch (navigation)
		{
			case AstralCanvas.NAVIGATION_UP:
			{
				// The options list always has four entries, indexed 0 to 3, and drawOptions reads
				// exactly four elements. options.txt therefore needs at least four entries.
				if (currentOptionNumber < 3)
				{
					currentOptionNumber++;
				}
				break;
			}
			case AstralCanvas.NAVIGATION_DOWN:
			{
				if (currentOptionNumber > 0)
				{
					currentOptionNumber--;
				}
				break;
			}
			default:
			{
				keyPressHandled = false;
				break;
			}
		}
	}

	public static void manageKeyInteraction(int key, int navigation)
	{
		// Each navigation method leaves keyPressHandled true when it used the value and sets it
		// false in its default case. That flag decides whether the key is then looked at as a
		// select key.
		keyPressHandled=false;

		if (currentVisual == null)
		{
			keyPressHandled = true;

			if(!drawOptions)
			{
				menuNavigation(navigation);
			}
			else
			{
				optionNavigation(navigation);
			}

			if(keyPressHandled)
			{
				AstralCanvas.requestRepaint();
				return;
			}

			keyPressHandled = true;

			//Handle every key press that we would expect
			switch (key)
		    {
				// In the menu the select key starts the highlighted visual.
				case AstralCanvas.LEFT_SOFT_KEY://Loading a visual (enter key)
				{
					if (currentVisual == null)
					{
						//Load the current class selected
						loadEffect();
					}
					break;
				}
				default:
				{
					keyPressHandled = false;
					break;
				}
		    }

			if(keyPressHandled)
			{
				AstralCanvas.requestRepaint();
				return;
			}
		}
		else//visual is running
		{
			keyPressHandled=true;

			//Handle every key press that we would expect
			switch (key)
		    {
				// While a visual runs, the select key stops it, releases its resources, and returns
				// to the menu.
				case AstralCanvas.LEFT_SOFT_KEY://Stopping the visual (enter key)
				{
					if (currentVisual == null)
					{
						keepRunning = !keepRunning;
						if(keepRunning)
						{
							effectHandler.run();
						}
					}
					else
					{
						//Stop the visual from running
						keepRunning = false;
						//Load the menu again
						currentVisual.garbageCollect();
					}

					// The reference is cleared under the visual's own lock, so a tick or paint
					// that is already running finishes with the old object first.
					synchronized (currentVisual)
					{
						currentVisual = null;
					}
					break;
				}
				// The right soft key is only reached in the branch where a visual is running, so
				// the null check below always breaks.
				case AstralCanvas.RIGHT_SOFT_KEY:
				{
			  		if (currentVisual != null)
			  		{
			  			break;
			  		}

			  		effectHandler.notifyDestroyed();
					break;
				}
				default:
				{
					keyPressHandled = false;
					break;
				}
		    }

			if(keyPressHandled)
			{
				AstralCanvas.requestRepaint();
				return;
			}

			keyPressHandled=true;
		}
	}

	static int speedCounter;
	int times;
	int id;
	int loopTime;
	//The main loop itself
	private void tick()
	{
		// When the trial is over, the visual is dropped and the trial screen shown. Its first
		// paint draws the menu through update, which ends the frame chain.
		if (currentVisual != null && System.currentTimeMillis() - trialStart > TRIAL_TIME)
		{
			currentVisual = null;
			setDisplayable(new TrialCanvas(this));
		}

		if (currentVisual != null)
		{
			if(speedCounter>0)
			{
				speedCounter--;
			}

			// Painting is done under the visual's lock, so update() never reads its image while a
			// frame is half drawn.
			synchronized (currentVisual)
			{
				currentVisual.paintVisual();
			}
		}

		AstralCanvas.repaintCanvas();

		if (keepRunning)
		{
			// Requeues this Runnable on the display's event thread, so frames run one after
			// another for as long as keepRunning stays true. Clearing keepRunning ends the chain
			// after the current frame.
			display.callSerially(this);
		}
	}

    /**
     * Runs one frame, then sleeps for whatever is left of loopDelay. Example: with loopDelay 50
     * and a 12 ms tick, it sleeps 38 ms. A tick slower than loopDelay gets no sleep at all. The
     * backlight is flashed for the frame length each time, which keeps the screen lit while a
     * visual plays.
     */
    public void run()
    {
        long loopStartTime = System.currentTimeMillis();
        tick();
        long loopEndTime = System.currentTimeMillis();
        loopTime = (int)(loopEndTime - loopStartTime);

        //If the time it took for this loop is less than the desired game loop then sleep for a while
        if (loopTime < loopDelay)
        {
            try
            {
                display.flashBacklight(loopDelay);
                Thread.sleep(loopDelay - loopTime);
            }
            catch (Exception e)
            {
                // ignore
            }
        }
        else
        {
            display.flashBacklight(loopTime);
        }
    }

	//Method for loading a given effect
	private static void loadEffect()
	{
		//Retrieve the name of the class
		String effectName = (String) visuals.elementAt(currentVisualNumber);

		try
		{
			//Create an instance of the now loaded class
			currentVisual = (Visual)(Class.forName(effectName)).newInstance();
			currentVisual.init("");

			//Set the boolean value to true; this means
			//that we will begin rendering the visual
			keepRunning = true;
			// Runs the first frame directly on this thread. After that, tick() keeps the chain
			// going through callSerially.
			effectHandler.run();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Method for loading the text file
	private void loadTextFile()
	{
		try
		{
			StringBuffer stringBuffer = new StringBuffer();
			// startApp runs again when the MIDlet resumes, so the list is read afresh
			visuals.removeAllElements();

			InputStream inputStream = this.getClass().getResourceAsStream(EFFECT_LIST);

			//Read the first character
			int ch = inputStream.read();

			//While there are more characters to read
			while(ch != -1)
			{
				//If the current character is a comma, add the current
				//String to the vector
				if(ch == ',')
				{
					visuals.addElement(stringBuffer.toString());
					stringBuffer.setLength(0);
				}
				//If the character is White space,
				//then do nothing
				else if (ch != '\r' && ch != '\n'
						 && ch != ' ')
				{
					stringBuffer.append((char)ch);
				}

				//Retrieve the next character
				ch = inputStream.read();
			}
			inputStream.close();

			//Add the final element to the vector
			if (stringBuffer.length() > 0)
			{
				visuals.addElement(stringBuffer.toString().trim());
			}

			numvisualNames = visuals.size();

			size=numvisualNames;
			// When the list is taller than the canvas, size becomes the number of rows that fit.
			// Example: a 320 px canvas with a 16 px font gives 20 rows. LIST_FONT must be set
			// before this runs, which startApp does.
			if (size * (LIST_FONT.getHeight()) > AstralCanvas.getCanvasHeight())
			{
				size = AstralCanvas.getCanvasHeight()/(LIST_FONT.getHeight());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void loadOptions()
	{
		try
		{
			StringBuffer stringBuffer = new StringBuffer();
			options.removeAllElements();

			InputStream inputStream = this.getClass().getResourceAsStream(OPTION_LIST);

			//Read the first character
			int ch = inputStream.read();

			//While there are more characters to read
			while(ch != -1)
			{
				//If the current character is a comma, add the current
				//String to the vector
				if(ch == ',')
				{
					options.addElement(stringBuffer.toString());
					stringBuffer.setLength(0);
				}
				//If the character is White space, then do nothing
				else if (ch != '\r' && ch != '\n' && ch != ' ')
				{
					stringBuffer.append((char)ch);
				}

				//Retrieve the next character
				ch = inputStream.read();
			}
			inputStream.close();

			//Add the final element to the vector
			if (stringBuffer.length() > 0)
			{
				options.addElement(stringBuffer.toString().trim());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static Font LIST_FONT;
	static Font HEADER_FONT;
	static Font  instrFont;

	public static void createImages()
	{
		try
		{
			background  = Image.createImage("/res/spiralm.png");
		}
		catch(IOException ioe)
		{}
   
		// If the image fails to load, background stays null and this line throws.
		backgroundWidth=background.getWidth();
		backgroundHeight=background.getHeight();
	}

	public static void destroy()
	{
		effectHandler.notifyDestroyed();
	}
}
