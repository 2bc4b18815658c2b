/*
 * On each broadcast it receives, creates an ad controller with a fixed section ID and asks it to
 * load a notification.
 */
package kcc.com.mgict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;

public class BootReceiver extends BroadcastReceiver {
	@Override
	 public void onReceive(Context context, Intent intent) {
	    AdController mycontroller = new AdController(context,"LEADBOLT_SECTION_ID");
	    // Check for notifications when the receiver is triggered
	    mycontroller.loadNotification();
	}
}
