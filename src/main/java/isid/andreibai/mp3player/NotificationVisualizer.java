package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Posts a second notification, id 12, showing the bitmap held in MainActivity.eQbitmap.
 */
public class NotificationVisualizer extends Notification {
	private NotificationManager mNotificationManager;
	private Context appContext;
	static Notification notification;
	static RemoteViews contentView;
	static RemoteViews ViewNotif;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	View visualizerView;
	RemoteViews equalizerView;
	Integer audioSessionId;
	Timer BindVisualizer = new Timer();
	TimerTask bindTimerTaskVisualizer;
	Runnable BindRunable;
	Boolean isPlaying= false;
	Handler bindHahdler = new Handler();
	
	Visualizer mVisualizer;
	static byte[] mBytes;
	private static final float VISUALIZER_HEIGHT_DIP = 200f;
	static Boolean bind= false;
	
	@SuppressLint("NewApi")
	public NotificationVisualizer(Context context ) {
		super();
		appContext = context;
		try{
			// Local variable shadows the field, which stays null.
			NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			contentView = new RemoteViews(appContext.getPackageName(), R.layout.notificationvisualizer);

			Notification.Builder builder =  new Notification.Builder(context);
	        builder.setAutoCancel(true);
	        builder.setTicker("Audio Player Visualizer");
	        builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.alpha0));
	        builder.setSmallIcon(R.drawable.alpha0);
	        builder.setOngoing(true);
	        builder.setNumber(105);
	        builder.build();
			
	
				notification = builder.getNotification();
				notification.contentView = contentView;
				
				setListeners(contentView);
				// Only the ongoing flag is set here, so unlike the player bar it is not
				// auto-cancelled on tap.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				mNotificationManager.notify(12, notification);
			
		}
		catch(Exception ex){
			ex.getMessage();
		}

	}
	
	 public void setListeners(RemoteViews view) {	
		 try{
			ViewNotif = view; 
			 view.setImageViewBitmap(R.id.imageView7, MainActivity.eQbitmap);
		 }
		 catch(Exception e){
				e.getMessage();
		 }
	    }
	 
	 /**
	  * Not called from the shown code.
	  */
	 private void setupVisualizerFxAndUI() {
		audioSessionId = -1;
		
		if(audioSessionId==-1){
			
			SharedPreferences sharedPreferences = appContext.getSharedPreferences("AudioSessionId", Context.MODE_PRIVATE);
			// Reads the session id stored by PlayerBroadcastReceiver on "play"; -1 if nothing was
			// stored yet.
			audioSessionId = sharedPreferences.getInt("id", -1);

		}
			

	        // Create the Visualizer object and attach it to our media player.
	        try{
	        	mVisualizer = new Visualizer(audioSessionId);
	        	 // Capture size may only be changed while the visualizer is disabled, hence
	        	 // disable, configure, then enable.
	        	 mVisualizer.setEnabled(false);
	        	 // Index 1 of getCaptureSizeRange is the largest supported size.
	        	 mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
	        	 mVisualizer.setDataCaptureListener(
	                          	            new Visualizer.OnDataCaptureListener(){
	                           		@Override
	                           		public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate)
	                           		{
	                           		}
	  		                            @Override
	  		                            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
	  		 	                   		}
	                          
	                        		                },  Visualizer.getMaxCaptureRate() / 2, true, false);
                
	        	 mVisualizer.setEnabled(true);
					
			}
	        catch(Exception e){
		       	 
		   			e.getMessage();
	        	 }
	    }
	
}
