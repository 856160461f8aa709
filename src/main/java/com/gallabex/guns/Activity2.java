/*
 * An Android screen that shows 45 bundled sounds as radio buttons under a banner ad, and sets the
 * chosen one as the phone's default ringtone. When the select button is pressed, onClick stores
 * the sound's display title in titleOf and passes its raw resource to saveasring. saveasring
 * copies the resource to an .mp3 file on external storage, replaces its MediaStore row, and sets
 * that row as the default ringtone. It uses titleOf for the file name, the media title and both
 * result toasts, so titleOf must be set before each call. The options menu opens an instructions
 * dialog or a store search.
 */
package com.gallabex.guns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Activity2 extends Activity implements View.OnClickListener {
	/**
	 * Shared state between onClick and saveasring/notSet: the title of the sound being saved,
	 * reused as file name, media title and toast text.
	 */
	private String titleOf;
	private Button selectButton;
	/**
	 * Filled once in onCreate; button N is paired in onClick with string soundN and raw resource
	 * soundNa, so the three must stay in step when sounds are added or removed.
	 */
	private RadioButton rb1,rb2,rb3,rb4,rb5,rb6,rb7,rb8,rb9,rb10,rb11,rb12,rb13,rb14,rb15,rb16,rb17,rb18,rb19,rb20,rb21,rb22,rb23,rb24,rb25,rb26,rb27,rb28,rb29
    ,rb30,rb31,rb32,rb33,rb34,rb35,rb36,rb37,rb38,rb39,rb40,rb41,rb42,rb43,rb44,rb45;
	
	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
    // Handled items return true to mark the event consumed; any other id goes to the superclass.
    switch (item.getItemId()) {
		case R.id.instructions:
			showInstructions();
			return true;
		case R.id.ourapps:
			showOurApps();
			return true;
        default:
        	return super.onOptionsItemSelected(item);
		}
	}
	private void showOurApps() {
		// The market: scheme hands the search to an installed store app rather than a web page.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example%20Studio\""));
		startActivity(browserIntent);
	}

	private void showInstructions() {
		// The dialog is built fresh on each menu pick and not kept in a field.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Instructions");
		alertDialog.setMessage("1. Select ringtone to set. \n"
				+"2. Click Set Ringtone to set as default ringtone. \n"
				+ "Note: Tone will also be available as alarm.");
		// The only button just cancels the dialog; nothing else changes.
		alertDialog.setButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.show();
	}
    /**
     * Only forwards to the superclass; no views are rebuilt or reloaded here.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}
    
    @Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.main2);
		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// The ad view is appended after the children already declared in the mainLayout container
		// of main2.
		LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
		// Add the adView to it
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		// The ad loads asynchronously; onCreate continues without waiting for it.
		adView.loadAd(request);
		// Get radio buttons
		rb1=(RadioButton) findViewById(R.id.option1); /* populate Button object */
		rb2=(RadioButton) findViewById(R.id.option2);
		rb3=(RadioButton) findViewById(R.id.option3);
		rb4=(RadioButton) findViewById(R.id.option4);
		rb5=(RadioButton) findViewById(R.id.option5);
		rb6=(RadioButton) findViewById(R.id.option6);
		rb7=(RadioButton) findViewById(R.id.option7);
		rb8=(RadioButton) findViewById(R.id.option8);
		rb9=(RadioButton) findViewById(R.id.option9);
		rb10=(RadioButton) findViewById(R.id.option10);
		rb11=(RadioButton) findViewById(R.id.option11);
		rb12=(RadioButton) findViewById(R.id.option12);
		rb13=(RadioButton) findViewById(R.id.option13);
		rb14=(RadioButton) findViewById(R.id.option14);
		rb15=(RadioButton) findViewById(R.id.option15);
		rb16=(RadioButton) findViewById(R.id.option16);
		rb17=(RadioButton) findViewById(R.id.option17);
		rb18=(RadioButton) findViewById(R.id.option18);
		rb19=(RadioButton) findViewById(R.id.option19);
		rb20=(RadioButton) findViewById(R.id.option20);
		rb21=(RadioButton) findViewById(R.id.option21);
		rb22=(RadioButton) findViewById(R.id.option22);
		rb23=(RadioButton) findViewById(R.id.option23);
		rb24=(RadioButton) findViewById(R.id.option24);
		rb25=(RadioButton) findViewById(R.id.option25);
		rb26=(RadioButton) findViewById(R.id.option26);
		rb27=(RadioButton) findViewById(R.id.option27);
		rb28=(RadioButton) findViewById(R.id.option28);
		rb29=(RadioButton) findViewById(R.id.option29);
		rb30=(RadioButton) findViewById(R.id.option30);
		rb31=(RadioButton) findViewById(R.id.option31);
		rb32=(RadioButton) findViewById(R.id.option32);
		rb33=(RadioButton) findViewById(R.id.option33);
		rb34=(RadioButton) findViewById(R.id.option34);
		rb35=(RadioButton) findViewById(R.id.option35);
		rb36=(RadioButton) findViewById(R.id.option36);
		rb37=(RadioButton) findViewById(R.id.option37);
		rb38=(RadioButton) findViewById(R.id.option38);
		rb39=(RadioButton) findViewById(R.id.option39);
		rb40=(RadioButton) findViewById(R.id.option40);
		rb41=(RadioButton) findViewById(R.id.option41);
		rb42=(RadioButton) findViewById(R.id.option42);
		rb43=(RadioButton) findViewById(R.id.option43);
		rb44=(RadioButton) findViewById(R.id.option44);
		rb45=(RadioButton) findViewById(R.id.option45);
		selectButton=(Button) findViewById(R.id.selected); /* populate Button object */
		// The activity itself is the listener, so onClick must tell views apart by identity.
		selectButton.setOnClickListener(this);
	}
	public void onClick (View v) { 
		// Clicks from any other view are ignored.
		if (v == selectButton) {
	    	/* set as ring tone*/
			if (rb1.isChecked()) {
				titleOf=getString(R.string.sound1);
				saveasring(R.raw.sound1a);
			}
			// These checks are separate ifs, not else-ifs: every checked button runs its own save
			// in order, and titleOf ends with the last one's title.
			if (rb2.isChecked()) {
				titleOf=getString(R.string.sound2);
				saveasring(R.raw.sound2a);
			}	
			if (rb3.isChecked()) {
				titleOf=getString(R.string.sound3);
				saveasring(R.raw.sound3a);
			}
			if (rb4.isChecked()) {
				titleOf=getString(R.string.sound4);
				saveasring(R.raw.sound4a);
			}
			if (rb5.isChecked()) {
				titleOf=getString(R.string.sound5);
				saveasring(R.raw.sound5a);
			}
			if (rb6.isChecked()) {
				titleOf=getString(R.string.sound6);
				saveasring(R.raw.sound6a);
			}
			if (rb7.isChecked()) {
				titleOf=getString(R.string.sound7);
				saveasring(R.raw.sound7a);
			}
			if (rb8.isChecked()) {
				titleOf=getString(R.string.sound8);
				saveasring(R.raw.sound8a);
			}
			if (rb9.isChecked()) {
				titleOf=getString(R.string.sound9);
				saveasring(R.raw.sound9a);
			}
			if (rb10.isChecked()) {
				titleOf=getString(R.string.sound10);
				saveasring(R.raw.sound10a);
			}
			if (rb11.isChecked()) {
				titleOf=getString(R.string.sound11);
				saveasring(R.raw.sound11a);
			}
			if (rb12.isChecked()) {
				titleOf=getString(R.string.sound12);
				saveasring(R.raw.sound12a);
			}
			if (rb13.isChecked()) {
				titleOf=getString(R.string.sound13);
				saveasring(R.raw.sound13a);
			}
			if (rb14.isChecked()) {
				titleOf=getString(R.string.sound14);
				saveasring(R.raw.sound14a);
			}
			if (rb15.isChecked()) {
				titleOf=getString(R.string.sound15);
				saveasring(R.raw.sound15a);
			}
			if (rb16.isChecked()) {
				titleOf=getString(R.string.sound16);
				saveasring(R.raw.sound16a);
			}
			if (rb17.isChecked()) {
				titleOf=getString(R.string.sound17);
				saveasring(R.raw.sound17a);
			}
			if (rb18.isChecked()) {
				titleOf=getString(R.string.sound18);
				saveasring(R.raw.sound18a);
			}
			if (rb19.isChecked()) {
				titleOf=getString(R.string.sound19);
				saveasring(R.raw.sound19a);
			}
			if (rb20.isChecked()) {
				titleOf=getString(R.string.sound20);
				saveasring(R.raw.sound20a);
			}
			if (rb21.isChecked()) {
				titleOf=getString(R.string.sound21);
				saveasring(R.raw.sound21a);
			}
			if (rb22.isChecked()) {
				titleOf=getString(R.string.sound22);
				saveasring(R.raw.sound22a);
			}
			if (rb23.isChecked()) {
				titleOf=getString(R.string.sound23);
				saveasring(R.raw.sound23a);
			}
			if (rb24.isChecked()) {
				titleOf=getString(R.string.sound24);
				saveasring(R.raw.sound24a);
			}
			if (rb25.isChecked()) {
				titleOf=getString(R.string.sound25);
				saveasring(R.raw.sound25a);
			}
			if (rb26.isChecked()) {
				titleOf=getString(R.string.sound26);
				saveasring(R.raw.sound26a);
			}
			if (rb27.isChecked()) {
				titleOf=getString(R.string.sound27);
				saveasring(R.raw.sound27a);
			}
			if (rb28.isChecked()) {
				titleOf=getString(R.string.sound28);
				saveasring(R.raw.sound28a);
			}
			if (rb29.isChecked()) {
				titleOf=getString(R.string.sound29);
				saveasring(R.raw.sound29a);
			}
			if (rb30.isChecked()) {
				titleOf=getString(R.string.sound30);
				saveasring(R.raw.sound30a);
			}
			if (rb31.isChecked()) {
				titleOf=getString(R.string.sound31);
				saveasring(R.raw.sound31a);
			}
			if (rb32.isChecked()) {
				titleOf=getString(R.string.sound32);
				saveasring(R.raw.sound32a);
			}
			if (rb33.isChecked()) {
				titleOf=getString(R.string.sound33);
				saveasring(R.raw.sound33a);
			}
			if (rb34.isChecked()) {
				titleOf=getString(R.string.sound34);
				saveasring(R.raw.sound34a);
			}	
			if (rb35.isChecked()) {
				titleOf=getString(R.string.sound35);
				saveasring(R.raw.sound35a);
			}
			if (rb36.isChecked()) {
				titleOf=getString(R.string.sound36);
				saveasring(R.raw.sound36a);
			}
			if (rb37.isChecked()) {
				titleOf=getString(R.string.sound37);
				saveasring(R.raw.sound37a);
			}
			if (rb38.isChecked()) {
				titleOf=getString(R.string.sound38);
				saveasring(R.raw.sound38a);
			}
			if (rb39.isChecked()) {
				titleOf=getString(R.string.sound39);
				saveasring(R.raw.sound39a);
			}
			if (rb40.isChecked()) {
				titleOf=getString(R.string.sound40);
				saveasring(R.raw.sound40a);
			}
			if (rb41.isChecked()) {
				titleOf=getString(R.string.sound41);
				saveasring(R.raw.sound41a);
			}
			if (rb42.isChecked()) {
				titleOf=getString(R.string.sound42);
				saveasring(R.raw.sound42a);
			}
			if (rb43.isChecked()) {
				titleOf=getString(R.string.sound43);
				saveasring(R.raw.sound43a);
			}
			if (rb44.isChecked()) {
				titleOf=getString(R.string.sound44);
				saveasring(R.raw.sound44a);
			}
			if (rb45.isChecked()) {
				titleOf=getString(R.string.sound45);
				// Button 45 is the last pair; with no button checked, the click does nothing and
				// shows no toast.
				saveasring(R.raw.sound45a);
			}
		}
	}  
	/**
	 * Returns false, after a toast that says so, on any read or write failure or when the media
	 * store takes no entry. It returns true only after the default ringtone has been set.
	 */
	public boolean saveasring(int ressound) {
		// Opens the raw resource passed in, e.g. R.raw.sound3a when button 3 is checked.
		InputStream fIn = this.getBaseContext().getResources().openRawResource(ressound);
		byte[] buffer = null;
		try {
			// The buffer is sized from available() and filled by a single read, so the whole sound
			// is held in memory before it is written out.
			int size = fIn.available();
		    buffer = new byte[size];
		    fIn.read(buffer);
		    fIn.close();
		} catch (IOException e) {
	    	return notSet();
		}
			// A fixed folder on shared storage; the name that follows is titleOf plus .mp3, so a
			// title T becomes /sdcard/media/audio/ringtones/T.mp3.
			String path = "/sdcard/media/audio/ringtones/";
			String filename = titleOf + ".mp3";
		    boolean exists = (new File(path)).exists();
		    // mkdirs also creates any missing parent folders, so the file open below finds its
		    // directory.
		    if (!exists){new File(path).mkdirs();}
			// An existing file with the same title is overwritten. The file is closed on every path.
			try (FileOutputStream save = new FileOutputStream(path+filename)) {
				// The whole buffer goes out in one write.
				save.write(buffer);
			    save.flush();
			} catch (FileNotFoundException e) {
		    	return notSet();
			} catch (IOException e) {
		    	return notSet();
			}
	    // Asks the media scanner to index the new file.
	    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
	     Uri.parse("file://"+ path+filename)));
	    // Rebuilt from the same folder and name, so its absolute path matches the path written
	    // above and the DATA column used below.
	    File file = new File(path, filename);
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.TITLE, titleOf);
	    // The type is set by hand; the bytes themselves are not inspected.
	    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	    values.put(MediaStore.Audio.AudioColumns.ARTIST, "gunsandexplosions");
	    // The row is flagged usable as ringtone and alarm but not as notification or music; the
	    // alarm flag is why the instructions say the tone also shows as an alarm.
	    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
	    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
	    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
	    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
	    // getContentUriForPath picks the internal or external audio table from the file's path.
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
	    // Removes any earlier row for this exact path first, so saving the same sound twice leaves
	    // one entry, not a duplicate.
	    this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
	    // insert returns the new row's URI, or null when the provider takes no entry.
	    Uri newUri = this.getContentResolver().insert(uri, values);
	    if (newUri == null) {
	    	return notSet();
	    }
	    // Points the system default ringtone at the new row; the file itself is not read again
	    // here.
	    RingtoneManager.setActualDefaultRingtoneUri(Activity2.this,
	      RingtoneManager.TYPE_RINGTONE, newUri);
	    // Success toast, using the same title that named the file.
	    Toast.makeText(Activity2.this, titleOf + " set as ringtone", Toast.LENGTH_SHORT).show();
	    return true;
	    }

	/**
	 * Common failure exit for saveasring: shows a toast naming the current titleOf and returns
	 * false, so each failure point can end with one return.
	 */
	private boolean notSet() {
		Toast.makeText(Activity2.this, titleOf + " could not be set as ringtone", Toast.LENGTH_SHORT).show();
		return false;
	}
}
