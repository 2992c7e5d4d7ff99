import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;

/**
 * Starts AstralEffects in MicroEmulator once per test JVM (surefire forks one for each test class)
 * and runs key presses and paints on the display's event thread, where the phone delivers them.
 */
public abstract class MidletHarness {
	static AstralCanvas canvas;
	static int w, h;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// With the system class loader the MIDlet's classes are the ones these tests load, so the
		// static fields they read are the running MIDlet's.
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "AstralEffects" });
		// Waits until startApp has shown the canvas and filled the four options.
		waitFor(() -> AstralEffects.display != null && AstralCanvas.canvasIsShown() && AstralEffects.options.size() == 4);
		canvas = AstralCanvas.getInstance();
		w = AstralCanvas.getCanvasWidth();
		h = AstralCanvas.getCanvasHeight();
	}

	static void onEventThread(final Runnable r) throws Throwable {
		final CountDownLatch done = new CountDownLatch(1);
		// An array, so the lambda can hand a failure back to the test thread.
		final Throwable[] thrown = new Throwable[1];
		AstralEffects.display.callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				// Caught so countDown always runs and the failure is thrown in the test, not lost
				// on the event thread.
				thrown[0] = t;
			}
			done.countDown();
		});
		// A queue that does not reach this call within 20 s fails the test rather than hanging it.
		assertTrue("event thread stalled", done.await(20, TimeUnit.SECONDS));
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}

	static void press(int key) throws Throwable {
		onEventThread(() -> canvas.keyPressed(key));
	}

	// the key code of a game action (Canvas.UP, DOWN, FIRE)
	static int gameKey(int action) {
		return canvas.getKeyCode(action);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for at most 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	// what the canvas paints, as 0xRRGGBB pixels
	static int[] screen() throws Throwable {
		Image img = Image.createImage(w, h);
		// Paints into an off-screen image, so the result does not depend on the display.
		onEventThread(() -> canvas.paint(img.getGraphics()));
		return pixels(img);
	}

	// the image of the playing visual between two frames
	static int[] frame() throws Throwable {
		int[][] rgb = new int[1][];
		onEventThread(() -> rgb[0] = pixels(AstralEffects.currentVisual.getImage()));
		return rgb[0];
	}

	static int[] pixels(Image img) {
		int[] rgb = new int[img.getWidth() * img.getHeight()];
		img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		for (int i = 0; i < rgb.length; i++) {
			// Drops alpha so pixels compare as 0xRRGGBB.
			rgb[i] &= 0xffffff;
		}
		return rgb;
	}

	static int at(int[] rgb, int x, int y) {
		// Only for images w pixels wide.
		return rgb[y * w + x];
	}

	// notifyDestroyed hands the emulator over to its launcher
	static boolean midletDestroyed() {
		return !(MIDletBridge.getCurrentMIDlet() instanceof AstralEffects);
	}
}
