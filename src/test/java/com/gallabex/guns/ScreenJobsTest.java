/*
 * Drives the ringtone screen (Activity2) and the notification screen (Activity3) under
 * Robolectric, with each test pairing the two screens through one shared assert helper. A set test
 * follows a click all the way through: the raw sound is copied to
 * /sdcard/media/audio/<folder>/Sound N.mp3, a toast appears, one audio row lands in the registered
 * MediaProvider, and the Settings.System default points at that row. The failure, nothing-checked,
 * Instructions and Our Apps tests cover the other paths of the same Set button and options menu.
 * The @Before step clears those folders and gives each test a new provider, so files or rows left
 * by one test cannot satisfy or break another test's checks.
 */
package com.gallabex.guns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.RadioButton;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of both screens, driven as the app joins them, with the media stand-in as the device's. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
	/**
	 * Fixed folder the screens are expected to copy into; each test uses its ringtones or
	 * notifications subfolder, and the files are named "Sound N.mp3".
	 */
	private static final String MEDIA = "/sdcard/media/audio/";
	/**
	 * These are the exact dialog texts, line breaks and spaces included; assertInstructions
	 * compares them with equals, so any change to the app's wording fails the test.
	 */
	private static final String RINGTONE_MESSAGE = "1. Select ringtone to set. \n"
			+ "2. Click Set Ringtone to set as default ringtone. \nNote: Tone will also be available as alarm.";
	private static final String NOTIFICATION_MESSAGE = "1. Select notification to set. \n"
			+ "2. Click Set Notification to set as default alert. \nNote: Message will pop up confirming.";

	@Before
	public void registerMediaStoreOnCleanStorage() {
		// The provider is registered before any activity is built, so the screens' media-store
		// calls reach a new, empty audio table in every test.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		for (String folder : new String[] { "ringtones", "notifications" }) {
			// listFiles gives null while the folder does not yet exist, as before any sound has
			// been set; the loop condition covers that case.
			File[] files = new File(MEDIA + folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) { // a test's empty folder too
				files[i].delete();
			}
		}
	}

	@Test
	public void ringtoneSetCopiesTheSoundAndMakesItTheDefault() throws Exception {
		// Option 7 expects raw/sound7a.mp3 copied to ringtones/Sound 7.mp3, the toast "Sound 7 set
		// as ringtone", and flags 1010, meaning a ringtone that is also an alarm.
		assertSet(Activity2.class, 7, "ringtones", Settings.System.RINGTONE, " set as ringtone", "1010");
	}

	@Test
	public void notificationSetCopiesTheSoundAndMakesItTheDefault() throws Exception {
		// Option 45, the last button, expects a notifications/Sound 45.mp3 row flagged as a
		// notification only (0100).
		assertSet(Activity3.class, 45, "notifications", Settings.System.NOTIFICATION_SOUND, " set as notification", "0100");
	}

	@Test
	public void ringtoneSetThatFailsSaysSoAndKeepsTheDefault() {
		assertFailureShown(Activity2.class, "ringtones", Settings.System.RINGTONE, " could not be set as ringtone");
	}

	@Test
	public void notificationSetThatFailsSaysSoAndKeepsTheDefault() {
		assertFailureShown(Activity3.class, "notifications", Settings.System.NOTIFICATION_SOUND,
				" could not be set as notification");
	}

	@Test
	public void ringtoneSetWithNothingCheckedChangesNothing() {
		assertNothingSet(Activity2.class, "ringtones", Settings.System.RINGTONE);
	}

	@Test
	public void notificationSetWithNothingCheckedChangesNothing() {
		assertNothingSet(Activity3.class, "notifications", Settings.System.NOTIFICATION_SOUND);
	}

	@Test
	public void ringtoneInstructionsShowTheRingtoneSteps() {
		assertInstructions(Activity2.class, RINGTONE_MESSAGE);
	}

	@Test
	public void notificationInstructionsShowTheNotificationSteps() {
		assertInstructions(Activity3.class, NOTIFICATION_MESSAGE);
	}

	@Test
	public void ringtoneOurAppsOpensTheMarketSearch() {
		assertOurApps(Activity2.class, "market://search?q=pub:\"Example%20Studio\"");
	}

	@Test
	public void notificationOurAppsOpensTheMarketSearch() {
		assertOurApps(Activity3.class, "market://search?q=pub:\"Example%20Developer\"");
	}

	/** flags: is_ringtone, is_notification, is_alarm, is_music, each 1 or 0. */
	private static void assertSet(Class<? extends Activity> screen, int option, String folder, String setting,
			String toast, String flags) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		String title = "Sound " + option;
		String path = MEDIA + folder + "/" + title + ".mp3";
		// The button id is looked up by name because the option number is a parameter; for
		// example, 7 resolves to R.id.option7.
		RadioButton button = activity.findViewById(activity.getResources().getIdentifier(
				"option" + option, "id", activity.getPackageName()));
		button.setChecked(true);
		// The second click repeats the same set, and the row count of 1 checked below then shows
		// that setting a sound twice still leaves a single media-store row for its file.
		activity.findViewById(R.id.selected).performClick();
		activity.findViewById(R.id.selected).performClick();

		// The raw resource path is relative, so the test must run with the module root as its
		// working directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/sound" + option + "a.mp3")),
				Files.readAllBytes(Paths.get(path)));
		assertEquals(title + toast, ShadowToast.getTextOfLatestToast());
		Uri media = MediaStore.Audio.Media.getContentUriForPath(path);
		try (Cursor row = activity.getContentResolver().query(media, new String[] { "_id", "title",
				"is_ringtone || is_notification || is_alarm || is_music" }, "_data=?", new String[] { path }, null)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals(title, row.getString(1));
			assertEquals(flags, row.getString(2));
			// The default must be the media URI with this row's _id appended, which ties the
			// setting to the very row checked above.
			assertEquals(ContentUris.withAppendedId(media, row.getLong(0)).toString(),
					Settings.System.getString(activity.getContentResolver(), setting));
		}
	}

	/** A media store that takes no entry, as when its storage is full. */
	public static class RefusingMediaProvider extends MediaProvider {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returning null passes null back through ContentResolver.insert to the app, just as a
			// store that refuses the row would.
			return null;
		}
	}

	/** Sound 1 is set; then Sound 2's file can't be written, and Sound 3 gets no media-store entry. */
	private static void assertFailureShown(Class<? extends Activity> screen, String folder, String setting, String toast) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		((RadioButton) activity.findViewById(R.id.option1)).setChecked(true);
		activity.findViewById(R.id.selected).performClick();
		// Sound 1's URI is the baseline default, which both failures below must leave untouched.
		String sound1 = Settings.System.getString(activity.getContentResolver(), setting);

		// A directory named Sound 2.mp3 stands where the file would go, so the copy cannot open it
		// for writing.
		new File(MEDIA + folder + "/Sound 2.mp3").mkdirs();
		((RadioButton) activity.findViewById(R.id.option2)).setChecked(true);
		activity.findViewById(R.id.selected).performClick();
		assertEquals("Sound 2" + toast, ShadowToast.getTextOfLatestToast());
		assertEquals(sound1, Settings.System.getString(activity.getContentResolver(), setting));

		// Replacing the provider under the same authority makes only the media-store insert fail
		// for Sound 3; its file can still be written.
		Robolectric.setupContentProvider(RefusingMediaProvider.class, "media");
		((RadioButton) activity.findViewById(R.id.option3)).setChecked(true);
		activity.findViewById(R.id.selected).performClick();
		assertEquals("Sound 3" + toast, ShadowToast.getTextOfLatestToast());
		assertEquals(sound1, Settings.System.getString(activity.getContentResolver(), setting));
	}

	private static void assertNothingSet(Class<? extends Activity> screen, String folder, String setting) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// No radio button is checked, so this click must change nothing at all.
		activity.findViewById(R.id.selected).performClick();

		File[] files = new File(MEDIA + folder).listFiles();
		// This passes when the folder is missing (null) or empty.
		assertFalse(files != null && files.length > 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(Settings.System.getString(activity.getContentResolver(), setting));
		// Queries the audio table through the URI derived from the folder's path; no row may
		// exist.
		try (Cursor rows = activity.getContentResolver().query(
				MediaStore.Audio.Media.getContentUriForPath(MEDIA + folder), null, null, null, null)) {
			assertEquals(0, rows.getCount());
		}
	}

	private static void assertInstructions(Class<? extends Activity> screen, String message) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Clicks the options-menu item directly; the screen's menu handling must open an alert
		// dialog for the checks below to pass.
		shadowOf(activity).clickMenuItem(R.id.instructions);

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Instructions", dialog.getTitle());
		assertEquals(message, dialog.getMessage());
	}

	private static void assertOurApps(Class<? extends Activity> screen, String market) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		shadowOf(activity).clickMenuItem(R.id.ourapps);

		// Our Apps must start an activity rather than show a dialog; the check reads the intent
		// Robolectric recorded, and nothing is actually launched.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(market), started.getData());
	}
}
