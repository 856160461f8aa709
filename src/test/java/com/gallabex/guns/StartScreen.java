/*
 * Runs one screen under Robolectric from the command line and prints what a user would see,
 * instead of asserting. It registers the MediaProvider stub and builds the screen named by the
 * screen property. It then prints the 45 option labels. If an option is given, it checks that
 * option, clicks Set, and prints the toast and the resulting default. If a menu is given, it
 * clicks that menu item and prints the dialog or the started intent.
 */
package com.gallabex.guns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.RadioButton;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the host's part for one screen and prints what it shows.
 * mvn -q test -Dtest=StartScreen -Dscreen=Activity2|Activity3 [-Doption=N] [-Dmenu=instructions|ourapps]
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Without -Dscreen, the ringtone screen Activity2 is started; the name is resolved inside
		// the com.gallabex.guns package.
		String screen = System.getProperty("screen", "Activity2");
		Activity activity = Robolectric.buildActivity(
				Class.forName("com.gallabex.guns." + screen).asSubclass(Activity.class)).setup().get();
		for (int i = 1; i <= 45; i++) {
			System.out.println(((RadioButton) activity.findViewById(id(activity, "option" + i))).getText());
		}
		String option = System.getProperty("option");
		if (option != null) {
			((RadioButton) activity.findViewById(id(activity, "option" + option))).setChecked(true);
			activity.findViewById(R.id.selected).performClick();
			// The notification screen's result is read from the notification default; every other
			// screen's is read from the ringtone default.
			int type = screen.equals("Activity3") ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE;
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			System.out.println("Default: " + RingtoneManager.getActualDefaultRingtoneUri(activity, type));
		}
		String menu = System.getProperty("menu");
		if (menu != null) {
			shadowOf(activity).clickMenuItem(id(activity, menu));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			Intent started = shadowOf(activity).getNextStartedActivity();
			// The instructions item yields a dialog and ourapps yields a started intent; whichever
			// one appeared is printed.
			if (dialog != null) {
				System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
			}
			if (started != null) {
				System.out.println(started.getAction() + " " + started.getData());
			}
		}
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
