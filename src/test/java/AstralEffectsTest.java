/*
 * Drives the running MIDlet through the harness: before each test backToMenu resets the shared
 * static state of AstralEffects on the event thread, then each test presses keys through press and
 * gameKey and checks static fields together with pixels read from screen() or frame(). Pixel
 * probes expect set colours, such as the grey highlight or black box edges, at positions worked
 * out from the font heights and the canvas size w by h. Tests of single visuals build one
 * directly, call init and paintVisual on the event thread, and read its fields. Because the state
 * is static and shared, the reset must run before every test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1 to 10 of shared/jobs.md, driven by keys through AstralEffects and AstralCanvas.
 */
public class AstralEffectsTest extends MidletHarness {
	/**
	 * Key codes -6 and -7 are used here as the left and right soft keys: the left one selects or
	 * starts, and the right one opens the options or goes back.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	@Before
	public void backToMenu() throws Throwable {
		// Running on the event thread keeps the reset from overlapping a paint or a key event; it
		// drops any playing visual, closes every panel and puts the selection and the window on
		// row 0.
		onEventThread(() -> {
			AstralEffects.currentVisual = null;
			AstralEffects.keepRunning = false;
			AstralEffects.drawOptions = AstralEffects.drawAbout = AstralEffects.drawInstr = false;
			AstralEffects.drawMenu = true;
			AstralEffects.currentVisualNumber = AstralEffects.frameStart = 0;
		});
	}

	static Visual play(String name) throws Throwable {
		// The name must be one of the listed class names. The keepRunning check makes a start that
		// did not happen fail here rather than in a later frame() call.
		onEventThread(() -> AstralEffects.currentVisualNumber = AstralEffects.visuals.indexOf(name));
		press(LEFT_SOFT);
		assertTrue(AstralEffects.keepRunning);
		return AstralEffects.currentVisual;
	}

	static int fontHeight() {
		return AstralEffects.LIST_FONT.getHeight();
	}

	static int headerHeight() {
		return AstralEffects.HEADER_FONT.getHeight();
	}

	// the grey highlight lies on visible row r of the menu
	static boolean highlighted(int[] screen, int row) {
		// Visible row r starts headerHeight() + r * fontHeight() from the top; the probe is one
		// pixel below that and two in from the right edge, so with a header of 20 and rows of 15,
		// row 1 is read at y = 36.
		return at(screen, w - 2, headerHeight() + row * fontHeight() + 1) == 0x777777;
	}

	// the Select hint's box edge at the left of the command bar
	static boolean selectHintShown(int[] screen) {
		// Black is expected a quarter of the way across and two pixels above the bottom.
		return at(screen, w / 4, h - 2) == 0;
	}

	@Test
	public void startShowsTheMenu() throws Throwable {
		InputStream list = AstralEffects.class.getResourceAsStream("/res/visuals.txt");
		// The \\A delimiter makes Scanner return the whole resource as one token; once trimmed, it
		// splits on commas into the 19 names the menu must list in that order.
		String[] names = new Scanner(list).useDelimiter("\\A").next().trim().split(",");
		assertEquals(19, names.length);
		assertEquals(Arrays.asList(names), AstralEffects.visuals);
		assertSame(canvas, AstralEffects.display.getCurrent());

		int[] screen = screen();
		assertEquals(0x9b9b9b, at(screen, 1, 1));
		assertTrue(highlighted(screen, 0));
		// The first pixel of the background image is the tile colour, expected on row 1, where
		// there is no highlight.
		int tile = pixels(AstralEffects.background)[0];
		assertEquals(tile, at(screen, w - 2, headerHeight() + fontHeight() + 1));
		// the Options box of the command bar, and the Select hint
		assertEquals(0, at(screen, w - 2, 97 * h / 100 - fontHeight()));
		assertTrue(selectHintShown(screen));
		assertFalse(AstralEffects.keepRunning);

		// the application manager calls startApp again when it resumes the MIDlet
		AstralEffects midlet = (AstralEffects) MIDletBridge.getCurrentMIDlet();
		// A second startApp must not change the list or the number of options, which the two
		// checks below catch.
		onEventThread(() -> midlet.startApp());
		assertEquals(Arrays.asList(names), AstralEffects.visuals);
		assertEquals(4, AstralEffects.options.size());
	}

	@Test
	public void menuNavigationMovesAndScrollsWithinTheList() throws Throwable {
		int last = AstralEffects.visuals.size() - 1;
		// size is the number of rows the window shows; the test needs more visuals than that so
		// the list must scroll.
		int size = AstralEffects.size;
		assertTrue("the list must be taller than the screen", size < last + 1);

		// KEY_NUM8 is expected to move down just as the DOWN game action does.
		press(Canvas.KEY_NUM8);
		assertEquals(1, AstralEffects.currentVisualNumber);
		assertTrue(highlighted(screen(), 1));
		for (int i = 1; i < size - 1; i++) {
			press(gameKey(Canvas.DOWN));
		}
		assertEquals(size - 1, AstralEffects.currentVisualNumber);
		assertEquals(0, AstralEffects.frameStart);
		// Passing the last visible row shifts the window by one: with size 10, down at row 9
		// selects 10 and frameStart becomes 1.
		press(gameKey(Canvas.DOWN));
		assertEquals(size, AstralEffects.currentVisualNumber);
		assertEquals(1, AstralEffects.frameStart);
		while (AstralEffects.currentVisualNumber < last) {
			press(gameKey(Canvas.DOWN));
		}
		// Down at the last entry keeps it there, with no wrap to the top.
		press(gameKey(Canvas.DOWN));
		assertEquals(last, AstralEffects.currentVisualNumber);
		int frameStart = AstralEffects.frameStart;

		// up stays in the window until it passes its first row
		press(Canvas.KEY_NUM2);
		assertEquals(frameStart, AstralEffects.frameStart);
		while (AstralEffects.currentVisualNumber > 0) {
			press(gameKey(Canvas.UP));
			// While moving up, the window must never start below the selected row.
			assertTrue(AstralEffects.frameStart <= AstralEffects.currentVisualNumber);
		}
		// Up at row 0 stays at row 0 with the window unscrolled.
		press(gameKey(Canvas.UP));
		assertEquals(0, AstralEffects.currentVisualNumber);
		assertEquals(0, AstralEffects.frameStart);
	}

	@Test
	public void selectHintFollowsTheScrolledRow() throws Throwable {
		onEventThread(() -> {
			// The window is scrolled by one and the selection sits on row size, where the Select
			// hint is expected to be hidden.
			AstralEffects.frameStart = 1;
			AstralEffects.currentVisualNumber = AstralEffects.size;
		});
		assertFalse(selectHintShown(screen()));
		// the lowest row that still sits above the command bar
		int aboveBar = 90 * h / 100 - fontHeight();
		// The selected row's top in a window scrolled by one is (index - 1) * fontHeight() +
		// headerHeight(); up is pressed until that top lies above aboveBar, and the window must
		// stay scrolled by one.
		while ((AstralEffects.currentVisualNumber - 1) * fontHeight() + headerHeight() >= aboveBar) {
			press(gameKey(Canvas.UP));
		}
		assertEquals(1, AstralEffects.frameStart);
		assertTrue(selectHintShown(screen()));
	}

	@Test
	public void everyVisualDrawsFrameAfterFrame() throws Throwable {
		// For each visual in menu order, FIRE starts the selected one, a later frame must differ
		// from the first, FIRE stops it again and DOWN moves to the next entry.
		for (int i = 0; i < AstralEffects.visuals.size(); i++) {
			String name = (String) AstralEffects.visuals.elementAt(i);
			press(gameKey(Canvas.FIRE));
			assertEquals(name, AstralEffects.currentVisual.getClass().getName());
			int[] first = frame();
			assertTrue(name + " draws one colour", Arrays.stream(first).distinct().count() > 1);
			// waitFor polls every 10 ms for up to 20 s; frame() throws a checked Throwable, so it
			// is rethrown as an AssertionError carrying the visual's name.
			waitFor(() -> {
				try {
					return !Arrays.equals(first, frame());
				} catch (Throwable t) {
					throw new AssertionError(name, t);
				}
			});
			press(gameKey(Canvas.FIRE));
			assertNull(AstralEffects.currentVisual);
			press(gameKey(Canvas.DOWN));
		}
	}

	@Test
	public void upAndDownChangeTheSpeedWithinItsBounds() throws Throwable {
		play("PolySpiral4");
		int delay = AstralEffects.loopDelay;
		press(gameKey(Canvas.UP));
		// Up is expected to cut loopDelay by 5 above 10 and by 1 at 10 or below, so from 17 the
		// delays go 12, 7, 6, 5.
		assertEquals(delay > 10 ? delay - 5 : delay - 1, AstralEffects.loopDelay);
		assertTrue(AstralEffects.speedCounter > 0);
		// the red Speed box has a black edge at the top right of the command bar
		waitFor(() -> speedBoxShown());
		while (AstralEffects.loopDelay > 0) {
			delay = AstralEffects.loopDelay;
			press(gameKey(Canvas.UP));
			assertEquals(delay > 10 ? delay - 5 : delay - 1, AstralEffects.loopDelay);
		}
		// At 0 a further up leaves the delay at 0.
		press(gameKey(Canvas.UP));
		assertEquals(0, AstralEffects.loopDelay);
		// The Speed box is expected to disappear once speedCounter has counted down to 0.
		waitFor(() -> AstralEffects.speedCounter == 0);
		waitFor(() -> !speedBoxShown());

		// From 0 the 25 presses expect steps of 5 up to 95, then steps of 1 up to 100, and no
		// change past 100.
		int[] expected = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 96, 97, 98, 99, 100, 100 };
		int[] delays = new int[expected.length];
		for (int i = 0; i < expected.length; i++) {
			press(gameKey(Canvas.DOWN));
			delays[i] = AstralEffects.loopDelay;
		}
		assertArrayEquals(expected, delays);
	}

	static boolean speedBoxShown() {
		try {
			// Read from the visual's own image, not from the canvas, at the right edge on the line
			// at 90% of the height.
			return at(frame(), w - 2, 9 * h / 10) == 0;
		} catch (Throwable t) {
			throw new AssertionError(t);
		}
	}

	@Test
	public void hashHidesTheMenuButton() throws Throwable {
		play("PolySpiral4");
		// White is expected two pixels inside the left edge, just below 90% of the height; 35 is
		// the key code of the '#' character.
		assertEquals(0xffffff, at(frame(), 2, 9 * h / 10 + 2));
		press(35);
		assertFalse(AstralEffects.drawMenu);
		waitFor(() -> {
			try {
				return at(frame(), 2, 9 * h / 10 + 2) != 0xffffff;
			} catch (Throwable t) {
				throw new AssertionError(t);
			}
		});
	}

	@Test
	public void selectStopsTheVisual() throws Throwable {
		PolySpiral4 visual = (PolySpiral4) play("PolySpiral4");
		// The visual must have drawn a few frames before Select stops it.
		waitFor(() -> visual.counter > 2);
		press(LEFT_SOFT);
		assertNull(AstralEffects.currentVisual);
		assertFalse(AstralEffects.keepRunning);
		assertNull(visual.getImage());
		assertEquals(0x9b9b9b, at(screen(), 1, 1));
		// If the counter has not moved after 300 ms, the frame loop has stopped.
		int frames = visual.counter;
		Thread.sleep(300);
		assertEquals(frames, visual.counter);
	}

	// top row of option i, drawn from the bottom up
	static boolean optionHighlighted(int[] screen, int i) {
		// Option i's top row lies (2 + i) header heights above the line at 97% of the height; it
		// is probed one pixel below that and five in from the right edge, expecting the blue
		// highlight.
		return at(screen, w - 5, 97 * h / 100 - (2 + i) * headerHeight() + 1) == 0x429dd7;
	}

	@Test
	public void optionsMoveTheHighlightWithinFourOptions() throws Throwable {
		// The options are expected to open on index 3, the last entry, Instructions.
		press(RIGHT_SOFT);
		assertTrue(AstralEffects.drawOptions);
		assertEquals(3, AstralEffects.currentOptionNumber);
		assertEquals(Arrays.asList("Exit", "Back", "About", "Instructions"), AstralEffects.options);
		assertTrue(optionHighlighted(screen(), 3));
		// Up at index 3 stays at 3, three downs reach 0, and KEY_NUM8 at 0 stays at 0; KEY_NUM2
		// then moves up like UP.
		press(gameKey(Canvas.UP));
		assertEquals(3, AstralEffects.currentOptionNumber);
		for (int i = 2; i >= 0; i--) {
			press(gameKey(Canvas.DOWN));
			assertEquals(i, AstralEffects.currentOptionNumber);
		}
		press(Canvas.KEY_NUM8);
		assertEquals(0, AstralEffects.currentOptionNumber);
		int[] screen = screen();
		assertTrue(optionHighlighted(screen, 0));
		assertFalse(optionHighlighted(screen, 3));
		press(Canvas.KEY_NUM2);
		assertEquals(1, AstralEffects.currentOptionNumber);
	}

	@Test
	public void aboutShowsAndRightSoftKeyReturnsToOptions() throws Throwable {
		press(RIGHT_SOFT);
		// One down from 3 reaches index 2, About, which the left soft key opens.
		press(gameKey(Canvas.DOWN));
		press(LEFT_SOFT);
		assertTrue(AstralEffects.drawAbout);
		// The light grey is read at mid-height on the right edge, over the open panel.
		assertEquals(0xaaaaaa, at(screen(), w - 2, h / 2));
		press(RIGHT_SOFT);
		assertFalse(AstralEffects.drawAbout);
		assertTrue(AstralEffects.drawOptions);
		assertTrue(optionHighlighted(screen(), 1));
	}

	@Test
	public void instructionsShowAndRightSoftKeyReturnsToOptions() throws Throwable {
		press(RIGHT_SOFT);
		// Left soft key on the first highlighted entry, index 3, opens the instructions.
		press(LEFT_SOFT);
		assertTrue(AstralEffects.drawInstr);
		assertEquals(0xaaaaaa, at(screen(), w - 2, h / 2));
		press(RIGHT_SOFT);
		assertFalse(AstralEffects.drawInstr);
		assertTrue(AstralEffects.drawOptions);
	}

	@Test
	public void backClosesTheOptions() throws Throwable {
		press(RIGHT_SOFT);
		// Two downs from 3 reach index 1, Back; the left soft key then closes the options without
		// starting any visual.
		press(gameKey(Canvas.DOWN));
		press(gameKey(Canvas.DOWN));
		assertEquals(1, AstralEffects.currentOptionNumber);
		press(LEFT_SOFT);
		assertFalse(AstralEffects.drawOptions);
		assertNull(AstralEffects.currentVisual);
		assertFalse(AstralEffects.keepRunning);
		int[] screen = screen();
		assertEquals(0x9b9b9b, at(screen, 1, 1));
		assertTrue(highlighted(screen, 0));
	}

	@Test
	public void spiralBandsKeepChangingAfterAThousandFrames() throws Throwable {
		for (String name : new String[] { "PlasmaSpiral", "PolySpiral" }) {
			Visual visual = play(name);
			// Setting the counter on the event thread keeps it from changing while a frame is
			// being drawn.
			onEventThread(() -> setCounter(visual, 2000));
			// Past 2002, at least two frames have been drawn since the jump, so the frame read
			// next comes after it.
			waitFor(() -> counter(visual) > 2002);
			int[] before = frame();
			int frames = counter(visual);
			waitFor(() -> counter(visual) > frames);
			int[] after = frame();
			int changed = 0;
			for (int i = 0; i < before.length; i++) {
				if (before[i] != after[i]) {
					changed++;
				}
			}
			// More than half of the pixels must differ between two frames in a row.
			assertTrue(name + " changed only " + changed, changed > before.length / 2);
			press(LEFT_SOFT);
		}
	}

	static int counter(Visual visual) {
		// Only PlasmaSpiral and PolySpiral are passed here; any other visual would fail the cast.
		return visual instanceof PlasmaSpiral ? ((PlasmaSpiral) visual).counter : ((PolySpiral) visual).counter;
	}

	static void setCounter(Visual visual, int frames) {
		if (visual instanceof PlasmaSpiral) {
			((PlasmaSpiral) visual).counter = frames;
		} else {
			((PolySpiral) visual).counter = frames;
		}
	}

	@Test
	public void polySpiral3IsCentred() throws Throwable {
		play("PolySpiral3");
		int[] first = frame();
		waitFor(() -> {
			try {
				return !Arrays.equals(first, frame());
			} catch (Throwable t) {
				throw new AssertionError(t);
			}
		});
		// Two frames that differ are taken, so pixels that move show up in one of them.
		int[] second = frame();
		long sum = 0, count = 0;
		for (int y = 0; y < 9 * h / 10; y++) {
			for (int x = 0; x < w; x++) {
				// drawn over the blue background in one frame or the other
				if (at(first, x, y) != 0x0000ff || at(second, x, y) != 0x0000ff) {
					sum += x;
					count++;
				}
			}
		}
		assertTrue(count > 0);
		// The mean x of the drawn pixels must lie within w / 20 of the centre: with w = 240,
		// between 108 and 132.
		assertEquals(w / 2, sum / count, w / 20);
	}

	@Test
	public void geneSplicerTurnsPolygonFillingOffAgain() throws Throwable {
		GeneSplicer visual = new GeneSplicer();
		// Built outside the menu; with drawPoly forced on, at most 1000 frames must switch it off
		// again.
		onEventThread(() -> {
			visual.init("");
			visual.drawPoly = true;
			for (int i = 0; i < 1000 && visual.drawPoly; i++) {
				visual.paintVisual();
			}
		});
		assertFalse(visual.drawPoly);
	}

	@Test
	public void mountainPulsatorSkipsTheFillAfterAJumpAtAnyVertex() throws Throwable {
		MountainPulsator visual = new MountainPulsator();
		onEventThread(() -> {
			visual.init("");
			visual.paintVisual();
			visual.paint();
		});
		assertTrue(visual.paintPoly);
		onEventThread(() -> {
			// Moving vertex 0 half a screen to the right is the jump; the paint that follows must
			// turn paintPoly off.
			visual.xs[0] += w / 2;
			visual.paint();
		});
		assertFalse(visual.paintPoly);
	}

	// runs body on the event thread with the visuals' screen size set to width x height
	static void onScreen(int width, int height, Runnable body) throws Throwable {
		int oldWidth = Visual.s_screenWidth, oldHeight = Visual.s_screenHeight;
		Visual.s_screenWidth = width;
		Visual.s_screenHeight = height;
		try {
			onEventThread(body);
		} finally {
			Visual.s_screenWidth = oldWidth;
			Visual.s_screenHeight = oldHeight;
		}
	}

	@Test
	public void polySpiral2PointsFollowOnFromEachOther() throws Throwable {
		PolySpiral2 visual = new PolySpiral2();
		onScreen(240, 320, () -> visual.init(""));
		for (int i = 1; i < visual.vertices; i++) {
			// On a 240 by 320 screen, neighbouring points may differ by at most a quarter of the
			// width, 60 pixels, in x.
			assertTrue("point " + i, Math.abs(visual.xPoints[i] - visual.xPoints[i - 1]) <= 240 / 4);
		}
	}

	@Test
	public void starPointsGrowWithTheirDistanceFromTheCentre() throws Throwable {
		TwistarTest star = new TwistarTest();
		TwiStar twiStar = new TwiStar();
		onEventThread(() -> {
			star.init("");
			twiStar.init("");
		});
		// halfway to a corner: a quarter of the squared corner distance
		int maxSqdDist = star.centerX * star.centerX + star.centerY * star.centerY;
		// The point lies halfway from the centre to the far corner, so its squared distance is a
		// quarter of maxSqdDist.
		star.x = twiStar.x = star.centerX + star.centerX / 2;
		star.y = twiStar.y = star.centerY + star.centerY / 2;
		onEventThread(() -> {
			star.drawPoints(star.g, 20, maxSqdDist);
			twiStar.drawPoints(twiStar.g, 20, maxSqdDist);
		});
		// With a size of 20 the expected pointSize is 20 / 4 + 2 = 7, give or take 1.
		assertEquals(20 / 4 + 2, star.pointSize, 1);
		assertEquals(20 / 4 + 2, twiStar.pointSize, 1);
	}

	@Test
	public void lotusCurvesGrowFromTheCentreOnWideScreens() throws Throwable {
		for (Visual visual : new Visual[] { new DigitalLotus(), new BrainCharger() }) {
			onScreen(480, 640, () -> {
				visual.init("");
				for (int i = 0; i < 100; i++) {
					visual.paintVisual();
				}
			});
			// after 100 frames the radius is at most 100 * 22000 * 100000 / (10000000 * 320), 69 pixels
			int[] rgb = pixels(visual.getImage());
			// Only the rows above the bottom tenth, 576 of 640, are checked; every pixel unlike
			// the corner pixel must lie within 72 of the centre (240, 320), which is 3 pixels
			// beyond the 69-pixel bound.
			for (int y = 0; y < 9 * 640 / 10; y++) {
				for (int x = 0; x < 480; x++) {
					if (rgb[y * 480 + x] != rgb[0]) {
						assertTrue(visual.getClass().getName() + " at " + x + "," + y,
								Math.abs(x - 240) <= 72 && Math.abs(y - 320) <= 72);
					}
				}
			}
		}
	}
}
