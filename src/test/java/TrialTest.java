/*
 * Starts a visual with the left soft key, then moves trialStart back by TRIAL_TIME so the trial
 * counts as over, and expects the visual to stop and a TrialCanvas to take the display; that
 * canvas's keys are then tried in turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * Job 12: the trial time runs out while a visual plays.
 */
public class TrialTest extends MidletHarness {

	@Test
	public void trialOverShowsTheTrialScreen() throws Throwable {
		press(-6);
		assertTrue(AstralEffects.keepRunning);
		assertFalse(AstralEffects.display.getCurrent() instanceof TrialCanvas);
		onEventThread(() -> AstralEffects.trialStart -= AstralEffects.TRIAL_TIME);

		waitFor(() -> AstralEffects.display.getCurrent() instanceof TrialCanvas);
		assertNull(AstralEffects.currentVisual);
		waitFor(() -> !AstralEffects.keepRunning);
		TrialCanvas trial = (TrialCanvas) AstralEffects.display.getCurrent();

		// Key -2 must make adjust negative and -1 bring it back to 0; -4 and -3 do the same for
		// Xadjust.
		onEventThread(() -> trial.keyPressed(-2));
		assertTrue(trial.adjust < 0);
		onEventThread(() -> trial.keyPressed(-1));
		assertEquals(0, trial.adjust);
		onEventThread(() -> trial.keyPressed(-4));
		assertTrue(trial.Xadjust < 0);
		onEventThread(() -> trial.keyPressed(-3));
		assertEquals(0, trial.Xadjust);

		// under Headless the platform tells of the requested page in a message
		Vector<String> messages = new Vector<>();
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		onEventThread(() -> trial.keyPressed(-6));
		waitFor(() -> messages.toString().contains("/pay/"));

		assertFalse(midletDestroyed());
		// The right soft key on the trial screen is expected to end the MIDlet.
		onEventThread(() -> trial.keyPressed(-7));
		assertTrue(midletDestroyed());
	}
}
