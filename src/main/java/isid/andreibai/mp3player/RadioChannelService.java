/*
 * Streams an internet radio URL read from shared preferences through one static MediaPlayer, and
 * reports its state to the rest of the app through several SharedPreferences files and toasts.
 * Each start command checks connectivity, prepares the player asynchronously, and starts playback
 * in the prepared callback. It then polls the stream's ICY metadata on a Timer: each tick runs a
 * Track AsyncTask that opens a second connection, reads past the audio bytes to the first metadata
 * block, and splits StreamTitle into artist and title for Mp3Fm's trackInfo view. When the stream
 * completes, the service either starts itself again or schedules a reconnect task.
 */
package isid.andreibai.mp3player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioChannelService extends android.app.Service {

    /**
     * One binder instance is returned to every client, and its getService hands back this running
     * service object.
     */
    private final IBinder binderSevice = new BinderSevice();
    String URL_RADIO;
    /**
     * Static, so it outlives a single start command; each online start releases the previous
     * player before creating a new one.
     */
    static MediaPlayer player;
    /**
     * Holds the connection last opened by executeToFetchData; onDestroy drops this reference.
     */
    static URLConnection con;
    /**
     * The most recent start id; the failure paths pass it to stopSelf.
     */
    static int startID;
    AudioManager manager;
    Track trackInfo;
    MediaRecorder mediaRecorder;
    MediaPlayer noConnectionSound, connectionBackSound;
    /**
     * Together with title, this is overwritten by getTrackDetails whenever a StreamTitle
     * containing '-' is parsed.
     */
    String artist = "";
    String title = "";
    /**
     * The last text shown for the track, kept static so it survives the Track task that set it.
     */
    static String Infotrack;
    NetworkInfo networkInfo;
    RadioChannelService radioService;
    /**
     * myTimer drives metadata polling every 5 s, and myTimerInternetConnection drives the 25 s
     * reconnect checks after the stream ends.
     */
    Timer noteTimer, binder, myTimer, myTimerInternetConnection;
    TimerTask trackInfoTask,noteTask,myTimerInternetConnectionTask;
    /**
     * Holds the latest connectivity result; the main thread and the reconnect timer thread both
     * write it.
     */
    Boolean checkInternet,checkInternetTimer;
    NetworkInfo WIFIInfo, MOBILEInfo;
    ConnectivityManager cm;
    ServiceConnection conn;


    @Override
    public void onCreate() {

        super.onCreate();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        // Clients cast the result to BinderSevice and call getService to reach this instance
        // directly.
        return binderSevice;
    }


    public class BinderSevice extends Binder{
        RadioChannelService getService(){
            return RadioChannelService.this;
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {

            try {
                /*Tells the UI the radio state: 4 when a start is requested, 2 once playing, 8 when stopped*/
                startID = startId;
                // commit writes synchronously, so the "start" value 4 is stored before any network
                // work begins.
                SharedPreferences sp = getApplicationContext().getSharedPreferences("StartRadio", MODE_PRIVATE);
                final SharedPreferences.Editor edit = sp.edit();
                edit.putInt("start", 4);
                edit.commit();
                /*Save the internId in case that is not possable to start playing.*/
                SharedPreferences sid = getApplicationContext().getSharedPreferences(
                        "ID", MODE_PRIVATE);
                SharedPreferences.Editor edi = sid.edit();
                // Saves the start id so that onDestroy and the reconnect task can stop this
                // particular start; -1 elsewhere means no id is saved.
                edi.putInt("id", startId);
                edi.commit();

                // Reads the system service through MainActivity.context, so that static must be
                // set before the service is started.
                manager = (AudioManager) MainActivity.context.getSystemService(Context.AUDIO_SERVICE);
                // These sound players are created again at the end of the method, and the
                // reconnect task reads the fields when it runs, so it plays the later pair.
                noConnectionSound = MediaPlayer.create(this, R.raw.sounds917communicationchannel);
                connectionBackSound = MediaPlayer.create(this, R.raw.sounds1068thecalling);
               // Task that checks the connection again and restarts the service once it is back
                myTimerInternetConnectionTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, which is why the variant that posts its
                        // toasts to the main thread is used here.
                        checkInternet=CHECKInternetStartService();
                        if(checkInternet.equals(true))
                        {

                            connectionBackSound.start();
                            // startService delivers a fresh onStartCommand with a new start id;
                            // cancelling the task afterwards stops further 25 s ticks.
                            startService(new Intent(RadioChannelService.this, RadioChannelService.class));
                            myTimerInternetConnectionTask.cancel();
                        }else {
                            SharedPreferences pref=getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            Integer compared=pref.getInt("id",-1);
                            // Stops the saved start only once, because the id is then reset to -1
                            // and later offline ticks skip this block, though they keep playing
                            // the no-connection sound.
                            if(compared!=-1) {
                                stopSelf(compared);
                                edit.putInt("id",-1);
                                edit.commit();
                            }
                            noConnectionSound.start();

                        }
                    }
                };

                //Start Radio
                /*If there is internet connection then play the channel URL saved in the preferences*/
                checkInternet=CHECKInternet();
                if(checkInternet.equals(true))
                {
                    SharedPreferences spc = getApplicationContext().getSharedPreferences("ChannelUrl", MODE_PRIVATE);
                    // Falls back to the literal "RADIO" when no URL was saved.
                    URL_RADIO = spc.getString("URL", "RADIO");
                    // A restart after the stream ended replaces the last start's player and polling.
                    if (player != null) {
                        player.release();
                    }
                    player = new MediaPlayer();
                    /*Start process for playing a track*/
                    try {

                        // Exceptions here are only printed and execution continues, so a bad
                        // source surfaces at the prepareAsync call below instead.
                        player.setDataSource(URL_RADIO);//The URL address

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {

                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    /*When we stream something over Internet (via an URI), MediaPlayer needs to buffer the data to be to able to
                    * start the playback as soon as possible. The buffering progress is reported here and ignored.*/

                    player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                        public void onBufferingUpdate(MediaPlayer player, int progress) {

                        }

                    });


                    try {
                        // Returns at once, and the callbacks arrive later on the main looper,
                        // after onStartCommand returns, so listeners set after this call still
                        // take effect.
                        player.prepareAsync(); // prepare async to not block main thread
                    } catch (Exception e) {
                        //when preparing the stream fails
                        SharedPreferences sessionPrefs = getApplicationContext().getSharedPreferences(
                                "AudioSessionId", MODE_PRIVATE);
                        SharedPreferences.Editor sessionEditor = sessionPrefs.edit();
                        sessionEditor.putInt("id", MODE_PRIVATE);
                        sessionEditor.commit();
                        Toast.makeText(getApplicationContext(), "RADIO_STARTING_PLAYING_Exception", Toast.LENGTH_LONG).show();
                        // reset and then release free the native player before this start id is
                        // stopped.
                        player.reset();
                        player.release();
                        stopSelf(startID);

                    }
                    // For a live stream, completion means the stream ended or the connection
                    // dropped.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        // restarts the service if the connection is up, otherwise checks the connection again every 25 sec
                        public void onCompletion(MediaPlayer mp) {
                            checkInternet=CHECKInternet();
                            if(checkInternet.equals(true))
                            {
                                startService(new Intent(RadioChannelService.this, RadioChannelService.class));
                            }else {

                                // Each completion creates a new Timer but reuses the same
                                // TimerTask; scheduling a task that is already scheduled or
                                // cancelled throws IllegalStateException, which the catch below
                                // swallows.
                                myTimerInternetConnection = new Timer();

                                // The first check runs after 1 s, and later checks follow every 25
                                // s.
                                try{myTimerInternetConnection.schedule(myTimerInternetConnectionTask,1000,25000);}
                                catch (Exception ex){ex.getMessage();}

                            }

                        }
                    });


                    try {
                        //starts playback once the stream is prepared

                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            public void onPrepared(MediaPlayer mp) {
                                try {
                                    // if the track cannot be started, the player is stopped and released
                                    player.start();
                                    SharedPreferences sp = getApplicationContext().getSharedPreferences("StartRadio", MODE_PRIVATE);
                                    final SharedPreferences.Editor edit = sp.edit();
                                    // Value 2 replaces the 4 written at the start, and the UI
                                    // reads it to tell that playback has begun.
                                    edit.putInt("start", 2);
                                    edit.commit();
                                    // The player's audio session id is published under
                                    // "AudioSessionId"/"id" only after playback has started.
                                    Integer audioSessionId = player.getAudioSessionId();

                                    SharedPreferences sid = getApplicationContext().getSharedPreferences(
                                            "AudioSessionId", MODE_PRIVATE);


                                    SharedPreferences.Editor edi = sid.edit();
                                    edi.putInt("id", audioSessionId);
                                    edi.commit();
                           /*Playing flag for the UI*/
                                    SharedPreferences spi = getApplicationContext().getSharedPreferences("isPlaying", MODE_PRIVATE);
                                    final SharedPreferences.Editor edis = spi.edit();
                                    edis.putBoolean("Playing",true );
                                    edis.commit();

                                    // Fetches metadata once right away instead of waiting for the
                                    // timer's first tick; trackInfoTask is already assigned by
                                    // then because onStartCommand has finished.
                                    trackInfoTask.run();
                                    Toast.makeText(getApplicationContext(), "RADIO_STARTING", Toast.LENGTH_LONG).show();


                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "RADIO_STARTING_PLAYING_Exception", Toast.LENGTH_LONG).show();
                                    player.stop();
                                    player.release();
                                    stopSelf(startID);
                                }

                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "RADIO_STARTING_PLAYING_Exception", Toast.LENGTH_LONG).show();
                        player.stop();
                        player.release();
                        stopSelf(startID);

                    }




                    //Show the track METADATA name
                    trackInfoTask = new TimerTask() {

                        @Override
                        public void run() {


                            trackInfo = new RadioChannelService.Track();
                            trackInfo.execute(new String[]{URL_RADIO});

                        }

                    };
                    //check the metadata every 5 sec.
                    if (myTimer != null) {
                        // Cancels the previous start's timer so that restarts do not stack several
                        // polling loops.
                        myTimer.cancel();
                    }
                    myTimer = new Timer();
                    // Fixed-delay schedule on the timer's thread: the first run comes after 1 s,
                    // then one every 5 s, and each run only launches an AsyncTask.
                    myTimer.schedule(trackInfoTask, 1000, 5000);


                }


            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), "RADIO_STARTING_PLAYING_Exception", Toast.LENGTH_LONG).show();
                player.stop();
                player.release();
                stopSelf(startID);
            }

        noConnectionSound = MediaPlayer.create(this, R.raw.sounds917communicationchannel);
        connectionBackSound = MediaPlayer.create(this, R.raw.sounds1068thecalling);


        // Returns Service's default start mode, which on current target levels is START_STICKY, so
        // the system may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // stops the radio if a start id was saved
        SharedPreferences sid = getApplicationContext().getSharedPreferences(
                "ID", MODE_PRIVATE);

        // A value of -1 means no start is recorded, for example after the reconnect task cleared
        // it, and then nothing is torn down.
        Integer id = sid.getInt("id", -1);
        // player and the polling are stopped only when a start id was saved and they were made.
        if (id != -1) {
            if (player != null) {
                try {
                    // stop throws IllegalStateException when the player never reached a started or
                    // prepared state; catching it lets release still run.
                    player.stop();
                } catch (IllegalStateException e) {
                    e.getMessage();
                }
                player.release();
            }
            if (myTimer != null) {
                myTimer.cancel();
            }
            myTimer = null;
            con = null;
            // Cancelling both the timer and the task ensures no further metadata tick is launched.
            if (trackInfoTask != null) {
                trackInfoTask.cancel();
            }
            /*Tells the UI the radio state: 8 when stopped*/
            SharedPreferences sp = getApplicationContext().getSharedPreferences("StartRadio", MODE_PRIVATE);
            final SharedPreferences.Editor edit = sp.edit();
            // Value 8 marks the radio as stopped for the UI, and the Playing flag below is cleared
            // to match.
            edit.putInt("start", 8);
            edit.commit();
            /*Playing flag for the UI*/
            SharedPreferences spi = getApplicationContext().getSharedPreferences("isPlaying", MODE_PRIVATE);
            final SharedPreferences.Editor edis = spi.edit();
            edis.putBoolean("Playing", false);
            edis.commit();
            Toast.makeText(getApplicationContext(), "RADIO_STOPPED", Toast.LENGTH_LONG).show();
            stopSelf(id);
        }
    }


    public Boolean CHECKInternet() {
        // Only the active network decides the result; the Wi-Fi and mobile lookups just fill their
        // fields.
        cm = (ConnectivityManager) MainActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            WIFIInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception ex) {
            ex.getMessage();
        }
        try {
            MOBILEInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception ex) {
            ex.getMessage();
        }
        try {
            // If this lookup throws, networkInfo keeps the value from the previous check.
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.getMessage();
        }

        if (networkInfo == null || !networkInfo.isConnected()) {
            // Shows a toast directly, so this variant is called from the main thread, as
            // onStartCommand and onCompletion are.
            Toast.makeText(getApplicationContext(), "ERROR_INTERNET_CONNECTION", Toast.LENGTH_LONG).show();
             return false;
        }else return true;

    }
    /**
     * Runs the same connectivity test as CHECKInternet but can be called from the reconnect Timer
     * thread, because both of its toasts reach the main thread indirectly.
     */
    public Boolean CHECKInternetStartService() {
        cm = (ConnectivityManager) MainActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            WIFIInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception ex) {
            ex.getMessage();
        }
        try {
            MOBILEInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception ex) {
            ex.getMessage();
        }
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.getMessage();
        }

        if (networkInfo == null || !networkInfo.isConnected()) {
            // doInBackground only returns the message; the task exists so that onPostExecute can
            // show the offline toast on the main thread.
            AsyncTask<String, Void, String> ERROR= new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {
                    return "ERROR_INTERNET_CONNECTION"; }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
            };
            ERROR.execute();
            return false;
        }else {
            // Posts the online toast through MainActivity.mainActivity, so that activity reference
            // must be set.
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "INTERNET_CONNECT", Toast.LENGTH_LONG).show();
                }
            });
            return true;
        }

    }


    // parses the ICY metadata into key/value pairs
    public static Map<String, String> parsingMetadata(String metaString) {

        Map<String,String> m = new HashMap<String,String>();
        // For "StreamTitle='A - B';StreamUrl='';" the parts are "StreamTitle='A - B'",
        // "StreamUrl=''" and a trailing empty string, which yields {StreamTitle: "A - B",
        // StreamUrl: ""}.
        String[] metaParts = metaString.split(";");
        // Keys must be letters only and values must contain no quote; because the split happens
        // first, a value holding ';' is cut apart and then fails this pattern.
        Pattern p = Pattern.compile("^([a-zA-Z]+)=\\'([^\\']*)\\'$");
        Matcher matcher;

         for ( int i = 0; i < metaParts.length; i++ ) {
            matcher = p.matcher(metaParts[i]);
            if ( matcher.find() ) {
                // A repeated key keeps its last value, and parts that do not match, including
                // empty ones, are dropped.
                m.put(matcher.group(1), matcher.group(2));
            }
        }

        return m;
    }

    /**
     * Each instance fetches metadata for one URL off the main thread, then updates the display on
     * the main thread in onPostExecute.
     */
    public class Track extends AsyncTask<String, Void, String> {
        ParsingHeaderData.TrackData trackData;
        ArrayList<String> track = new ArrayList<String>();

        @Override
        protected String doInBackground(String... urlString) {

            try {

                // With the default "RADIO" URL this throws MalformedURLException, so trackData
                // stays null and onPostExecute changes nothing.
                URL url = new URL(urlString[0]);
                ParsingHeaderData streaming = new ParsingHeaderData();
                trackData = streaming.getTrackDetails(url);
                Toast.makeText(getApplicationContext(), urlString[0], Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always reports "true"; whether the fetch succeeded is judged from trackData instead.
            return "true";
        }


        @Override
        protected void onPostExecute(String result) {
            if (result.equals("true") && trackData != null) {

                track.clear();
                track.add(trackData.artist);
                track.add(trackData.title);

                // Both fields start as empty strings in TrackData, so the equals calls are safe
                // and are true when no usable StreamTitle was found.
                if (trackData.artist.equals("") && trackData.title.equals("")) {
                    Mp3Fm.trackInfo.setText("[No track info]");

                    Infotrack = "[No track info]";
                } else {
                    // ArrayList.toString formats the pair, so artist "Foo" and title "Bar" display
                    // as "[Foo, Bar]".
                    Mp3Fm.trackInfo.setText(track.toString());

                    Infotrack = track.toString();
                }
            }

            super.onPostExecute(result);
        }
    }


    public class ParsingHeaderData {


        protected URL streamUrl; //URL
        private InputStream stream = null;
        private List<String> headerList;
        private Map<String, String> metadata;
        private TrackData trackData;

        /**
         * Always returns a new, non-null TrackData; it keeps empty strings when no metadata, no
         * StreamTitle, or no '-' is found.
         */
        public TrackData getTrackDetails(URL streamUrl){

            trackData = new TrackData();

            setStreamUrl(streamUrl);

            String streamHeading = "";
            try{

                metadata = executeToFetchData();

                if(metadata != null){

                    if(metadata != null & metadata.containsKey("StreamTitle")){
                        streamHeading = metadata.get("StreamTitle");
                    }

                    // Splits at the first '-': "Daft Punk - One More Time" gives "Daft Punk" and
                    // "One More Time", while "A-ha - Take On Me" gives "A" and "ha - Take On Me".
                    if (!TextUtils.isEmpty(streamHeading) && streamHeading.contains("-")){

                        String strArtist = streamHeading.substring(0, streamHeading.indexOf("-"));
                        trackData.artist = strArtist.trim();
                        // Also copies the values into the service's artist and title fields.
                        artist = strArtist.trim();

                    }

                    if(!TextUtils.isEmpty(streamHeading) && streamHeading.contains("-")){

                        String strTitle = streamHeading.substring(streamHeading.indexOf("-") + 1);
                        trackData.title = strTitle.trim();
                        title = strTitle.trim();
                    }

                }

            }catch (Exception ex){
                ex.printStackTrace();
            }

            return trackData;
        }

        private Map<String, String> executeToFetchData() throws IOException {

            int offSet = 0;
            int metaInt = 0;
            // Starts at the largest possible block, 255 units of 16 bytes, until the real length
            // byte is read.
            int metaDataLength = 16*255;
            StringBuilder metadataResult = new StringBuilder();

            try{


                con = streamUrl.openConnection();

                // Under the ICY convention, this header asks the server to interleave metadata
                // blocks into the audio, and the server answers with icy-metaint, the number of
                // audio bytes between blocks.
                con.setRequestProperty("Icy-MetaData", "1");
                con.connect();

                Map<String, List<String>> headers = con.getHeaderFields();

                stream = con.getInputStream();

                if(!headers.containsKey("icy-metaint")){
                    return null;
                }
                else{
                    headerList = headers.get("icy-metaint");
                    if(headerList == null){
                        return null;
                    }else{
                        if(headerList.size() > 0){
                            String metaIntString = headers.get("icy-metaint").get(0);

                            // A non-numeric value throws NumberFormatException, which the catch
                            // below absorbs, and the method then returns the null that
                            // setStreamUrl left.
                            metaInt = Integer.parseInt(metaIntString);

                            offSet = metaInt;
                            // An interval of 0 means the server does not interleave metadata, so
                            // there is no block to read.
                            if (offSet == 0){
                                return null;
                            }

                        }else{
                            return null;
                        }
                    }
                }

                int count = 0;

                // reads up to the end of the first metadata block after the audio offset
                while (true) {

                    // Reads one byte at a time; at end of stream the loop stops and keeps whatever
                    // text was collected.
                    int nextByte = stream.read();

                    if (nextByte == -1){
                        break;
                    }

                    count++;

                    boolean isMetaData = false;

                    if (count == offSet +1) {
                        // The byte right after the audio bytes gives the block length in 16-byte
                        // units; a value of 0 makes the loop break at this same count with empty
                        // text, which parses to an empty map.
                        metaDataLength = nextByte * 16;
                    }

                    // Bytes counted from offSet+2 up to offSet+1+metaDataLength are kept as
                    // metadata text, so the loop stops right after the first metadata block. With
                    // icy-metaint 16000 and a length byte of 2, the block is 32 bytes, counts
                    // 16002 to 16033 are collected, and the loop breaks at count 16033.
                    if (count > offSet +1 && count <= offSet + 1 + metaDataLength) {
                        isMetaData = true;
                    } else {
                        isMetaData = false;
                    }

                    // Zero bytes pad the block and are left out of the text.
                    if (isMetaData && nextByte != 0) {
                        // Each byte is cast to a char separately.
                        metadataResult.append((char)nextByte);
                    }

                    if (count > offSet +metaDataLength) {
                        break;
                    }
                }

                metadata = parsingMetadata(metadataResult.toString());


                stream.close();
            }catch(Exception ex){
                if (ex != null && ex.equals(null)) {
                    Log.e("Error", ex.getMessage());
                }
            }finally{
                if (stream != null) {
                    // The finally block closes the stream even when an exception skipped the close
                    // inside the try.
                    stream.close();
                }
            }

            // Returns null when an exception struck before parsing, because setStreamUrl cleared
            // metadata beforehand.
            return metadata;
        }


        public URL getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(URL streamUrl) {
            // Clearing metadata here keeps a failed fetch from returning the map of a previous
            // call.
            metadata = null;
            this.streamUrl = streamUrl;
        }

        /**
         * Holds one parsed heading; both fields default to empty strings, so callers can compare
         * them without a null check.
         */
        public class TrackData{

            public String artist;
            public String title;

            public TrackData(){
                artist = "";
                title = "";
            }
        }





}
}
