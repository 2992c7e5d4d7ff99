import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.sourceforge.jmicropolygon.PolygonGraphics;

/**
 * A Visual drawing a rotating star of points and lines.
 *
 */

public class TwiStar extends Visual {

    //The Image used as a back buffer. Do not require flipping.
    private Image m_fireImg;

    Graphics g;
    Random rand;

    int newx2;
    int newy2;

    int eith;
    int quat;
    int limit;
    int colour;
    int counter;
    long z;

    
    long newStarCalledTime;

    int newx;
    int newy;
    int newz;

    int zAngle;
    int yAngle;
    int xAngle;

    int perspx;
    int perspy;

    int centerX;
    int centerY;
    int centerZ;

    int palette[][];
    int numClrs = 256;
    int curClr = 0;
    int startClr = 0;

    int radius2;
    int radius1;
    int radius3;
    int radius4;
    int radius5;
    int maxRad;

    int zRot1;
    int zRotIncr1;

    int xRot1;
    int xRotIncr1;

    int yRot1;
    int yRotIncr1;

    int sinxRot1;
    int cosxRot1;
    int sinyRot1;
    int cosyRot1;

    int ideMax = 0;
    int sideMax = 0;

    int radIncr1 = 10;
    int radIncr2 = 10;
    int radIncr6 = 10;

    int clrIncr;

    boolean rad1Shrinking = false;
    boolean drawPoly = false;

    boolean eraseOn = true;
    boolean pointsOn = true;
    boolean threeDOn = false;

    int pointSize;
    int halfPointSize;

    long eraseOffStartTime;
    long pointsOnStartTime;

    int polysX[];
    int polysY[];

    int numPolys = 5;

    int viewDist;

    int x = 0;
    int y = 0;

    int oldx = 0;
    int oldy = 0;

    int ColorIncr;

    long timeToCall;

    private int maxR;
    private int maxG;
    private int maxB;
    private int minG;
    private int minB;
    private int minR;
    private int rRelative;
    private int gRelative;
    private int bRelative;


    /**
             *Initialize.
             *@param String args N/A
   */
    public void init(String args) {


        //adjust loop delay for performance
        if(s_screenWidth >= 220)
               AstralEffects.setloopDelay(10);

       else if(s_screenWidth < 220 && s_screenWidth >= 160)
               AstralEffects.setloopDelay(17);

       else
               AstralEffects.setloopDelay(30);



        //Image to draw on
        m_fireImg = Image.createImage(s_screenWidth, s_screenHeight);
        g = m_fireImg.getGraphics();

        limit = 0;

        //Random number generator.
        rand = new Random(System.currentTimeMillis());

        centerX = s_screenWidth / 2;
        centerY = s_screenHeight / 2;

        //Take the z value of the center of the screen and set a center z
        centerZ = centerY;

        // 150 percent of the distance from the center to 20 pixels short of the top edge, e.g.
        // height 320 gives (160 - 20) * 3 / 2 = 210.
        maxRad = ((centerY - 20) * 3 / 2); //150%

        radius2 = maxRad;
        radius1 = -maxRad;
        radius3 = maxRad / 2; //half
        radius4 = maxRad / 4; //quarter

        SetUpPalette();

        ColorIncr = 20;

        // Bounds for the rotation step: limit must stay below eith, and any step under quat is
        // raised to eith.
        eith = 7125;
        quat = 1425;

        //z rotations
        zRot1 = 0;
        zRotIncr1 = 0;

        //x rotations
        xRot1 = 0;
        xRotIncr1 = 0;

        //y rotations
         yRot1 = 0;
         yRotIncr1 = 0;


        polysX = new int[20];
        polysY = new int[20];

        //Initialize all variables, coordinates, rotation and mats.
        newx = 0;
        newy = 0;
        newz = 0;

        zAngle = 0;
        yAngle = 0;
        xAngle = 0;

        perspx = 0;
        perspy = 0;

        z = centerZ;

        // Viewing distance is ten screen widths.
        viewDist = s_screenWidth * 10;



                    int maxr = 100 + RandomLibrary.Intervall(rand, 0, 155);
                    int maxg = 100 + RandomLibrary.Intervall(rand, 0, 155);
                    int maxb = 100 + RandomLibrary.Intervall(rand, 0, 155);

        selectNewStarValues();



    } //ends init

           /**
             *Paints one frame of the star.
             */
    public void paintVisual() {

        //PAINT MAIN ASTRALEFFECTS CODE
        if (eraseOn) {

            g.setColor(0, 0, 0);
            g.fillRect(0, 0, s_screenWidth, s_screenHeight);
            // About a one in a hundred chance per frame to stop clearing, so the next frames leave
            // trails.
            if (RandomLibrary.Intervall(rand, 0, 100) == 4) {
                eraseOn = false;
                eraseOffStartTime = System.currentTimeMillis();
            }

        }//ends if erase on

        else {
            long curTime = System.currentTimeMillis();

            //Only if erasing has been off for 1.5 seconds, allow erasing again
            if ((curTime - eraseOffStartTime) > 1500) {
                eraseOn = true;

            } //ends if
        }

        if (!drawPoly) {

            if (RandomLibrary.Intervall(rand, 0, 40) == 5) {
                drawPoly = true;
            } //ends if

        } //ends if drawPoly

        else {
            if (RandomLibrary.Intervall(rand, 0, 115) == 5) {
                drawPoly = false;
            } //ends if
        } //ends else

        // This overrides the random toggle above, so polygons are never filled.
        drawPoly = false;

        if (RandomLibrary.Intervall(rand, 0, 75) == 1) {
            pointsOn = true;
        } //ends if

        if (RandomLibrary.Intervall(rand, 0, 75) == 2) {
            pointsOn = false;
        } //ends if


        // Drawing goes into the back buffer image; getImage hands that buffer out.
        calculate(g);
        
        
          paintCommands(g);

      } //ends paintVisual


    protected void CalculatePostionsnotThreeD() {

        x = x + centerX;
        y = y + centerY;

   } //ends CalculatePostions

    protected void drawPoints(Graphics g, int maxPointSize, int maxSqdDist) {

        newx2 = x - centerX;
        newy2 = y - centerY;

        // Points grow with their squared distance from the centre, up to maxPointSize + 2 at the
        // corners.
        pointSize = (maxPointSize * (newx2 * newx2 + newy2 * newy2)
                                     / (maxSqdDist + 1)) + 2;

        // Points over a twentieth of the width shrink to a thirty-fifth, e.g. 240 wide caps at 12
        // and falls back to 6.
        if (pointSize > (s_screenWidth / 20)) {
            pointSize = s_screenWidth / 35;
        } //ends if
        halfPointSize = pointSize / 2;

        // The arc box is twice the point size, so the disc's diameter is 2 * pointSize, centred on
        // (x, y).
        g.fillArc(x - pointSize,
                  y - pointSize,
                  (2 * pointSize), (2 * pointSize), 0, 360);

    } //ends drawPoints


    protected void drawLines(Graphics g) {

        // The color index wraps around the 256 entry palette in either direction.
        curClr += clrIncr;

        // Cycle the color range
        if (curClr >= numClrs) {
            curClr -= numClrs;
        } else if (curClr < 0) {
            curClr += numClrs;
        } //ends if

        g.drawLine(oldx, oldy, x, y);

    } //ends drawLines


    protected void drawLinesAndPoints(Graphics g) {


        int maxPointSize = 20;
        int maxSqdDist = ((centerX * centerX) + (centerY * centerY));
        int combine = 1;

        // The loop runs sideMax + 1 times so the last vertex lands back on the first and closes
        // the star.
        for (int side = 0; side <= sideMax; side++) {

            // Each step moves ideMax / sideMax of a full turn; e.g. ideMax 5 and sideMax 2 give
            // 900 degrees per side.
            zAngle = (((360 * side) * ideMax) / sideMax);

            zAngle = zAngle + zRot1;


            // The lookup table returns values scaled by 100000; the long cast keeps radius times
            // that value from overflowing int.
            x = (int) ((long) radius1 * TrigLookupTable.getCosinus(zAngle) / 100000);
            y = (int) ((long) radius1 * TrigLookupTable.getSinus(zAngle) / 100000);


            //Move the x y point to screen coordinates.
            CalculatePostionsnotThreeD();

            //draw a point
            drawPoints(g, maxPointSize, maxSqdDist);

            //if this isn't the first line (dont draw a line by itself)
            if (side > 0) {
                //if points are off, draw lines
                if (!pointsOn) {
                    drawLines(g);
                } //end if
            } //ends side > 0

            // polysX and polysY hold 20 entries, and sideMax is at most 13, so index sideMax
            // always fits.
            polysX[side] = x;
            polysY[side] = y;

            oldx = x;
            oldy = y;

        } //ends for sideMax

    } //ends drawLinesAndPoints()

    protected void changeRadie() {

        if (rad1Shrinking) {

            // The radius swings between -maxRad and maxRad, flipping direction once it passes
            // either end.
            if (radius1 >= -maxRad) {

                radius1 -= radIncr1;

            } //ends if

            else {
                rad1Shrinking = false;
            } //ends else
        } //ends if

        else {

            if (radius1 < maxRad) {

                radius1 += radIncr2;

            } //ends if

            else {
                rad1Shrinking = true;
            } //ends else

        } //ends else
    } //ends changeRadie

    protected void drawPolygons(Graphics g) {

        if ((drawPoly) && (sideMax != 6) && (sideMax != 2)) {

            // Cycle the color range
            curClr++;
            if (curClr >= numClrs) {
                curClr -= numClrs;

            } //ends if
            else if (curClr < 0) {
                curClr += numClrs;

            } //ends else

            int tempX[] = new int[sideMax];

            for (int i = 0; i < sideMax; i++) {
                // Vertices are copied in reverse order for the polygon fill.
                tempX[i] = polysX[sideMax - 1 - i];
            } //ends for

            int tempY[] = new int[sideMax];

            for (int i = 0; i < sideMax; i++) {
                tempY[i] = polysY[sideMax - 1 - i];

            } //ends for

            g.setColor(palette[255 - curClr][0],
                       255 - palette[curClr][1],
                       255 - palette[curClr][2]);

            PolygonGraphics.fillPolygon(g, tempX, tempY);

            g.setColor(palette[curClr][0],
                       palette[curClr][1],
                       palette[curClr][2]);

        } //ends if

    } //ends drawPolygons

    protected void incrementRotation() {

        // Multiplying by 1000 and dividing back means steps under 1000 truncate to zero.
        zRot1 = ((1000 * zRot1) + zRotIncr1) / 1000;

        // Zero rangeCheck
        if (zRot1 >= 360) {
            zRot1 -= 360;

        } //ends if
        if (zRot1 < 0) {
            zRot1 += 360;

        } //ends if



    } //ends incrementRotation

    protected void selectNewStarValues() {

        newStarCalledTime = System.currentTimeMillis();

      

        // If ideMax is a multiple of sideMax every vertex lands on the same angle, so new values
        // are drawn until they differ.
        ideMax = RandomLibrary.Intervall(rand, 0, 35) + 1;
        sideMax = RandomLibrary.Intervall(rand, 0, 12) + 1;

        if ((ideMax % sideMax) == 0) {
            selectNewStarValues();
        } //endsif

        radIncr1 = RandomLibrary.Intervall(rand, 0, 20) + 1;

        clrIncr = RandomLibrary.Intervall(rand, 0, 20) + 1;

        // Pick a limit below eith
        do {
            // Values are redrawn until limit is under eith, i.e. between 1000 and 7124.
            limit = 1000 + RandomLibrary.Intervall(rand, 0, 56000);
        } while (limit >= eith);

        // Pick a speed not above the limit
        do {
            zRotIncr1 = 1 + RandomLibrary.Intervall(rand, 0, 1000);
        } while (zRotIncr1 > limit);


        // Rate too low? Set to maximum
        if (zRotIncr1 < (quat)) {
            zRotIncr1 = eith;
        } //ends if


      

    } //ends selectNewStarValues

    private void calculate(Graphics g) {


        curClr = startClr;

        g.setColor(palette[curClr][0],
                   palette[curClr][1],
                   palette[curClr][2]);

        drawLinesAndPoints(g);
        changeRadie();
        drawPolygons(g);
        incrementRotation();

        timeToCall = System.currentTimeMillis();
        // About a 30 in 2000 chance per frame to pick a new star shape and speed.
        if ((RandomLibrary.Intervall(rand, 0, 2000) < 30)) {
            selectNewStarValues();
        }

        // Moving the starting color each frame makes the palette cycle over time.
        startClr++;
        if (startClr >= numClrs) {
            startClr -= numClrs;
        } // ends if
    } //ends calculate

    /**
         * Release all image and resource memory.
   */
    public void garbageCollect() {

        //Forcedly release the Image memory.
        m_fireImg = null;
        //Forcedly release random.
        rand = null;


        //Forcedly null out.
        polysX = null;
        polysY = null;
        palette = null;

    }


    /**
             * Key presses are passed to this method.
             */
    public void manageKeyPress(int keyCode) {


                //boolean type is considered handled.
                boolean handled = true;

    }

    /**
     * Five ramps of 51 entries step one channel by 5 each time, going red, yellow, green, blue,
     * magenta and back toward red.
     */
    private void SetUpPalette() {
        palette = new int[numClrs][3];
        int r = 255;
        int g = 0;
        int b = 0;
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
        for (int i = 204; i <= 255; i++) {
            palette[i][0] = r;
            palette[i][1] = g;
            palette[i][2] = b;
            b -= 5;
        }

    } //ends SetUpPalette

    /**
             *Returns the image from the class.
             *@return the back buffer Image.
   */
    public Image getImage() {
        return m_fireImg;
    }

} //ends TwiStar
