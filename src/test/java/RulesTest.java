/*
 * Runs without the emulator: each test calls the static helpers or a ColorCreaterSmooth directly
 * and checks exact results, with seeded Random instances so every run draws the same numbers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * The rules the visuals rest on: RandomLibrary's range, TrigLookupTable's values and
 * ColorCreaterSmooth's stepping.
 */
public class RulesTest {

	@Test
	public void intervallDrawsFromMinUpToMaxExcluded() {
		Random rand = new Random(7);
		int[][] ranges = { { 0, 5 }, { 3, 7 } };
		for (int[] range : ranges) {
			boolean sawMin = false, sawLast = false;
			// 2000 draws over ranges of four or five values make missing either end very unlikely.
			for (int i = 0; i < 2000; i++) {
				int draw = RandomLibrary.Intervall(rand, range[0], range[1]);
				assertTrue(draw >= range[0] && draw < range[1]);
				sawMin |= draw == range[0];
				sawLast |= draw == range[1] - 1;
			}
			assertTrue(sawMin && sawLast);
		}
	}

	@Test
	public void trigTableGivesScaledValuesForAnyAngle() {
		assertArrayEquals(new int[] { 0, 100000, 0, -100000 }, new int[] { TrigLookupTable.getSinus(0),
				TrigLookupTable.getSinus(90), TrigLookupTable.getSinus(180), TrigLookupTable.getSinus(270) });
		assertArrayEquals(new int[] { 100000, 0, -100000, 0 }, new int[] { TrigLookupTable.getCosinus(0),
				TrigLookupTable.getCosinus(90), TrigLookupTable.getCosinus(180), TrigLookupTable.getCosinus(270) });
		for (int angle : new int[] { -725, -90, -1, 359, 450, 8680, 123457 }) {
			// Java's % keeps the sign of the dividend, so adding 360 and taking % again maps any
			// angle into 0 to 359: -725 gives -5, then 355.
			int inCircle = (angle % 360 + 360) % 360;
			assertEquals(TrigLookupTable.getSinus(inCircle), TrigLookupTable.getSinus(angle));
			assertEquals(TrigLookupTable.getCosinus(inCircle), TrigLookupTable.getCosinus(angle));
		}
		for (int angle = 0; angle < 360; angle++) {
			// long is needed because 100000 squared is 1e10, past the int range; sin² + cos²,
			// divided by 1e10, must come within 1e-4 of 1.
			long sin = TrigLookupTable.getSinus(angle), cos = TrigLookupTable.getCosinus(angle);
			assertEquals(1.0, (sin * sin + cos * cos) / 1e10, 1e-4);
		}
	}

	@Test
	public void smoothColourStepsAfterItsHoldCountAndTurnsAtItsLimits() {
		// With dist 3 the step happens on the third call, so the fourth call returns each channel
		// plus 5.
		ColorCreaterSmooth held = new ColorCreaterSmooth(null, 10, 20, 30, 100, 100, 100, 5, 3);
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(new int[] { 10, 20, 30 }, held.createColor());
		}
		assertArrayEquals(new int[] { 15, 25, 35 }, held.createColor());

		// With dist 1 it steps on every call: red climbs 0, 4, 8, is clamped to 10 and turns,
		// falls to 6 and 2, is clamped to 0 and rises to 4.
		ColorCreaterSmooth turning = new ColorCreaterSmooth(null, 0, 2, 4, 10, 10, 10, 4, 1);
		int[] reds = new int[8];
		for (int i = 0; i < reds.length; i++) {
			reds[i] = turning.createColor()[0];
		}
		assertArrayEquals(new int[] { 0, 4, 8, 10, 6, 2, 0, 4 }, reds);

		turning.setIncr(0);
		int[] still = turning.createColor();
		assertArrayEquals(still, turning.createColor());
	}

	@Test
	public void smoothColourResetBringsChannelsInsideTheNewLimits() {
		ColorCreaterSmooth colour = new ColorCreaterSmooth(null, 100, 100, 100, 200, 200, 200, 10, 1);
		// The channels lie above the new maxima and are clamped to 50, 60, 70; the next reset
		// lifts them to the new minima, 240, 250, 255.
		colour.reset(50, 60, 70, 20, 30, 40);
		assertArrayEquals(new int[] { 50, 60, 70 }, colour.createColor());
		colour.reset(255, 255, 255, 240, 250, 255);
		assertArrayEquals(new int[] { 240, 250, 255 }, colour.createColor());

		// three limits: the lower ones at half of them
		colour.reset(100, 120, 140);
		// The red minimum is now 100 / 2 = 50, and falling by 10 a call, red reaches it well
		// within 100 calls.
		int lowest = 255;
		for (int i = 0; i < 100; i++) {
			lowest = Math.min(lowest, colour.createColor()[0]);
		}
		assertEquals(50, lowest);
	}

	@Test
	public void smoothColourStaysWithinZeroTo255() {
		Random rand = new Random(3);
		ColorCreaterSmooth colour = new ColorCreaterSmooth(null, 127, 0, 60, 254, 0, 120, 60, 1);
		for (int i = 0; i < 5000; i++) {
			if (i % 50 == 0) {
				// limits as BrainCharger draws them
				int max = 55 + RandomLibrary.Intervall(rand, 0, 200);
				// Every 50 calls the limits are redrawn: a red and blue maximum of 55 to 254, a
				// red minimum of some tenths of it, green fixed at 255, and steps of 1 to 60,
				// often larger than the range.
				int min = RandomLibrary.Intervall(rand, 0, 10) * max / 10;
				colour.reset(max, 255, max, min, 255, 0);
				colour.setIncr(1 + RandomLibrary.Intervall(rand, 0, 60));
			}
			for (int channel : colour.createColor()) {
				assertTrue(channel >= 0 && channel <= 255);
			}
		}
	}
}
