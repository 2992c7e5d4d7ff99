/*
 * Draws a curve whose radius is modulated by the angle and grows outward frame by frame, into an
 * off-screen image returned by getImage. init seeds the random generator, sets up the smooth
 * colour source rb1 and picks the curve's shape constants. Its last step, through initTS and
 * createCurveS, leaves toLoop at 4600, the angle range that paint traces. Each paintVisual call
 * advances pulse, which scales the radius, and paint joins successive points with lines in one
 * colour per frame from rb1. When the curve passes beyond the top-left corner, pulse restarts at
 * zero and createCurve picks a new shape.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BrainCharger extends Visual {
  protected Image m_img;

  private Graphics g;

  int centerX;

  int centerY;

  /**
   * Upper bound of the angle loop in paint; init ends with it at 4600.
   */
  int toLoop;

  int r1, r2;

  int mode;

  int Tt, Nt;

  int sizeT;

  int MAXR, MAXG, MAXB;

  int MING, MINB, MINR;

  int MAX;

  int rRel, gRel, bRel;

  int toLoopS;

  int Ts, Ns, incrS;

  int countS;

  boolean first = true, second = true;

  private ColorCreaterSmooth rb1;

  private Random rand;

  private boolean paintBlack = true, paint = true;

  private long enlargedMax;

  private int[] simp1;

  private int Xincr, count, lotusChooser, radieAdjuster, numberOfValuesInLoop, TLnumberOfValuesInLoop,
      numberOfpieces, numberOfpieceValues, maxR, maxG, maxB, minG, minB, minR, rRelative, gRelative,
      bRelative, T, N, cos, originalmax, sin, interferens;

  /**
   * pulse grows by Xincr each frame and scales every radius. oldx and oldy hold the previous point
   * and carry over between frames.
   */
  private int curve1 = 0, curve2 = 0, pulseIncr, x = 0, y = 0, oldx, oldy, posy,
      posx, pulse, max, incr, valleymin, ColorIncr, valleymax, argb, size, pieceSize, chooserTL, radie1,
      radie2;

  private int[] xs, ys, tempX, tempY;

  private int[] xsold, ysold;

  int H;

  int times;

  int chooser1;

  int a;

  int TXTincr = 2;

  int Tincr = 8;

  int[] colorValues;

  int T2, N2, Hs, chooser1S = -1, Hcount = 0;

  public void init(String args) {

    if (s_screenWidth >= 200) {
      // Every width branch sets the same zero delay.
      AstralEffects.setloopDelay(00);
    } else if (s_screenWidth < 200 && s_screenWidth >= 160) {
      AstralEffects.setloopDelay(00);
    } else {
      AstralEffects.setloopDelay(00);
    }

    // The ColorIncr set here is overwritten with 60 a few lines below, before rb1 is built.
    setValues();
    Xincr = 1;
    // MAX feeds the divisor enlargedMax in paint, so a larger MAX gives a smaller radius for the
    // same pulse.
    MAX = s_screenWidth * 2 / 3;
    centerX = s_screenWidth / 2;
    centerY = s_screenHeight / 2;

    ColorIncr = 60;
    radieAdjuster = 22;
    pulseIncr = 2;
    incr = 8;

    m_img = Image.createImage(s_screenWidth, s_screenHeight);
    g = m_img.getGraphics();

    max = s_screenWidth * 2 / 3;

    rand = new Random(System.currentTimeMillis());
    int maxr = RandomLibrary.Intervall(rand, 0, 255);
    int maxg = RandomLibrary.Intervall(rand, 0, 255);
    int maxb = RandomLibrary.Intervall(rand, 0, 255);
    rb1 = new ColorCreaterSmooth(this, maxr / 2, maxg / 2, maxb / 2, maxr, maxg, maxb, ColorIncr, 55);
    randomize();

    // This H is replaced by createCurve straight away whenever chooser1 falls in 0..6.
    H = 100 + RandomLibrary.Intervall(rand, 0, 80);
    createCurve();
    // initTS below overwrites this with 4600 through createCurveS.
    toLoop = 2880;

    setValuesBrainCharger();
    initTS();
    mode = 0;
  }

  protected void setValuesBrainCharger() {
    a = 22;
    TXTincr = 2;
    Tincr = 8;
  }

  public void initTS() {
    toLoopS = 2880;
    incrS = 2;
    createCurveS();
  }

  /**
   * One channel swings between MAXG and MING while the other two stay at 255. gRel of 60..100
   * percent keeps MING near MAXG; for example, MAXG 220 with gRel 80 gives 176.
   */
  public void randomizeWhite() {
    MAXG = 200 + RandomLibrary.Intervall(rand, 0, 55);

    gRel = 60 + RandomLibrary.Intervall(rand, 0, 400) / 10;
    MING = gRel * MAXG / 100;

    try {

      int chooser = RandomLibrary.Intervall(rand, 0, 30) / 10;

      if (chooser == 0) {
        rb1.reset(MAXG, 255, 255, MING, 255, 255);
      } else if (chooser == 1) {
        rb1.reset(255, MAXG, 255, 255, MING, 255);
      } else if (chooser == 2) {
        rb1.reset(255, 255, MAXG, 255, 255, MING);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Picks one of four loop lengths with a Tt/Nt pair, or keeps 2880 for other choosers, then sizes
   * the point arrays as loop length over Tincr, e.g. 3760/8 = 470. With one piece, pieceSize
   * equals sizeT.
   */
  private void createCurveTL() {

    chooserTL = RandomLibrary.Intervall(rand, 0, 40) / 10;

    TLnumberOfValuesInLoop = 2880;

    switch (chooserTL) {
      case 0 :
        TLnumberOfValuesInLoop = 1440;
        Tt = 5;
        Nt = 4;

        break;
      case 1 :
        TLnumberOfValuesInLoop = 3760;
        Tt = 5;
        Nt = 7;

        break;
      case 2 :
        TLnumberOfValuesInLoop = 3760;
        Tt = 9;
        Nt = 7;

        break;
      case 3 :
        TLnumberOfValuesInLoop = 2880;
        Tt = 17;
        Nt = 8;

        break;

    }

    Tincr = 8;
    first = false;


    numberOfpieces = 1;

    numberOfpieceValues = TLnumberOfValuesInLoop / numberOfpieces; // number of values in piece

    sizeT = TLnumberOfValuesInLoop / Tincr;

    pieceSize = (sizeT / numberOfpieces);

    xs = new int[sizeT];
    ys = new int[sizeT];

    tempX = new int[pieceSize];
    tempY = new int[pieceSize];

    Hcount = 0;

  }

  /**
   * Chooses T, N and H for the radius term in paint, whose cosine argument is T*(angle % H)/N, so
   * the pattern repeats every H angle units. For example, T = 7, N = 12, H = 106 at angle 200
   * gives 7*94/12 = 54. times counts how many shapes were chosen.
   */
  private void createCurve()
  {

    chooser1 = RandomLibrary.Intervall(rand, 0, 70) / 10;

    switch (chooser1) {
      case 0 :
        T = 29;
        N = 53;
        H = 105;
        break;
      case 1 :
        T = 7;
        N = 12;
        H = 106;
        break;
      case 2 :
        T = 6;
        N = 15;
        H = 111;
        break;
      case 3 :
        T = 9;
        N = 26;
        H = 160;
        break;
      case 4 :
        T = 7;
        N = 17;
        H = 140;
        break;
      case 5 :
        T = 7;
        N = 18;
        H = 127;
        break;
      case 6 :
        T = 9;
        N = 19;
        H = 106;
        H = 108;
        break;
    }

    first = false;
    times++;
  }

  protected void setValues() {
    ColorIncr = 20;
  }

  /**
   * rb1 is dereferenced here and then cleared, so this must not run twice, and paint cannot run
   * afterwards.
   */
  public void garbageCollect() {
    m_img = null;
    rb1.garbageCollect();
    rb1 = null;
    rand = null;
    xs = null;
    ys = null;
    tempX = null;
    tempY = null;
  }

  public void manageKeyPress(int keyCode) {

    @SuppressWarnings("unused")
    boolean handled = true;
  }

  /**
   * pulse advances only while mode is 0, which init sets.
   */
  public void paintVisual() {

    if (mode == 0) {
      pulse += Xincr;
      paint();
    }

  }

  protected void paint() {

    count++;

    // The screen is filled blue only before the first frame; later frames draw over what is
    // already there, so lines accumulate.
    if (paintBlack) {
      g.setColor(0, 0, 255);
      g.fillRect(0, 0, s_screenWidth, s_screenHeight);
    }

    // About one frame in 24 draws new colour ranges.
    if (RandomLibrary.Intervall(rand, 0, 6000) < 250) {
      randomize();
    }

      simp1 = rb1.createColor();
      g.setColor(simp1[0], simp1[1], simp1[2]);

      // Divisor for the radius. With s_screenWidth = 176, MAX is 117 and enlargedMax is
      // 1170000000; a long keeps it exact on screens of 322 pixels and wider.
      enlargedMax = 10000000L * MAX;

      // With incr 8 and toLoop 4600, 575 points are traced per frame.
      for (int angle = 0; angle < toLoop; angle += incr) {

        cos = TrigLookupTable.getCosinus(angle);
        sin = TrigLookupTable.getSinus(angle);

        // r1 is the cosine of the shape argument times radieAdjuster (22), divided by 100. x and y
        // then scale it by pulse and by the direction cosine or sine over enlargedMax, with the
        // triple product computed in long.
        r1 = radieAdjuster * TrigLookupTable.getCosinus(T * (angle % H) / N);
        r1 /= 100;

        x = (s_screenWidth / 2) + (int) (((long) pulse * r1 * cos) / (enlargedMax));
        y = (s_screenHeight / 2) + (int) (((long) pulse * r1 * sin) / (enlargedMax));

        paint = true;

        // Once a point lies left of and above the screen, one time in ten the screen is cleared to
        // blue, pulse restarts at zero and a new shape is chosen. The remaining points of this
        // pass then sit at the screen centre, because pulse is 0.
        if (x < 0 && y < 0) {

          if (RandomLibrary.Intervall(rand, 0, 100) < 10) {
            g.setColor(0, 0, 255);
            g.fillRect(0, 0, s_screenWidth, s_screenHeight);
          }

          pulse = 0;
          createCurve();

        }

        // skip segments that jump too far between consecutive points
        if ((x - oldx) > (s_screenWidth / 4) || (x - oldx) < -(s_screenWidth / 4)
            || (y - oldy) > (s_screenWidth / 4) || (y - oldy) < -(s_screenWidth / 4)) {
          paint = false;
        }

        // Skips angle 0, so the first point of a pass is not joined to the previous frame's last
        // point.
        if ((!(angle == 0) || angle == s_screenWidth - 1) && (paint)) {
          g.drawLine(x, y, oldx, oldy);
        }

        oldx = x;
        oldy = y;
      }

      paintBlack = false;

    paintCommands(g);
  }

  public Image getImage() {
    return m_img;
  }

  /**
   * Maxima are 55 plus up to 200 per channel, and each minimum is a tenth-step share of its
   * maximum; rb1 then ranges between the two.
   */
  public void randomize() {
    MAXR = 55 + RandomLibrary.Intervall(rand, 0, 200);
    MAXG = 55 + RandomLibrary.Intervall(rand, 0, 200);
    MAXB = 55 + RandomLibrary.Intervall(rand, 0, 200);

    // Each minimum is a tenth-step fraction of its maximum (rel 0..9 out of 10). For example,
    // MAXR = 200 with rRel = 3 gives MINR = 60.
    rRel = RandomLibrary.Intervall(rand, 0, 10);
    gRel = RandomLibrary.Intervall(rand, 0, 100) / 10;
    bRel = RandomLibrary.Intervall(rand, 0, 100) / 10;

    MINR = rRel * MAXR / 10;
    MING = gRel * MAXG / 10;
    MINB = bRel * MAXB / 10;

    try {
      rb1.reset(MAXR, MAXG, MAXB, MINR, MING, MINB);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Picks Ts and Ns by chooser1S and a random Hs; a chooser outside 0..23 keeps the previous Ts
   * and Ns. The last step sets toLoop, the angle range paint traces, to 4600.
   */
  private void createCurveS()
  {

    chooser1S = RandomLibrary.Intervall(rand, 0, 240) / 10;

    Hs = 40 + RandomLibrary.Intervall(rand, 0, 110);

    switch (chooser1S) {
      case 0 :
        Ts = 14;
        Ns = 19;
        break;
      case 1 :
        Ts = 13;
        Ns = 23;
        break;
      case 2 :
        Ts = 29;
        Ns = 53;
        break;
      case 3 :
        Ts = 27;
        Ns = 37;
        break;
      case 4 :
        Ts = 11;
        Ns = 9;
        break;
      case 5 :
        Ts = 5;
        Ns = 9;
        break;
      case 6 :
        Ts = 7;
        Ns = 9;
        break;
      case 7 :
        Ts = 7;
        Ns = 10;
        break;
      case 8 :
        Ts = 9;
        Ns = 10;
        break;
      case 9 :
        Ts = 29;
        Ns = 35;
        break;
      case 10 :
        Ts = 7;
        Ns = 11;
        break;
      case 11 :
        Ts = 5;
        Ns = 11;
        break;
      case 12 :
        Ts = 9;
        Ns = 11;
        break;
      case 13 :
        Ts = 15;
        Ns = 32;
        break;
      case 14 :
        Ts = 7;
        Ns = 12;
        break;
      case 15 :
        Ts = 9;
        Ns = 13;
        break;
      case 16 :
        Ts = 5;
        Ns = 14;
        break;
      case 17 :
        Ts = 6;
        Ns = 15;
        break;
      case 18 :
        Ts = 9;
        Ns = 26;
        break;
      case 19 :
        Ts = 7;
        Ns = 17;
        break;
      case 20 :
        Ts = 7;
        Ns = 18;
        break;
      case 21 :
        Ts = 9;
        Ns = 19;
        break;
      case 22 :
        Ts = 15;
        Ns = 21;
        break;
      case 23 :
        Ts = 13;
        Ns = 22;
        break;
    }

    RandomLibrary.Intervall(rand, 0, 100);

    toLoop = 4600;
  }

}
