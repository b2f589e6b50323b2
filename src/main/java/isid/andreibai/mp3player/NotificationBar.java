/*
 * Builds and posts an ongoing notification whose custom layout shows the current track's picture
 * and info plus playback buttons, each wired to a broadcast to PlayerBroadcastReceiver carrying a
 * "player" command. The constructor does all the work: it inflates the layout into the static
 * contentView, builds the notification, calls setListeners to fill the view from shared
 * preferences and MainActivity's static track data, then posts it under tag "player media" and id
 * 1011. Because the tag and id are fixed, each new instance replaces the notification already
 * shown, and the receiver builds a new NotificationBar after each command to refresh it. Play and
 * pause button visibility follows the "play" value in the "Notification" preferences file.
 */
package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationBar extends Notification {
	private NotificationManager mNotificationManager;
	private Context appContext;
	/**
	 * Static, so every constructor overwrites the notification and view that earlier instances
	 * created.
	 */
	static Notification notification;
	static RemoteViews contentView;
	
	/**
	 * Holds the view most recently passed to setListeners.
	 */
	static RemoteViews ViewNotif;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	RemoteViews equalizerView;
	Integer audioSessionId;
	Timer Bind = new Timer();
	TimerTask bindTimerTask;
	Runnable BindRunable;
	Boolean isPlaying= false;
	Handler bindHahdler = new Handler();
	
	Visualizer mVisualizer;
	private static final float VISUALIZER_HEIGHT_DIP = 200f;
	static Boolean bind= false;
	
	@SuppressLint("NewApi")
	public NotificationBar(Context context) {
		super();
		appContext = context;
		mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A fresh RemoteViews per instance, so no actions from an earlier notification carry over.
		contentView = new RemoteViews(appContext.getPackageName(), R.layout.notificationplaybar);

		Notification.Builder builder =  new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setTicker("Audio Player");
        builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.alpha0));
        builder.setSmallIcon(R.drawable.alpha0);
        builder.setOngoing(true);
        builder.setNumber(1011);
        builder.build();
		
		try {
			// getNotification is the older name for build and produces the Notification used
			// below.
			notification = builder.getNotification();
			// Assigning contentView directly makes the custom layout the notification's collapsed
			// view.
			notification.contentView = contentView;
			notification.icon = R.drawable.alpha0;
			
			// The view must be filled before notify, because the RemoteViews actions are captured
			// when the notification is posted; later changes only show after another notify.
			setListeners(contentView);
			// The ongoing flag keeps the notification from being cleared by the user.
			notification.flags |= Notification.FLAG_ONGOING_EVENT| Notification.FLAG_AUTO_CANCEL;
			// Posting again with the same tag and id updates the existing notification in place
			// instead of adding a second one.
			mNotificationManager.notify("player media",1011, notification);
		
		}
		catch(Exception ex){
			// The message is read and dropped, so a failure here leaves the previously posted
			// notification unchanged.
			ex.getMessage();
		}

	}
	
	 /**
	  * Fills the view in order: button visibility from the "play" preference, a one-shot
	  * "Notification" flag, an optional tap-to-open on the picture, then a PendingIntent for each
	  * button, and finally the track text and picture from MainActivity's static fields, which
	  * must already hold the current track.
	  */
	 public void setListeners(RemoteViews view) {	
		 try{
			 ViewNotif = view;
			 sharedPreferences = appContext.getSharedPreferences("Notification", Context.MODE_PRIVATE);
			 // With no stored value the default "stop" hides both play and pause.
			 String play = sharedPreferences.getString("play", "stop");
			 
			 // "play" means playback is running, so only pause is offered; "pause" shows only
			 // play; any other value leaves the layout's own visibility.
			 if(play.equals("play")){
				view.setViewVisibility(R.id.play, View.INVISIBLE);
				 view.setViewVisibility(R.id.pause, View.VISIBLE);
			 }
			 else if(play.equals("pause")){
				 view.setViewVisibility(R.id.play, View.VISIBLE);
				 view.setViewVisibility(R.id.pause, View.INVISIBLE);
			 }
			 else if(play.equals("stop")){
				 view.setViewVisibility(R.id.play, View.INVISIBLE);
				 view.setViewVisibility(R.id.pause, View.INVISIBLE);
			 }
			 
			 //ON ITEM Click
			 sharedPreferences = appContext.getSharedPreferences("Notification", Context.MODE_PRIVATE);
			 // One-shot flag: when set, the play button is forced visible and the flag is cleared
			 // at once, so only the next rebuild is affected. For example, with "play" stored and
			 // the flag set, both play and pause end up visible.
			 Boolean notif = sharedPreferences.getBoolean("Notification", false);
			 if(notif.equals(true)){
				 view.setViewVisibility(R.id.play, View.VISIBLE);
				 view.setImageViewBitmap(R.id.imageView6, MainActivity.notifPicture);
				 view.setTextViewText(R.id.mp3track_info, MainActivity.track_info);
				 SharedPreferences notifPreferences = appContext.getSharedPreferences("Notification", Context.MODE_PRIVATE);
				 SharedPreferences.Editor notifEditor = notifPreferences.edit();
				 notifEditor.putBoolean("Notification", false);
				 // commit writes synchronously, so the flag is already false for any rebuild that
				 // follows.
				 notifEditor.commit();
			 }
			 if(notif.equals(false)){
				 if(play.equals("play")){
						view.setViewVisibility(R.id.play, View.INVISIBLE);
						 view.setViewVisibility(R.id.pause, View.VISIBLE);
					 }
					 else if(play.equals("pause")){
						 view.setViewVisibility(R.id.play, View.VISIBLE);
						 view.setViewVisibility(R.id.pause, View.INVISIBLE);
					 }
					 else if(play.equals("stop")){
						 view.setViewVisibility(R.id.play, View.INVISIBLE);
						 view.setViewVisibility(R.id.pause, View.INVISIBLE);
					 }

			 }
	        SharedPreferences sharedPreferences2 = appContext.getSharedPreferences("PlayerMedia", Context.MODE_PRIVATE);
	        // "Active" defaults to true, so the picture gets its tap-to-open intent only once
	        // "Active" has been stored as false.
	        Boolean active = sharedPreferences2.getBoolean("Active", true);
	        
	        if(active.equals(false)){
	        	 view.setImageViewBitmap(R.id.imageView6, MainActivity.notifPicture);
				 view.setTextViewText(R.id.mp3track_info, MainActivity.track_info);
				 
				  Intent myIntent = new Intent(appContext, MainActivity.class);
		        	// Activity and broadcast PendingIntents are kept apart by type, so request
		        	// code 0 here does not collide with the "next" broadcast's code 0.
		        	PendingIntent pendingIntentMain = PendingIntent.getActivity(appContext, 0, myIntent, 0);
			        view.setOnClickPendingIntent(R.id.imageView6, pendingIntentMain);
	        }
	        
	        
	        	//CANCEL Notfication
		     Intent intent1= new Intent(appContext, PlayerBroadcastReceiver.class);
		     intent1.putExtra("player", "cancel");	
		     // A broadcast to the receiver like the buttons, with its own request code 6.
		     PendingIntent pending= PendingIntent.getBroadcast(appContext, 6, intent1, 0);
		     view.setOnClickPendingIntent(R.id.controls, pending);
		     
		     //NEXT track
			  Intent intent = new Intent(appContext, PlayerBroadcastReceiver.class);
	        	intent.putExtra("player", "next");
	        	// Each broadcast uses a distinct request code (0 to 6); with the same code and
	        	// target the intents would match and extras would be overwritten, so every button
	        	// would send the same command.
	        	PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
		        view.setOnClickPendingIntent(R.id.next, pendingIntent);
		       
		        //PREVI track
		        Intent intent2 = new Intent(appContext, PlayerBroadcastReceiver.class);
		        intent2.putExtra("player", "prev");
		        PendingIntent pending2 = PendingIntent.getBroadcast(appContext, 1, intent2, 0);
		        view.setOnClickPendingIntent(R.id.prev, pending2);
		       
		        //FFWD track
		        Intent intent3 = new Intent(appContext, PlayerBroadcastReceiver.class);
		        intent3.putExtra("player", "ffwd");
		        PendingIntent pending3 = PendingIntent.getBroadcast(appContext, 2, intent3, 0);
		        view.setOnClickPendingIntent(R.id.ffwd, pending3);
		        
		        //REV track
		        Intent intent4 = new Intent(appContext, PlayerBroadcastReceiver.class);
		        intent4.putExtra("player", "rev");
		        PendingIntent pending4 = PendingIntent.getBroadcast(appContext, 3, intent4, 0);
		        view.setOnClickPendingIntent(R.id.rev, pending4);
		       
		        Intent intent5 = new Intent(appContext, PlayerBroadcastReceiver.class);
		        intent5.putExtra("player", "play");
		        PendingIntent pend5 = PendingIntent.getBroadcast(appContext, 4, intent5, 0);
		        view.setOnClickPendingIntent(R.id.play, pend5);
		        
		        Intent intent6 = new Intent(appContext, PlayerBroadcastReceiver.class);
		        intent6.putExtra("player", "pause");
		        PendingIntent pend6 = PendingIntent.getBroadcast(appContext, 5, intent6, 0);
		        view.setOnClickPendingIntent(R.id.pause, pend6);
		      
		        // Set unconditionally at the end, so every rebuild shows MainActivity's current
		        // track text and picture whatever the branches above did.
		        view.setTextViewText(R.id.mp3track_info, MainActivity.track_info); 	       
			 
			 view.setImageViewBitmap(R.id.imageView6, MainActivity.notifPicture);
		 }
		 catch(Exception e){
			// A failure stops wiring the remaining buttons, but the constructor still posts
			// whatever was set.
			e.getMessage();
		 }
	    }
	
}
