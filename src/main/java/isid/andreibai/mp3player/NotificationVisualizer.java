/*
 * Posts a second ongoing notification, id 12, whose layout shows a waveform image, and keeps it
 * live from a Visualizer attached to the audio session id the receiver stores in the
 * "AudioSessionId" preferences. The constructor builds the notification, puts the current
 * MainActivity.eQbitmap into it through setListeners, posts it, then calls setupVisualizerFxAndUI.
 * After that, each waveform capture draws a new bitmap with drawWaveForm, stores it in
 * MainActivity.eQbitmap, sets it on the static contentView and posts id 12 again, replacing the
 * previous image. mVisualizer is static, so a new instance releases the old visualizer before
 * creating its own.
 */
package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Timer;
import java.util.TimerTask;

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
	
	/**
	 * Static so that at most one Visualizer is attached across instances.
	 */
	static Visualizer mVisualizer;
	/**
	 * Keeps the latest waveform capture.
	 */
	static byte[] mBytes;
	private static final float VISUALIZER_HEIGHT_DIP = 200f;
	static Boolean bind= false;
	
	@SuppressLint("NewApi")
	public NotificationVisualizer(Context context ) {
		super();
		appContext = context;
		try{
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
				// Unlike the playback bar, only the ongoing flag is added here.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				// Untagged id 12 differs from the playback bar's tagged 1011, so both
				// notifications can be shown together.
				mNotificationManager.notify(12, notification);
				// Started after the first notify, so each capture updates a notification that is
				// already posted.
				setupVisualizerFxAndUI();
			
		}
		catch(Exception ex){
			ex.getMessage();
		}

	}
	
	 public void setListeners(RemoteViews view) {	
		 try{
			ViewNotif = view; 
			 // The image comes from MainActivity.eQbitmap, which the capture callback replaces on
			 // each waveform.
			 view.setImageViewBitmap(R.id.imageView7, MainActivity.eQbitmap);
		 }
		 catch(Exception e){
				e.getMessage();
		 }
	    }
	 
	 /**
	  * Attaches a Visualizer to the current session; each waveform capture redraws
	  * MainActivity.eQbitmap and posts it again.
	  */
	 private void setupVisualizerFxAndUI() {
		audioSessionId = -1;
		
		if(audioSessionId==-1){
			
			SharedPreferences sharedPreferences = appContext.getSharedPreferences("AudioSessionId", Context.MODE_PRIVATE);
			// The id is saved by PlayerBroadcastReceiver when "play" prepares a track; -1 is read
			// back if none was saved.
			audioSessionId = sharedPreferences.getInt("id", -1);

		}
			

	        // Create the Visualizer object and attach it to our media player.
	        try{
	        	if (mVisualizer != null) {
	        		// Frees the native effect held by an earlier instance before one is created
	        		// for the current session.
	        		mVisualizer.release();
	        	}
	        	mVisualizer = new Visualizer(audioSessionId);
	        	 // Capture size can only be changed while the Visualizer is disabled.
	        	 mVisualizer.setEnabled(false);
	        	 // Index 1 of the range is the largest capture size allowed.
	        	 mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
	        	 // The rate is half the maximum capture rate, in milliHertz; waveform capture is
	        	 // on and FFT capture is off, so only onWaveFormDataCapture is called.
	        	 mVisualizer.setDataCaptureListener(
	                          	            new Visualizer.OnDataCaptureListener(){
	                           		@Override
	                           		public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate)
	                           		{
	                           			mBytes = bytes;
	                           			MainActivity.eQbitmap = drawWaveForm(bytes);
	                           			// Putting the new bitmap on the view is not enough on its
	                           			// own; the notify that follows re-posts id 12 so the
	                           			// change is shown.
	                           			setListeners(contentView);
	                           			((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(12, notification);
	                           		}
	  		                            @Override
	  		                            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
	  		 	                   		}
	                          
	                        		                },  Visualizer.getMaxCaptureRate() / 2, true, false);
                
	        	 // Capture starts only once the Visualizer is enabled again.
	        	 mVisualizer.setEnabled(true);
					
			}
	        catch(Exception e){
		       	 
		   			e.getMessage();
	        	 }
	    }
	

	 /**
	  * Draws the 8-bit unsigned waveform samples as a line across a dark strip.
	  */
	 static Bitmap drawWaveForm(byte[] bytes) {
		 int height = (int) VISUALIZER_HEIGHT_DIP;
		 // One pixel column per sample, with a minimum width of 1 so an empty array still gives a
		 // valid bitmap; the height constant is used directly as pixels and is not scaled by
		 // screen density.
		 Bitmap bitmap = Bitmap.createBitmap(Math.max(bytes.length, 1), height, Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(bitmap);
		 canvas.drawColor(Color.rgb(38, 50, 56));
		 Paint paint = new Paint();
		 paint.setColor(Color.rgb(255, 179, 0));
		 paint.setStrokeWidth(2);
		 // Each step joins two neighboring samples, so fewer than two samples draw nothing but the
		 // background.
		 for (int i = 1; i < bytes.length; i++) {
			 // Unsigned samples are centered on 128, with higher values drawn higher. With height
			 // 200, a sample of 128 maps to y 100, 255 maps to about 0.8 and 0 maps to 200.
			 float y0 = height / 2f - ((bytes[i - 1] & 0xFF) - 128) * height / 256f;
			 float y1 = height / 2f - ((bytes[i] & 0xFF) - 128) * height / 256f;
			 canvas.drawLine(i - 1, y0, i, y1, paint);
		 }
		 return bitmap;
	 }
}
