/*
 * Robolectric tests that drive PasswordCrackerThiefActivity through its dialogs, buttons and
 * lifecycle. They check the intro dialog, the looping theme, the clue toasts, the digit buttons,
 * the solve siren, reset, and what each clue says about the password. Every test starts from
 * launch, which records each MediaPlayer as it is created and then builds the activity. go presses
 * the dialog button and polls until the background clue task shows a toast, and stopClues cancels
 * that task after each test.
 */
package lorberel.passwordcrkacker.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordCrackerThiefActivityTest {
	/**
	 * Filled in creation order by the create listener, so index 0 is the theme and index 1 is the
	 * siren started on solving.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	ActivityController<PasswordCrackerThiefActivity> controller;
	PasswordCrackerThiefActivity a;

	@Before
	public void launch() {
		// An empty MediaInfo for every source lets shadow players prepare and play without real
		// media data.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(PasswordCrackerThiefActivity.class).setup();
		a = controller.get();
	}

	@After
	public void stopClues() {
		// Cancelling keeps a still-running clue task from posting toasts after its test has ended.
		if (a.cluesThread != null) a.cluesThread.cancel(true);
	}

	/** Presses the latest dialog's button and waits for the first clue of the round it starts. */
	String go() throws InterruptedException {
		// Clearing old toasts first makes waitForClue return a toast from the round this click
		// starts, not one left over from an earlier round.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return waitForClue();
	}

	String waitForClue() throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so toasts the
		// task posts get shown; returns null if none appears.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void tapFromZero(int id, int digit) {
		// Each click steps the digit up by one, so digit clicks set a button that shows 0 to that
		// digit.
		for (int tap = 0; tap < digit; tap++) a.findViewById(id).performClick();
	}

	@Test
	public void startShowsIntroThatBackDoesNotSkipAndLoopsTheme() {
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.introMsg), latestMessage());
		intro.onBackPressed();
		assertTrue(intro.isShowing());
		MediaPlayer theme = players.get(0);
		assertEquals(R.raw.pcttheme, shadowOf(theme).getSourceResId());
		assertTrue(theme.isPlaying());
		assertTrue(theme.isLooping());
	}

	@Test
	public void goStartsRoundAndToastsOneOfItsClues() throws Exception {
		String clue = go();
		assertTrue(clue, a.clues.contains(clue));
	}

	@Test
	public void digitTapsStepWrapAndSolve() throws Exception {
		a.r = new Random(3); // a password whose last digit is not 0
		go();
		Button d1 = a.findViewById(R.id.d1);
		for (int tap = 1; tap <= 10; tap++) {
			d1.performClick();
			assertEquals(Integer.toString(tap % 10), d1.getText().toString());
		}
		// The ten taps above wrapped d1 back to 0, so tapFromZero still starts from 0 here.
		tapFromZero(R.id.d1, a.d1);
		tapFromZero(R.id.d2, a.d2);
		tapFromZero(R.id.d3, a.d3);
		// Three matching digits are not enough; the intro dialog is still the latest until d4
		// matches too.
		assertEquals(a.getString(R.string.introMsg), latestMessage());

		tapFromZero(R.id.d4, a.d4);
		assertEquals(a.getString(R.string.solutionMsg), latestMessage());
		MediaPlayer siren = players.get(1);
		assertEquals(R.raw.pctpolice, shadowOf(siren).getSourceResId());
		assertTrue(siren.isPlaying());
	}

	@Test
	public void resetGoStopsOldCluesAndStartsNewRound() throws Exception {
		go();
		AsyncTask<Void, Void, Void> old = a.cluesThread;
		a.findViewById(R.id.reset).performClick();
		assertEquals(a.getString(R.string.resetMsg), latestMessage());
		String clue = go();
		assertTrue(old.isCancelled());
		assertTrue(clue, a.clues.contains(clue));
	}

	@Test
	public void awayAndBackPausesThemeAndRestartsRound() throws Exception {
		go();
		AsyncTask<Void, Void, Void> old = a.cluesThread;
		MediaPlayer theme = players.get(0);
		// pause and stop must both cancel the round's task and pause, not release, the theme so
		// resume can play it again.
		controller.pause().stop();
		assertFalse(theme.isPlaying());
		assertTrue(old.isCancelled());

		ShadowToast.reset();
		controller.restart().resume();
		assertTrue(theme.isPlaying());
		String clue = waitForClue(); // read before a.clues, which the new round swaps in
		assertTrue(clue, a.clues.contains(clue));

		controller.pause().stop().destroy();
		// Only destroy releases the theme, which leaves its shadow in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(theme).getState());
		assertTrue(a.cluesThread.isCancelled());
	}

	@Test
	public void everyClueAgreesWithThePassword() throws Exception {
		String[] all = a.getResources().getStringArray(R.array.clues);
		a.r = new Random(2752); // the first round draws 0000, the lowest password
		go();
		for (int round = 0; round < 20; round++) {
			int password = a.d1 * 1000 + a.d2 * 100 + a.d3 * 10 + a.d4;
			int odd = 0;
			// Counts odd decimal digits, e.g. 1357 gives 4; zeros add nothing, so 0000 gives 0.
			for (int rest = password; rest > 0; rest /= 10) odd += rest % 2;
			List<String> clues = a.clues;
			assertEquals(all[a.d4 % 2 == 0 ? 0 : 1], clues.get(0));
			// The clue is the all[2] text, a space, then a number; skipping length + 1 characters
			// leaves just the number to parse.
			int upper = Integer.parseInt(clues.get(1).substring(all[2].length() + 1));
			assertTrue(password + " " + upper, password <= upper && upper <= 9999);
			int lower = Integer.parseInt(clues.get(2).substring(all[3].length() + 1));
			assertTrue(password + " " + lower, 0 <= lower && lower <= password);
			assertEquals(all[4] + " " + a.d3, clues.get(3));
			assertEquals(all[5] + " " + odd, clues.get(4));
			assertEquals(all[a.d2 == a.d3 ? 6 : 7], clues.get(5));
			assertEquals(all[a.d1 == a.d4 ? 8 : 9], clues.get(6));
			// Reset then go draws the next password from the same seeded Random, so the 20 rounds
			// always check the same sequence.
			a.findViewById(R.id.reset).performClick();
			go();
		}
	}
}
