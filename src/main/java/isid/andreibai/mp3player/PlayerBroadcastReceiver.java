/*
 * Handles the "player" command broadcasts sent by the notification buttons and drives
 * MainActivity's shared static MediaPlayer, track list and index. Each handled command first
 * stores the new state under "play" and commits it, then builds a NotificationBar so the
 * notification is posted again with matching buttons, and only then acts on the player. next and
 * prev move nextIndex within trackpath and prepare that track; ffwd and rev seek 30 seconds and
 * start; play either loads a track or resumes; pause pauses. When loading fails, the state drops
 * back to "pause" and the notification is rebuilt again.
 */
package isid.andreibai.mp3player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

public class PlayerBroadcastReceiver extends BroadcastReceiver{
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ImageView imageView;
	ImageView imageViewAlt;
	RemoteViews.RemoteView remoteView;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);

			editor = sharedPreferences.edit();
			// A missing extra gives null, so the first equals throws and the outer catch ends the
			// call with nothing changed.
			String playerKey = intent.getStringExtra("player");
			// With 5 tracks and nextIndex 4, 4 + 1 < 5 is false, so next does nothing and no
			// branch below matches.
			if(playerKey.equals("next") && MainActivity.nextIndex + 1 < MainActivity.trackpath.size()){
				editor.putString("play", "play");
				editor.commit();
				editor.putString("prev", "next");
				editor.commit();
				// Next on the last track and prev on the first do nothing, as playback stops after
				// the last track.
				MainActivity.nextIndex =MainActivity.nextIndex+1;
				// reset returns the player to its idle state, which setDataSource requires.
				MainActivity.mp3player.reset();
				MainActivity.bind = false;
				new NotificationBar(context);
				try{
					MainActivity.mp3player.setDataSource(MainActivity.trackpath.get(MainActivity.nextIndex));
					MainActivity.mp3player.prepare();
				}
				catch(Exception ex){
				ex.getMessage();
				// Falling back to "pause" makes the rebuilt notification offer the play button.
				editor.putString("play", "pause");
				editor.commit();
				new NotificationBar(context);
				}
			}
			else if (playerKey.equals("prev") && MainActivity.nextIndex > 0){
				editor.putString("play", "play");
				editor.commit();
				editor.putString("prev", "next");
				editor.commit();
				MainActivity.nextIndex =MainActivity.nextIndex-1;
				MainActivity.mp3player.reset();
				MainActivity.bind = false;
				new NotificationBar(context);
				try{
					MainActivity.mp3player.setDataSource(MainActivity.trackpath.get(MainActivity.nextIndex));
			        MainActivity.mp3player.prepare(); 
				}
				catch(Exception ex){
					ex.getMessage();
					editor.putString("play", "pause");
					editor.commit();
					new NotificationBar(context);
				}
			}
			else if(playerKey.equals("ffwd")){
				editor.putString("play", "play");
				editor.commit();
				new NotificationBar(context);
				// Positions are in milliseconds; for example, a position of 95000 seeks to 125000.
				MainActivity.mp3player.seekTo(MainActivity.mp3player.getCurrentPosition() + 30000);
				MainActivity.mp3player.start();
				
			}
			else if (playerKey.equals("rev")){
				editor.putString("play", "play");
				editor.commit();
				new NotificationBar(context);
				MainActivity.mp3player.seekTo(MainActivity.mp3player.getCurrentPosition() - 30000);
				MainActivity.mp3player.start();				
			}
			else if(playerKey.equals("play")){
				// Until a track has been prepared (a list selection or a first play), loads the
				// track at nextIndex from scratch; otherwise resumes the current one.
				if(MainActivity.itemclick.equals(false)){
					editor.putString("play", "play");
					editor.commit();
					editor.putString("prev", "next");
					editor.commit();
					MainActivity.mp3player.reset();
					MainActivity.bind = false;

					new NotificationBar(context);
					
					try {
						MainActivity.mp3player.setDataSource(MainActivity.trackpath.get(MainActivity.nextIndex));
						// The stream type must be set before prepare to take effect.
						MainActivity.mp3player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						MainActivity.mp3player.prepare();
						MainActivity.audioSessionId = MainActivity.mp3player.getAudioSessionId();

						 SharedPreferences sharedPreferences = context.getSharedPreferences("AudioSessionId", Context.MODE_PRIVATE);
					        SharedPreferences.Editor editor1 = sharedPreferences.edit();
					        // Saved so that NotificationVisualizer can attach its Visualizer to
					        // this player's session.
					        editor1.putInt("id", MainActivity.audioSessionId);
					        editor1.commit();
					} 
					catch (Exception ex) {
						   ex.getMessage();
						   editor.putString("play", "pause");
						   editor.commit();
						   new NotificationBar(context);
					}

				}
				else{
					editor.putString("play", "play");
					editor.commit();
					new NotificationBar(context);
					// start resumes from the position where the player was paused.
					MainActivity.mp3player.start();		
				}
			}
			else if (playerKey.equals("pause")){
				editor.putString("play", "pause");
				editor.commit();
				new NotificationBar(context);
				MainActivity.mp3player.pause();			
			}
			else if (playerKey.equals("cancel")){
			
			}

		}
		catch(Exception ex){
			// Any failure in a branch leaves the steps already done in place, including a "play"
			// value that was already committed.
			ex.getMessage();
		}
		
	}
	

}
