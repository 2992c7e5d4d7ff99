import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen Canvas singleton that forwards key presses and painting to
 * AstralEffects.
 */
public class AstralCanvas extends Canvas {
    /**
     * The button is incorrect if it equals this.
     */
    public static final int BUTTON_WRONG = -1;

    /** Up button is represented by this. */
    public static final int button_UP = 6;

    /** Down button is represented by this. */
    public static final int button_DOWN = 7;
    /** Left soft key is represented by this. */
    public static final int LEFT_SOFT_KEY = 333;
    /** Right soft key is represented by this. */
    public static final int RIGHT_SOFT_KEY = 334;

    /**
     * Represents an invalid navigation action.
     * <p>
     * When an "invalid" key is pressed, this is the value returned.
     */
    public static final int NAV_INVALID = -1;
    /**
     * Up Arrow is represented by this.
     */
    public static final int NAVIGATION_UP = 0;
    /**
     * Down Arrow is represented by this.
     */
    public static final int NAVIGATION_DOWN = 1;

    public static final int NAV_BACK = 5;

    /** The lone Canvas instance, created by getInstance(). */
    private static AstralCanvas canvas;

    /** Set for the duration of the paint() function. */
    private static Graphics currentGraphics = null;

    private AstralEffects astralEffectsManager = null;
    public boolean back;

    /**
     * Private so that instances are only created through getInstance.
     */
    private AstralCanvas() {

        setFullScreenMode(true);

    }

    public void keyPressed(int keyCode) {

        // Determines which button was pressed using getButton().

        back = false;
        int button = getButton(keyCode);

        // Determines which navigation button was pressed using
        // determineNavigation().

        int navigation = determineNavigation(keyCode);

        // Raw key code -6 is handled as the left soft key. On the options screen it applies the
        // highlighted option and then closes the options screen.
        if (keyCode == -6)// left soft key
        {
            button = LEFT_SOFT_KEY;
            navigation = LEFT_SOFT_KEY;

            if (AstralEffects.drawOptions) {
                back = handleOptions();
                AstralEffects.drawOptions = false;
            }

        } else if (keyCode == -7)// right soft key
        {
            System.out.println("1");
            // On the about or instructions screen the right soft key returns to the options screen
            // with option 1 selected and clears the running visual. Only the instructions test has
            // an else, so on the about screen the key is also forwarded as RIGHT_SOFT_KEY.
            if (AstralEffects.getKeepRunning()) {
                if (AstralEffects.drawAbout) {
                    AstralEffects.drawOptions = true;
                    AstralEffects.keepRunning = false;
                    AstralEffects.currentVisual = null;
                    AstralEffects.drawAbout = false;
                    AstralEffects.currentOptionNumber = 1;
                }

                if (AstralEffects.drawInstr) {
                    AstralEffects.drawOptions = true;
                    AstralEffects.keepRunning = false;
                    AstralEffects.currentVisual = null;
                    AstralEffects.drawInstr = false;
                    AstralEffects.currentOptionNumber = 1;
                }

                else {
                    button = RIGHT_SOFT_KEY;
                    navigation = RIGHT_SOFT_KEY;
                }
            } else {
                // back was cleared at the start of this method, so this branch always selects
                // option 3 and opens the options screen.
                if (!back) {
                    AstralEffects.currentOptionNumber = 3;
                    AstralEffects.drawOptions = true;
                }
                requestRepaint();
            }
        } else if (keyCode == KEY_POUND) {
            AstralEffects.drawMenu = false;
        }
        // Keys that map to neither a button nor a navigation action are dropped here, after any
        // soft-key state changes above.
        if (button == BUTTON_WRONG && navigation == NAV_INVALID) {
            return;
        } else {
            AstralEffects.manageKeyInteraction(button, navigation);
        }
    }

    /**
     * Applies the highlighted option: 3 shows instructions, 2 shows about, 1 leaves options and
     * returns to this canvas, 0 destroys the effects. Returns true only for option 1.
     */
    protected boolean handleOptions() {
        boolean back = false;
        if (AstralEffects.drawOptions) {
            if (AstralEffects.currentOptionNumber == 3) {
                System.out.println("1");
                AstralEffects.drawInstr = true;
            } else if (AstralEffects.currentOptionNumber == 2) {
                AstralEffects.drawAbout = true;
            } else if (AstralEffects.currentOptionNumber == 1) {
                AstralEffects.drawOptions = false;
                back = true;
                AstralEffects.currentVisual = null;
                AstralEffects.display.setCurrent(getInstance());
                requestRepaint();

            } else if (AstralEffects.currentOptionNumber == 0) {
                AstralEffects.destroy();
            }
        }
        return back;
    }

    public void paint(Graphics g) {
        // currentGraphics is valid only while paint runs. Throwables from AstralEffects.update are
        // swallowed so a paint failure does not escape paint, and the reference is cleared
        // afterwards.
        currentGraphics = g;
        try {
            AstralEffects.update(currentGraphics);
        } catch (Throwable t) {
        }
        currentGraphics = null;
    }

    /** Function to access the lone Canvas object. */
    public static final AstralCanvas getInstance() {
        if (canvas == null)
            canvas = new AstralCanvas();

        return canvas;
    }

    public static final int getCanvasHeight() {
        // Makes sure the singleton exists before canvas is dereferenced.
        getInstance();
        return canvas.getHeight();
    }

    public static final int getCanvasWidth() {
        getInstance();
        return canvas.getWidth();
    }

    /**
     * Tests to see if the Canvas is currently shown on the screen.
     * 
     * @return TRUE - If Canvas is currently visible to the player. FALSE -
     *         Otherwise.
     */
    public static final boolean canvasIsShown() {
        return getInstance().isShown();
    }

    /**
     * Gets the current navigation keypad button direction.
     * 
     * @return See <i>button_XXXX</i>
     */
    public static final int getButton(int keyCode) {
        int button = BUTTON_WRONG;

        // button was just set to BUTTON_WRONG, so this test never passes and the lookup below
        // always runs.
        if (button != BUTTON_WRONG)
            return button;

        getInstance();

        switch (canvas.getGameAction(keyCode)) {
        case Canvas.UP:
            button = button_UP;
            break;

        case Canvas.DOWN:
            button = button_DOWN;
            break;

        case Canvas.FIRE:
            // Same rule as in determineNavigation: FIRE maps to the left soft key only outside the
            // options screen.
            if (!AstralEffects.drawOptions) {
                button = LEFT_SOFT_KEY;
            }
            break;
        }

        return button;
    }

    /**
     * Gets the current navigation keypad button direction. While a visual is
     * running, up and down change the loop delay instead.
     * 
     * @param keyCode
     *            Key code of the pressed key.
     * 
     * @return See <i>NAVIGATION_XXXX</i>
     */
    public static final int determineNavigation(int keyCode) {
        int navigation = NAV_INVALID;

        switch (keyCode) {
        // Number keys 2 and 8 are checked as raw key codes before game-action mapping, so they
        // always navigate, even while a visual is running.
        case Canvas.KEY_NUM2:
            navigation = NAVIGATION_UP;
            break;

        case Canvas.KEY_NUM8:
            navigation = NAVIGATION_DOWN;
            break;
        }

        if (navigation != NAV_INVALID)
            return navigation;

        getInstance();

        switch (canvas.getGameAction(keyCode)) {
        case UP:
            if (AstralEffects.currentVisual != null) {
                // While a visual runs, UP shortens the loop delay: by 5 while above 10 (e.g. 30
                // becomes 25), then by 1 down to a floor of 0. navigation stays NAV_INVALID.
                AstralEffects.speedCounter = 40;
                if (AstralEffects.loopDelay > 10)
                    AstralEffects.loopDelay -= 5;
                else if (AstralEffects.loopDelay > 0 && AstralEffects.loopDelay <= 10)
                    AstralEffects.loopDelay--;
                break;
            } else {
                navigation = NAVIGATION_UP;
            }
            break;

        case DOWN:
            if (AstralEffects.currentVisual != null) {
                AstralEffects.speedCounter = 40;
                // DOWN lengthens the loop delay by 5 below 95 (e.g. 90 becomes 95), then by 1 up
                // to a ceiling of 100. navigation stays NAV_INVALID.
                if (AstralEffects.loopDelay < 95)
                    AstralEffects.loopDelay += 5;
                else if (AstralEffects.loopDelay >= 95 && AstralEffects.loopDelay < 100)
                    AstralEffects.loopDelay++;
                break;
            } else {
                navigation = NAVIGATION_DOWN;
            }
            break;

        case FIRE:
            // FIRE acts as the left soft key only when the options screen is not drawn.
            if (!AstralEffects.drawOptions) {
                navigation = LEFT_SOFT_KEY;
            }
            break;
        }

        return navigation;
    }

    /**
     * Unlike repaintCanvas, this only queues the repaint and returns without waiting for it.
     */
    public static final void requestRepaint() {
        getInstance();

        if (!canvas.isShown())
            return;

        canvas.repaint();
    }

    public static final void repaintCanvas() {

        getInstance();

        // If the Canvas is not currently displayed, the paint function cannot
        // do anything. The canvas will not display and so trying to paint it
        // only uses up valuable CPU cycles. So just return the function before
        // the repaint call is made.
        if (!canvas.isShown())
            return;

        // Repaint the canvas.
        canvas.repaint();
        // Blocks until the queued repaint has been painted.
        canvas.serviceRepaints();

    }

}
