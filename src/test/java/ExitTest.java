/*
 * Opens the options, moves down three times from index 3 to index 0, Exit, and expects the left
 * soft key to end the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 11: Options, highlight Exit, left soft key.
 */
public class ExitTest extends MidletHarness {

	@Test
	public void exitDestroysTheMidlet() throws Throwable {
		press(-7);
		for (int i = 0; i < 3; i++) {
			press(gameKey(Canvas.DOWN));
		}
		assertEquals(0, AstralEffects.currentOptionNumber);
		assertFalse(midletDestroyed());
		press(-6);
		assertTrue(midletDestroyed());
	}
}
