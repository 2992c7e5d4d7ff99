/*
 * A full-screen canvas that tiles a shared background image, draws a fixed block of black text
 * lines shifted by two scroll offsets, and paints two labelled white boxes along the bottom edge.
 * Key presses drive it: one soft key calls displayPage, which asks the midlet to open a page
 * through platformRequest, and another ends the midlet. Arrow keys move the text by one font
 * height and repaint. The first paint hands its Graphics to AstralEffects.update once, guarded by
 * the first flag.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * TrialCanvas class: shown when the trial is over.
 *
 *
 */
public class TrialCanvas extends Canvas implements CommandListener {

    /**
     * The midlet, used for platformRequest and notifyDestroyed.
     */
    AstralEffects astralEffectsManager;

    /**
     * Its height is both the text line spacing and the scroll step.
     */
    Font font;

    //true until the first paint has been done
    boolean first = true;


    //screen width height
    int s_screenWidth, s_screenHeight;

    /**
     * Vertical text offset in pixels; keyPressed keeps it between minus six font heights and zero.
     */
    int adjust = 0;
    /**
     * Horizontal text offset; keyPressed never raises it above zero.
     */
    int Xadjust = 0;

    /**
     * @param _astralEffectsManager the AstralEffects midlet.
     */
    public TrialCanvas(AstralEffects _astralEffectsManager) {

        //astral effects reference and paint graphics
        astralEffectsManager = _astralEffectsManager;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        addGUI();

        // Screen size is read after switching to full-screen mode, so the cached sizes cover the
        // whole display.
        setFullScreenMode(true);
        setCommandListener(this);
        s_screenWidth = getWidth();
        s_screenHeight = getHeight();


    }

    public void setFirst(boolean _first) {
        first = _first;

    }

    //no commands included here
    public void commandAction(Command c, Displayable d) {
    
    }


    /**
     * paint method. Paint the background and text, then paint extra commands
     * @param g
     */
    protected void paint(Graphics g) {

        //on the first paint let AstralEffects update with this graphics
        if (first) {
            // Runs only on the first paint, because setFirst(false) follows.
            AstralEffects.update(g);
            setFirst(false);
        }

        //clear 
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, s_screenWidth, s_screenHeight);

        //fill in by drawing through images
        for (int i = 0; i < s_screenWidth * 24 / 10; i += AstralEffects.backgroundWidth) {
            for (int j = 0; j < s_screenHeight * 24 / 10; j += AstralEffects.backgroundHeight) {
                // The anchor is centred, so adding half the tile size puts each tile's top-left
                // corner at (i, j).
                g.drawImage(AstralEffects.background, AstralEffects.backgroundWidth / 2 + i,
                        AstralEffects.backgroundHeight / 2 + j,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        g.setFont(font);
        g.setColor(0, 0, 0);
  
              
        // The first line starts 5% of the height down, plus adjust; each later line is one font
        // height lower.
        g.drawString("Trial is over. Press", Xadjust, adjust + 5 * getHeight() / 100,
                     Graphics.LEFT | Graphics.TOP);


        g.drawString("the \"Full version\"", Xadjust, adjust + 5 * getHeight() / 100 + font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString(" button below to", Xadjust, adjust + 5 * getHeight() / 100 + 2 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString("download the", Xadjust, adjust + 5 * getHeight() / 100 + 3 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString("complete version!", Xadjust, adjust + 5 * getHeight() / 100 + 4 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);

        g.drawString("You can also buy it on", Xadjust, adjust + 5 * getHeight() / 100 + 5 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString("Playnow if our payment", Xadjust, adjust + 5 * getHeight() / 100 + 6 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString("system is not ", Xadjust, adjust + 5 * getHeight() / 100 + 7 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString("available for your", Xadjust, adjust + 5 * getHeight() / 100 + 8 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.drawString("country.", Xadjust, adjust + 5 * getHeight() / 100 + 9 * font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
 

        // The buttons are painted last, so they cover any text scrolled beneath them.
        paintFullCommands(g);

    }


    /**
     *<p>
     * Use this method to bring up the payment page upon clicking download.
     */
    public void displayPage() {

     try {
         try {
        // Any exception from the request is caught and printed by the inner handler.
        astralEffectsManager.platformRequest("http://www.zaypay.com/pay/PAYMENT_ID");

         
    
    } catch (Exception e) {
  
  System.out.println(e);
  
  }

 
      } catch (IllegalArgumentException e) {
   
      System.out.println("IllegalArgument Exception :"+e.toString());
    
  
   }
    catch(Exception e)
    {
    }

   

    }

    //raw key codes: soft keys download / exit, arrows scroll the text
    public void keyPressed(int keyCode) {

        //download
        if (keyCode == -6) {
            displayPage();

        } else if (keyCode == -7) {//exit

            astralEffectsManager.notifyDestroyed();

        } else if (keyCode == -1) {

            if (adjust < 0) {
                adjust += font.getHeight();
            }

            repaint();

        } else if (keyCode == -2) {

            // With a 12-pixel font, adjust steps 0, -12, …, -72 and then stops, which reveals up
            // to six hidden lines.
            if (adjust > -6 * font.getHeight()) {
                adjust -= font.getHeight();
            }

            repaint();

        } else if (keyCode == -3) {
            if (Xadjust < 0) {
                Xadjust += font.getHeight();

            }
            repaint();

        } else if (keyCode == -4) {
            Xadjust -= font.getHeight();
            repaint();
        }


    }

    /**
     * Paint just the area for the buttons
     * @param g
     */
    protected void paintFullCommands(Graphics g) {

 

        //button backgrounds
      
        g.setColor(255, 255, 255);
       // The left box's top edge is one font height above 97% of the height. For example, a height
       // of 208 and a 14-pixel font give 201 - 14 = 187. Its width is 52% of the clip width.
       g.fillRect(0, 97 * s_screenHeight / 100 - font.getHeight(), 52 * g.getClipWidth() / 100, g.getClipHeight());

        // The right box starts at 27/40 of the width (118 on a 176-pixel screen) and is sized well
        // past the screen, so clipping trims it.
        g.fillRect(27 * s_screenWidth / 40, 97 * s_screenHeight / 100 - font.getHeight(), 37 * s_screenWidth / 30,
                4 * s_screenHeight / 3);

        //draw lines and text
        g.setFont(font);
        g.setColor(0, 0, 0);
     
        // These two lines draw the right box's left and top borders.
        g.drawLine(27 * s_screenWidth / 40, 97 * s_screenHeight / 100 - font.getHeight(), 27 * s_screenWidth / 40, s_screenHeight);
        g.drawLine(27 * s_screenWidth / 40, 97 * s_screenHeight / 100 - font.getHeight(), s_screenWidth, 97 * s_screenHeight / 100 - font.getHeight());
        // Both labels sit at 91% of the height, inside the boxes.
        g.drawString("Exit", 70 * s_screenWidth / 100, 91 * s_screenHeight / 100, Graphics.LEFT | Graphics.TOP);
        
        g.drawLine(52 * g.getClipWidth() / 100, 97 * s_screenHeight / 100 - font.getHeight(), 0, 97 * s_screenHeight / 100 - font.getHeight());
        g.drawLine(52 * g.getClipWidth() / 100, 97 * s_screenHeight / 100 - font.getHeight(), 52 * g.getClipWidth() / 100, s_screenHeight);
        g.drawString("Full version", 0, 91 * s_screenHeight / 100, Graphics.LEFT | Graphics.TOP);

    }


     /**
      * This empty hook is called from the constructor before the screen size is cached.
      */
     protected void addGUI(){

    }

}
