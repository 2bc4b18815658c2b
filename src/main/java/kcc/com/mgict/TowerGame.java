/*
 * Android activity that starts the game. It starts two ad notification controllers, stores itself
 * and the screen scale factors in static fields, opens the score database, and sets a full-screen
 * GL view that it hands to CCDirector, with a loading scene run first. Scene code reaches the
 * activity through the static handler by sending a bundle whose result code picks the reset dialog
 * or the name-entry dialog. Pause and destroy stop the director and release sound, and destroy
 * then ends the process.
 */
package kcc.com.mgict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import miberia.SoundManager;
import miberia.scoremanager.SQLDatabase;
import miberia.scoremanager.ScoreManager;

import com.Leadbolt.AdController;
import com.apperhand.device.android.AndroidSDKProvider;

import game.QuickGame;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class TowerGame extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Window size and its ratio to the 320 by 480 layout, computed once in onCreate for other
	 * classes to read.
	 */
	public static CGSize phone_size;
	public static float phone_scale_x;
	public static float phone_scale_y;

	public SQLDatabase gameDatabase;
	public static Context context1;

	/**
	 * Set early in onCreate; the handler and the dialog listeners call through this field, so it
	 * must be set before any message arrives.
	 */
	public static TowerGame app;

	public static String settingFilename = "setting.dat";
	public static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		//Initialze SDK
		AndroidSDKProvider.initSDK(this);
		//LeadBolt Notification
		AdController notification;
		notification=new AdController(getApplicationContext(),"LEADBOLT_SECTION_ID_1");
		notification.loadNotification();      

		AdController notification1;
		notification1=new AdController(getApplicationContext(),"LEADBOLT_SECTION_ID_2");
		notification1.loadNotification();  

		app = this;//context

		phone_size = CCDirector.sharedDirector().winSize();
		phone_scale_x = phone_size.width /320;
		phone_scale_y = phone_size.height / 480;

		//create database
		gameDatabase = new SQLDatabase(this);

		// Absolute path of the app's private files directory.
		path = app.getFilesDir().getAbsolutePath();   

		// Android requires window features to be requested before setContentView, which is why
		// these two steps come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new CCGLSurfaceView(this);

		setContentView(mGLSurfaceView);

		applicationDidFinishLaunching(this, mGLSurfaceView);
	}

	public static TextView username_edit;
	public static final int DIALOG_YES_NO_MESSAGE = 1;
	public static final int DIALOG_TEXT_ENTRY = 2;

	// Need handler for callbacks to the UI thread
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A bundle without the key gets 0 from getInt and so opens the reset dialog; codes
			// other than 0 and 1 are ignored.
			int result = msg.getData().getInt("result");

			if(result == 0)
				app.showDialog(DIALOG_YES_NO_MESSAGE);	///////////reset game

			if(result == 1)
				app.showDialog(DIALOG_TEXT_ENTRY);		///////////player name
		}
	};

	/**
	 * The Activity calls this the first time showDialog runs with a given id and reuses the dialog
	 * afterwards, so each layout is built only once.
	 */
	protected Dialog onCreateDialog(int id){
		Dialog dialog;

		switch(id){
		case DIALOG_YES_NO_MESSAGE:
			dialog = new AlertDialog.Builder(this)
			.setMessage("Are you reset game?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){

					// Yes clears the stored scores; No only closes the dialog.
					ScoreManager.sharedScoreManager().resetScore();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
				}
			})
			.create();

			break;

		case DIALOG_TEXT_ENTRY:	

			// Name entry dialog with a custom layout
			LayoutInflater factory = LayoutInflater.from(this);
			View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
			final TextView usernameEditView = (TextView)textEntryView.findViewById(R.id.username_edit);
			// The entry field is stored in a static so that code outside this method can reach it.
			username_edit = usernameEditView;
			dialog = new AlertDialog.Builder(this)
					.setTitle("Enter your name")
					.setView(textEntryView)
					.setPositiveButton("Save", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							InputMethodManager imm = (InputMethodManager)app.getSystemService( 
								      Context.INPUT_METHOD_SERVICE); 
							
								// On both buttons the keyboard is hidden using the field's window
								// token; on Save this happens before changePlayerDone runs.
								imm.hideSoftInputFromWindow(usernameEditView.getWindowToken(), 0);
							
								QuickGame.changePlayerDone();
								
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							InputMethodManager imm = (InputMethodManager)app.getSystemService( 
								      Context.INPUT_METHOD_SERVICE); 
							
								imm.hideSoftInputFromWindow(usernameEditView.getWindowToken(), 0);
						}
					})
			.create();

			break;

		default:
			// Unknown ids produce no dialog.
			dialog = null;
		}

		return dialog;
	}

	public void applicationDidFinishLaunching(Context context, View view) {
		// Init the window
		CCDirector.sharedDirector().attachInView(view);

		CCDirector.sharedDirector().setLandscape(false);
		CCDirector.sharedDirector().setDisplayFPS(true);
		// Targets 60 frames per second; the loading scene is wrapped in a new scene at z 0 and run
		// first.
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);

		CCScene scene = CCScene.node();
		scene.addChild(LoadScene.scene(), 0);
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Rendering pauses before the sound is released.
		CCDirector.sharedDirector().onPause();
		SoundManager._sharedSoundManager.releaseSound();
	}

	@Override
	public void onResume(){
		super.onResume();
		CCDirector.sharedDirector().onResume();
	}

	@Override
	public void onDestroy(){
		CCDirector.sharedDirector().end();
		// The database is closed and dropped before super.onDestroy runs.
		gameDatabase.finalize( );
		gameDatabase = null;
		super.onDestroy();
		SoundManager._sharedSoundManager.releaseSound();

		// Killing the process ends everything after onDestroy, so static fields such as app and
		// phone_size start fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
