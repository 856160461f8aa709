/*
 * Lets the user pick one of forty-five bundled sounds and install it as the device's default
 * notification sound. onCreate loads the notifications layout, appends a banner ad to the main
 * layout, looks up the forty-five radio buttons and the select button, and registers the activity
 * as that button's click listener. A click on the button walks the options in order. For each
 * checked option it stores that option's title string in titleOf and then calls saveasring with
 * the matching raw resource. saveasring reads titleOf for the file name, media title and toasts,
 * so titleOf must be set before each call; the options menu opens an instructions dialog or a
 * store search.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that is its own click listener; only the select button is registered with it, and
 * onClick ignores any other view that reaches it.
 */
public class Activity3 extends Activity implements OnClickListener {
	/**
	 * Button whose click starts the save; onClick compares the clicked view against it by
	 * reference, not by id.
	 */
	private Button selectButton;
	/**
	 * The forty-five choice buttons, bound in onCreate to option1 through option45; in onClick
	 * option N is paired with string soundN and raw resource soundNa.
	 */
	private RadioButton soundOption1;
	private RadioButton soundOption2;
	private RadioButton soundOption3;
	private RadioButton soundOption4;
	private RadioButton soundOption5;
	private RadioButton soundOption6;
	private RadioButton soundOption7;
	private RadioButton soundOption8;
	private RadioButton soundOption9;
	private RadioButton soundOption10;
	private RadioButton soundOption11;
	private RadioButton soundOption12;
	private RadioButton soundOption13;
	private RadioButton soundOption14;
	private RadioButton soundOption15;
	private RadioButton soundOption16;
	private RadioButton soundOption17;
	private RadioButton soundOption18;
	private RadioButton soundOption19;
	private RadioButton soundOption20;
	private RadioButton soundOption21;
	private RadioButton soundOption22;
	private RadioButton soundOption23;
	private RadioButton soundOption24;
	private RadioButton soundOption25;
	private RadioButton soundOption26;
	private RadioButton soundOption27;
	private RadioButton soundOption28;
	private RadioButton soundOption29;
	private RadioButton soundOption30;
	private RadioButton soundOption31;
	private RadioButton soundOption32;
	private RadioButton soundOption33;
	private RadioButton soundOption34;
	private RadioButton soundOption35;
	private RadioButton soundOption36;
	private RadioButton soundOption37;
	private RadioButton soundOption38;
	private RadioButton soundOption39;
	private RadioButton soundOption40;
	private RadioButton soundOption41;
	private RadioButton soundOption42;
	private RadioButton soundOption43;
	private RadioButton soundOption44;
	private RadioButton soundOption45;
	/**
	 * Display title of the sound being saved, written in onClick just before each saveasring call;
	 * it becomes the file name stem, the media store title and the text of both toasts.
	 */
	private String titleOf;
	
	/**
	 * Inflates the menu resource into the options menu; returning true lets the menu be shown.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}

	/**
	 * Handles the two items from that menu itself and reports them as consumed; any other item id
	 * goes to the framework's default handling, and its result is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
	    
	    switch (item.getItemId()) {
	        case R.id.instructions:
	            showInstructions();
	            result=true;
	            break;
	        case R.id.ourapps:
	        	showOurApps();
	        	result=true;
	        	break;
	        default: 
	            result =super. onOptionsItemSelected(item);
	    }
	    
	    return result;
	}

	/**
	 * Opens a market: URI with ACTION_VIEW, which asks the system for an app that handles that
	 * scheme; if no app handles it, startActivity throws ActivityNotFoundException, which is not
	 * caught here.
	 */
	private void showOurApps() {
		startActivity(new Intent(Intent.ACTION_VIEW, 
	    		   Uri.parse("market://search?q=pub:\"Example%20Developer\"")));
	}
	
	/**
	 * Builds a one-button alert with the usage steps; the Close button cancels the dialog, which
	 * dismisses it, and nothing else happens on close.
	 */
	private void showInstructions() {
		AlertDialog instructions = new AlertDialog.Builder(this).create();
		instructions.setTitle("Instructions");
		instructions.setMessage("1. Select notification to set. \n2. Click Set Notification to set as default alert. \nNote: Message will pop up confirming.");
		instructions.setButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		instructions.setIcon(R.drawable.icon);
		instructions.show();
	}

	/**
	 * Passes configuration changes to the base class only; whether this runs instead of a restart
	 * depends on the activity's configChanges setting in the manifest.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	/**
	 * setContentView must run first because every findViewById below searches the view tree of
	 * that layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);
		
	    // The ad view is built in code rather than taken from the layout, so it has to be attached
	    // by hand below.
	    AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		LinearLayout layout = (LinearLayout)this.findViewById(R.id.mainLayout);
		
		// addView puts the banner after the layout's existing children, so it appears below them
		// in a vertical layout.
		layout.addView(adView);

		adView.loadAd(new AdRequest());
		
		// Each lookup expects a RadioButton with that id in the layout; a missing id gives null,
		// which only fails later when onClick calls isChecked.
		soundOption1 = (RadioButton) findViewById(R.id.option1);
		soundOption2 = (RadioButton) findViewById(R.id.option2);
		soundOption3 = (RadioButton) findViewById(R.id.option3);
		soundOption4 = (RadioButton) findViewById(R.id.option4);
		soundOption5 = (RadioButton) findViewById(R.id.option5);
		soundOption6 = (RadioButton) findViewById(R.id.option6);
		soundOption7 = (RadioButton) findViewById(R.id.option7);
		soundOption8 = (RadioButton) findViewById(R.id.option8);
		soundOption9 = (RadioButton) findViewById(R.id.option9);
		soundOption10 = (RadioButton) findViewById(R.id.option10);
		soundOption11 = (RadioButton) findViewById(R.id.option11);
		soundOption12 = (RadioButton) findViewById(R.id.option12);
		soundOption13 = (RadioButton) findViewById(R.id.option13);
		soundOption14 = (RadioButton) findViewById(R.id.option14);
		soundOption15 = (RadioButton) findViewById(R.id.option15);
		soundOption16 = (RadioButton) findViewById(R.id.option16);
		soundOption17 = (RadioButton) findViewById(R.id.option17);
		soundOption18 = (RadioButton) findViewById(R.id.option18);
		soundOption19 = (RadioButton) findViewById(R.id.option19);
		soundOption20 = (RadioButton) findViewById(R.id.option20);
		soundOption21 = (RadioButton) findViewById(R.id.option21);
		soundOption22 = (RadioButton) findViewById(R.id.option22);
		soundOption23 = (RadioButton) findViewById(R.id.option23);
		soundOption24 = (RadioButton) findViewById(R.id.option24);
		soundOption25 = (RadioButton) findViewById(R.id.option25);
		soundOption26 = (RadioButton) findViewById(R.id.option26);
		soundOption27 = (RadioButton) findViewById(R.id.option27);
		soundOption28 = (RadioButton) findViewById(R.id.option28);
		soundOption29 = (RadioButton) findViewById(R.id.option29);
		soundOption30 = (RadioButton) findViewById(R.id.option30);
		soundOption31 = (RadioButton) findViewById(R.id.option31);
		soundOption32 = (RadioButton) findViewById(R.id.option32);
		soundOption33 = (RadioButton) findViewById(R.id.option33);
		soundOption34 = (RadioButton) findViewById(R.id.option34);
		soundOption35 = (RadioButton) findViewById(R.id.option35);
		soundOption36 = (RadioButton) findViewById(R.id.option36);
		soundOption37 = (RadioButton) findViewById(R.id.option37);
		soundOption38 = (RadioButton) findViewById(R.id.option38);
		soundOption39 = (RadioButton) findViewById(R.id.option39);
		soundOption40 = (RadioButton) findViewById(R.id.option40);
		soundOption41 = (RadioButton) findViewById(R.id.option41);
		soundOption42 = (RadioButton) findViewById(R.id.option42);
		soundOption43 = (RadioButton) findViewById(R.id.option43);
		soundOption44 = (RadioButton) findViewById(R.id.option44);
		soundOption45 = (RadioButton) findViewById(R.id.option45);	
		
		// Only this button gets the activity as its listener, so the save runs only from here.
		selectButton = (Button) findViewById(R.id.selected);
		selectButton.setOnClickListener(this);
	}

	/**
	 * Checks every option in turn instead of stopping at the first match. If several were checked,
	 * each would be saved in order and the last one would end up as the default. If none is
	 * checked, nothing happens and no toast appears.
	 */
	public void onClick(View v) {
		if (v == selectButton) {
			// Same pattern for all forty-five options: for example, option 7 checked sets titleOf
			// from string sound7 and then copies raw resource sound7a.
			if (soundOption1.isChecked()) {
				titleOf=getString(R.string.sound1);
				saveasring(R.raw.sound1a);
	            }
			
			if (soundOption2.isChecked()) {
				titleOf=getString(R.string.sound2);
				saveasring(R.raw.sound2a);
				}
			
			if (soundOption3.isChecked()) {
				titleOf=getString(R.string.sound3);
				saveasring(R.raw.sound3a);
				}
			
			if (soundOption4.isChecked()) {
				titleOf=getString(R.string.sound4);
				saveasring(R.raw.sound4a);
				}
			
			if (soundOption5.isChecked()) {
				titleOf=getString(R.string.sound5);
				saveasring(R.raw.sound5a);
				}
			
			if (soundOption6.isChecked()) {
				titleOf=getString(R.string.sound6);
				saveasring(R.raw.sound6a);
				}
			
			if (soundOption7.isChecked()) {
				titleOf=getString(R.string.sound7);
				saveasring(R.raw.sound7a);
				}
			
			if (soundOption8.isChecked()) {
				titleOf=getString(R.string.sound8);
				saveasring(R.raw.sound8a);
				}
			
			if (soundOption9.isChecked()) {
				titleOf=getString(R.string.sound9);
				saveasring(R.raw.sound9a);
				}
			
			if (soundOption10.isChecked()) {
				titleOf=getString(R.string.sound10);
				saveasring(R.raw.sound10a);
				}
			
			if (soundOption11.isChecked()) {
				titleOf=getString(R.string.sound11);
				saveasring(R.raw.sound11a);
				}
			
			if (soundOption12.isChecked()) {
				titleOf=getString(R.string.sound12);
				saveasring(R.raw.sound12a);
				}
			
			if (soundOption13.isChecked()) {
				titleOf=getString(R.string.sound13);
				saveasring(R.raw.sound13a);
				}
			
			if (soundOption14.isChecked()) {
				titleOf=getString(R.string.sound14);
				saveasring(R.raw.sound14a);
				}
			
			if (soundOption15.isChecked()) {
				titleOf=getString(R.string.sound15);
				saveasring(R.raw.sound15a);
				}
			
			if (soundOption16.isChecked()) {
				titleOf=getString(R.string.sound16);
				saveasring(R.raw.sound16a);
				}
			
			if (soundOption17.isChecked()) {
				titleOf=getString(R.string.sound17);
				saveasring(R.raw.sound17a);
				}
			
			if (soundOption18.isChecked()) {
				titleOf=getString(R.string.sound18);
				saveasring(R.raw.sound18a);
				}
			
			if (soundOption19.isChecked()) {
				titleOf=getString(R.string.sound19);
				saveasring(R.raw.sound19a);
				}
			
			if (soundOption20.isChecked()) {
				titleOf=getString(R.string.sound20);
				saveasring(R.raw.sound20a);
				}
			
			if (soundOption21.isChecked()) {
				titleOf=getString(R.string.sound21);
				saveasring(R.raw.sound21a);
				}
			
			if (soundOption22.isChecked()) {
				titleOf=getString(R.string.sound22);
				saveasring(R.raw.sound22a);
				}
			
			if (soundOption23.isChecked()) {
				titleOf=getString(R.string.sound23);
				saveasring(R.raw.sound23a);
				}
			
			if (soundOption24.isChecked()) {
				titleOf=getString(R.string.sound24);
				saveasring(R.raw.sound24a);
				}
			
			if (soundOption25.isChecked()) {
				titleOf=getString(R.string.sound25);
				saveasring(R.raw.sound25a);
				}
			
			if (soundOption26.isChecked()) {
				titleOf=getString(R.string.sound26);
				saveasring(R.raw.sound26a);
				}
			
			if (soundOption27.isChecked()) {
				titleOf=getString(R.string.sound27);
				saveasring(R.raw.sound27a);
				}
			
			if (soundOption28.isChecked()) {
				titleOf=getString(R.string.sound28);
				saveasring(R.raw.sound28a);
				}
			
			if (soundOption29.isChecked()) {
				titleOf=getString(R.string.sound29);
				saveasring(R.raw.sound29a);
				}
			
			if (soundOption30.isChecked()) {
				titleOf=getString(R.string.sound30);
				saveasring(R.raw.sound30a);
				}
			
			if (soundOption31.isChecked()) {
				titleOf=getString(R.string.sound31);
				saveasring(R.raw.sound31a);
				}
			
			if (soundOption32.isChecked()) {
				titleOf=getString(R.string.sound32);
				saveasring(R.raw.sound32a);
				}
			
			if (soundOption33.isChecked()) {
				titleOf=getString(R.string.sound33);
				saveasring(R.raw.sound33a);
				}
			
			if (soundOption34.isChecked()) {
				titleOf=getString(R.string.sound34);
				saveasring(R.raw.sound34a);
				}
			
			if (soundOption35.isChecked()) {
				titleOf=getString(R.string.sound35);
				saveasring(R.raw.sound35a);
				}
			
			if (soundOption36.isChecked()) {
				titleOf=getString(R.string.sound36);
				saveasring(R.raw.sound36a);
				}
			
			if (soundOption37.isChecked()) {
				titleOf=getString(R.string.sound37);
				saveasring(R.raw.sound37a);
				}
			
			if (soundOption38.isChecked()) {
				titleOf=getString(R.string.sound38);
				saveasring(R.raw.sound38a);
				}
			
			if (soundOption39.isChecked()) {
				titleOf=getString(R.string.sound39);
				saveasring(R.raw.sound39a);
				}
			
			if (soundOption40.isChecked()) {
				titleOf=getString(R.string.sound40);
				saveasring(R.raw.sound40a);
				}
			
			if (soundOption41.isChecked()) {
				titleOf=getString(R.string.sound41);
				saveasring(R.raw.sound41a);
				}
			
			if (soundOption42.isChecked()) {
				titleOf=getString(R.string.sound42);
				saveasring(R.raw.sound42a);
				}
			
			if (soundOption43.isChecked()) {
				titleOf=getString(R.string.sound43);
				saveasring(R.raw.sound43a);
				}
			
			if (soundOption44.isChecked()) {
				titleOf=getString(R.string.sound44);
				saveasring(R.raw.sound44a);
				}
			
			if (soundOption45.isChecked()) {
				titleOf=getString(R.string.sound45);
				saveasring(R.raw.sound45a);
				}
			}
	}
		
	    /**
	     * Copies a raw resource to a file, registers the file in the media store and makes it the
	     * default notification sound. Returns false, after a toast that says so, as soon as any
	     * read, open, write, flush or close fails, or when the media store takes no entry.
	     */
	    public boolean saveasring(int ressound)
	       {
	          /** Get the raw folder data **/
	          InputStream fIn = getBaseContext().getResources().openRawResource(ressound);
	          
	          // Stays 0 only until available succeeds; if that call fails, the catch returns
	          // before the buffer is made, so the buffer size always comes from a successful call.
	          int size=0;
	           
	          
	          /** Get the size of the file **/
	          try {
	       // available reports how many bytes can be read without blocking, and that count sets
	       // the buffer size for the single read below.
	       size = fIn.available();
	      } catch (IOException e) {return notSet();}

	        /** Read the entire resource into a local byte buffer. **/
	        byte[] buffer = new byte[size];
	        try {
	       fIn.read(buffer);
	      } catch (IOException e) {return notSet();}
	         // The resource stream is closed before anything is written; a failing close still
	         // aborts the save with the failure toast.
	         try {
	      fIn.close();
	     } catch (IOException e) {return notSet();}
	     
	       // For example, a title of Shotgun gives Shotgun.mp3; FileOutputStream truncates an
	       // existing file of that name, so saving the same sound again overwrites it.
	       String filename = titleOf + ".mp3";
	       // Absolute path with a trailing slash, so that path + filename forms the full file path
	       // without an extra separator.
	       String path = "/sdcard/media/audio/notifications/"; 
	       
	       // mkdirs also creates any missing parent folders; its result is not checked, so a
	       // failed creation only surfaces as an IOException when the file is opened below.
	       File folder= new File(path);
	       if(!folder.exists())
	             folder.mkdirs();

	        /** Write the buffer content to the file in the notifications directory  **/
	        // The file is closed on every path, and a failed open, write, flush or close returns false.
	        try (FileOutputStream save = new FileOutputStream(path + filename)) {
	      save.write(buffer);
	      save.flush();
	     } catch (IOException e) {return notSet();}
	        
	        /** Set the MediaScanner to scan the new file **/
			  this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
			                     Uri.parse("file://"+path+filename)));

			  /** Get the file instance **/
			  File file = new File(path, filename );
			  
			  /** Describe the file for the media store as a notification sound **/
			  ContentValues values = new ContentValues();
			  // DATA holds the absolute path of the written file; the delete below matches on this
			  // same path through the _data column.
			  values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			  values.put(MediaStore.MediaColumns.TITLE, titleOf);
			  values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			  values.put(MediaStore.Audio.Media.ARTIST, "gunsandexplosions");
			  // Together these flags mark the entry as a notification sound only, so it is not
			  // listed as a ringtone, alarm or music.
			  values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			  values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			  values.put(MediaStore.Audio.Media.IS_ALARM, false);
			  values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
			  
			  /** Remove any existing entry for this file **/
			  Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			     // Deleting any earlier row with the same path before inserting keeps a repeated
			     // save of one sound from leaving duplicate rows; if no row matches, nothing is
			     // removed and the code continues.
			     this.getContentResolver().delete(uri, "_data=?", new String[] { file.getAbsolutePath() });

			  /** Add it to the media store **/
			  Uri newUri = this.getContentResolver().insert(uri, values);
			  // insert returns null when the provider adds no row; then the default sound is left
			  // unchanged and false is returned.
			  if (newUri == null) {
				  return notSet();
			  }

			  /** Make it the default notification sound **/
			  RingtoneManager.setActualDefaultRingtoneUri(
					  this,
					  RingtoneManager.TYPE_NOTIFICATION,
					  newUri);        
			  
			  // Reached only after the file was written, the row inserted and the default set, so
			  // this toast confirms the whole chain.
			  Toast.makeText(this, titleOf + " set as notification", Toast.LENGTH_SHORT).show();
			  return true;
	       }
	    
	    /**
	     * Shared failure exit: shows a toast naming titleOf and returns false, so every failing
	     * step in saveasring can end with return notSet().
	     */
	    private boolean notSet() {
	    	Toast.makeText(this, titleOf + " could not be set as notification", Toast.LENGTH_SHORT).show();
	    	return false;
	    }
}
