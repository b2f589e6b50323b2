/*
 * Lists MP3 files from the MediaStore and from an mp3playerRecords folder on external storage,
 * then registers a tapped file as a track of the album whose name and cover were set in AddAlbum.
 * onCreate reads the current album ids, gathers track paths into parallel lists and shows them
 * through AddFilesAdapter. A tap records the chosen path and offers a dialog whose button copies
 * the file into the records folder and takes the artist from the ID3 tag or from the file name. It
 * then calls setAlbumArt, which inserts an album-art row and an audio row into the MediaStore, and
 * getAlbums, which rewrites the cover of every album with that name. Most steps pass data through
 * instance fields such as trackpathadding, artists, nextId and album_ID rather than through
 * arguments, so these calls must run in the order the click handler uses.
 */
package isid.andreibai.mp3player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.provider.DocumentFile;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

/**
 * Static fields keep their values for as long as the process lives, so ids such as nextAlbumId
 * carry over between instances. Instance fields serve as shared scratch state between the click
 * handler and the helper methods.
 */
public class AddFileAlbum extends Activity {
	
	/**
	 * Holds the application context, set in onCreate; getAlbumCover uses it to reach the content
	 * resolver.
	 */
	static Context context;
	/**
	 * Holds the running instance; the click handler uses it as the owner of the AlertDialog.
	 */
	static Activity mainActivity;
	static String mediaCardPath;
	static MediaCard mediaCard;
	static Boolean starttrack=false;
	static Boolean startfm=false;
	static Boolean sliding=false;
	/**
	 * Holds the largest album id seen so far. getAlbumId and setAlbumArt raise it from MediaStore
	 * rows, and setAlbumArt then replaces it with the id of the art row it inserts.
	 */
	static Integer nextAlbumId=0;
	/**
	 * Set by getAlbumId. It is appended to the copied file name in the bracket case and is written
	 * as the album id by updateTrack and addTrack.
	 */
	static Integer album_ID;
	static Integer audioSessionId;
	static PowerManager mPowerManager;
    static WindowManager mWindowManager;
    static PowerManager.WakeLock mWakeLock;
	Integer AlbumId;
	Context ApplicationContext;
	RelativeLayout relativeLayout;
	RelativeLayout contentLayout;
	OutputStream ArtOutputStream;
	OutputStream outputStream;
	LinearLayout linearLayout0;
	Runnable runnableEq;
	TextView trackInfo;
	ImageView ffwd;
	ImageView rev;
	TextView time;
	TextView time_current;
	ImageView pause;
	ImageView play;
	ImageView next;
	ImageView prev;
	ImageView imageView2;
	Resources resources;
	Handler handlerEq;
	ContentProviderClient contentProviderClient;
	SQLiteDatabase sqLiteDatabase;
	SQLiteOpenHelper sqLiteOpenHelper;
	/**
	 * albumName, albumID and artPath are appended together by getAlbums, one entry per matching
	 * album row; getAlbums clears only albumName and albumLogo.
	 */
	ArrayList<String> albumName=new ArrayList<String>();
	ArrayList<Integer> albumID=new ArrayList<Integer>();
	ArrayList<Bitmap> albumLogo=new ArrayList<Bitmap>();
	ArrayList<String> artPath=new ArrayList<String>();
	Uri newUri=null;
	Uri newUri0=null;
	Bitmap trackPicture=null;
	/**
	 * arrayTrackId, arraymediaAlbumId, arrayalbum, arrayartists and arraytrackpathadding gain one
	 * entry each for every MediaStore row that getTrack keeps. getMediaTrack then appends folder
	 * files to arraytrackpathadding and arrayalbum alone, so arrayTrackId covers only the first
	 * part of the list.
	 */
	ArrayList<Integer> arrayTrackId=new ArrayList<Integer>();
	ArrayList<Integer> arraymediaAlbumId=new ArrayList<Integer>();
	ArrayList<String> arrayalbum=new ArrayList<String>();
	ArrayList<String> arrayartists=new ArrayList<String>();
	ArrayList<String> arraytrackpathadding=new ArrayList<String>();
	Integer index=null;
	String recordname=null;
	String album=null;
	String trackpathadding=null;
	String artists=null;
	Integer mediaAlbumId=null;
	Integer trackIdadding=null;
	/**
	 * Maps a filesystem path from trackpath to the document uri of the file with the same name;
	 * getMediaTrackUri fills it and getTrackPictureAll reads it.
	 */
	ArrayMap<String,Uri> trackUriByPath=new ArrayMap<String,Uri>();
	/**
	 * Filled by getTrack0 or getTrack1; it sets the loop length in getMediaTrackUri,
	 * getTrackPictureMedia, getTrackPictureAll, getCoverArt and getAlbumCover.
	 */
	ArrayList<String> trackpath=new ArrayList<String>();
	/**
	 * trackname and tracksize get one entry from List for each entry of arraytrackpathadding,
	 * which keeps them aligned with the adapter's other lists.
	 */
	ArrayList<String> trackname=new ArrayList<String>();
	ArrayList<Bitmap> trackpicture=new ArrayList<Bitmap>();
	ArrayList<Long> tracksize=new ArrayList<Long>();
	MediaPlayer mp3player=new MediaPlayer();
	File record;
	String trackpathId=null;
	String album_Name;
	String addalbum;
	File recordFile;
	File recordTempFile;
	Menu menu;
	Boolean wakelock=false;
	Handler playHandler=new Handler();
	String Image;
	Integer selectedPosition=0;
	ListView listview;
	File recordImages;
	File recordImagesFile;
	ArrayList<String> nameImages=new ArrayList<String>();
	ArrayList<String> pathImages=new ArrayList<String>();
	ArrayList<String> pathImagesMedia=new ArrayList<String>();
	/**
	 * Holds the largest audio _ID seen. setAlbumArt resets it to 0 and adds one after scanning,
	 * while getTrackId keeps whatever value it already has.
	 */
	Integer nextId=0;
	ArrayList<Bitmap> channelLogo=new ArrayList<Bitmap>();
	Bitmap bitmap;
	Bitmap bitmap2;
	Bitmap bitmapplay;
	SeekBar mediacontroller_progress;
	byte[] byteArray;
	LinearLayout linearLayout;
	Integer type;
	Integer windowwidth;
    Integer windowheight;
    Integer windowdensity;
	Float xdpi;
	Integer densitydefault;
	Bitmap resize2;
	Bitmap songNull;
	ArrayList<DocumentFile> createImageMedia=new ArrayList<DocumentFile>();
	/**
	 * getCoverArt and getAlbumCover read it at the same index as trackpath, so it needs at least
	 * trackpath.size() entries; otherwise get throws IndexOutOfBoundsException.
	 */
	ArrayList<Integer> albumIdList=new ArrayList<Integer>();
	ArrayList<String> albumPathList=new ArrayList<String>();
	Integer album_id=0;
	/**
	 * Request code kept for storage permission requests; checkPermission is given its code by the
	 * caller instead.
	 */
	private Integer STORAGE_REQUEST_CODE=8;
	DocumentFile documentFilecreate;
	String trackData;
    Integer trackid;
    String trackAlbumName;
    ArrayList<Uri> trackUri=new ArrayList<Uri>();
	/**
	 * Read only by setAlbumArt. While it is 0, the step after the track scan always adds one to
	 * nextId.
	 */
	Integer findnextId=0;
	Uri newTrackUri;
	Integer trackId;
	/**
	 * Row count returned by the update in updateTrack; a value above zero triggers the toast.
	 */
	Integer update;
	/**
	 * setAlbumArt stores here the largest album id found before it adds one.
	 */
	Integer detection;
	NavigationView navigationView;
	Bitmap picture;
	LinearLayout nav_bar;
	LinearLayout nav_bar_drawable;
	DocumentFile imagesMedia;
	DocumentFile recordImagesMedia;
	DocumentFile recordImagesFileMedia;
	DocumentFile recordMedia;
	String tagartist;
	String track;
	Bitmap albumCover;
	Integer duration;
	Integer current;
	Boolean createImage;
	Integer albumId;
	String albumpath;
	File ArtPath;
	/**
	 * Adapter built in onCreate from trackname, tracksize, arrayalbum and arraytrackpathadding,
	 * whose lengths must match index for index.
	 */
	AddFilesAdapter mp3ListAdapter;
	AlbumsList albumsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById, or each lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfilesalbum);
		context = this.getApplicationContext();
		this.ApplicationContext=this.getApplicationContext();
		mainActivity=this;
		listview=(ListView)this.findViewById(R.id.listview);
		// The album name is read once from AddAlbum's static field. setAlbumArt matches existing
		// tracks against addalbum and writes album_Name into the new row, and both hold this
		// value.
		album_Name=AddAlbum.album_Name;
		this.addalbum=AddAlbum.album_Name;
		// setAlbumArt and getAlbums compress this bitmap into the album art, so AddAlbum must set
		// it before this screen opens.
		this.albumCover=AddAlbum.albumCover;
		linearLayout = (LinearLayout)this.findViewById(R.id.linearLayout);
	    relativeLayout = (RelativeLayout)this.findViewById(R.id.content_main);
		contentLayout = (RelativeLayout)this.findViewById(R.id.content_main);
		context=this.getApplicationContext();
		mainActivity=this;
		trackpicture.clear();
	    arraytrackpathadding.clear();
	    trackname.clear();
	    // Screen size, density and horizontal dpi are read so that the background can be scaled to
	    // the window.
	    DisplayMetrics metrics=new DisplayMetrics();
	    Display d=getWindowManager().getDefaultDisplay();
	    d.getMetrics(metrics);
	    this.windowwidth=metrics.widthPixels;
	    this.windowheight=metrics.heightPixels;
	    this.windowdensity=metrics.densityDpi;
	    this.xdpi=metrics.xdpi;
	    this.densitydefault=DisplayMetrics.DENSITY_DEFAULT;
	    Bitmap bitmap2=BitmapFactory.decodeResource(getResources(),R.drawable.background);
	    // Each side shrinks by 60 pixels scaled by xdpi over the 160 dpi default. For example, at
	    // 1080 by 1920 with xdpi 320, the factor is 2.0, so the bitmap becomes 960 by 1800.
	    final Bitmap resize2=Bitmap.createScaledBitmap(bitmap2,windowwidth-(int)((xdpi/densitydefault)*60),windowheight-(int)((xdpi/densitydefault)*60),false);
	    // Paints the scaled bitmap at the top-left corner. Alpha and colour filters are ignored,
	    // and the opacity is reported as unknown.
	    Drawable drawable2 = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
		    canvas.drawBitmap(resize2,0,0, null);
			}
			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter colorfilter) {
			}

			@Override
			public int getOpacity() {
				return PixelFormat.UNKNOWN;
				}
			};
		this.linearLayout.setBackground(drawable2);
		// The requests are asynchronous, so the queries that follow run without waiting for the
		// user's answer.
		this.checkPermission(4);
		// album_ID must be known before any tap, because the bracket rename and the track writes
		// use it.
		this.getAlbumId();
		arraytrackpathadding.clear();
	    trackname.clear();
	    trackpicture.clear();
	    tracksize.clear();
	    // MediaStore tracks enter the lists first, so list positions from 0 up to
	    // arrayTrackId.size() minus one belong to MediaStore rows.
	    this.getTrack();
	    File mediacard=new File(Environment.getExternalStorageDirectory().toString());
	    String mediaCardPath=mediacard.getAbsolutePath();
		// Every .mp3 found under this folder, at any depth, is appended after the MediaStore
		// tracks.
		String mp3AddFiles=mediaCardPath+"/mp3playerRecords";
		this.getMediaTrack(mp3AddFiles);
        // Builds a display name and a size for each collected path before the adapter is created.
        this.List();
        mp3ListAdapter=new AddFilesAdapter(getApplicationContext(),trackname,tracksize,arrayalbum,arraytrackpathadding);
        listview.setAdapter(mp3ListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            	selectedPosition=position;
            	// For a folder file, the position lies past the end of arrayTrackId, so the second
            	// get throws. trackpathadding is already set because it is assigned first, while
            	// trackIdadding keeps its previous value.
            	try{
            	trackpathadding=arraytrackpathadding.get(position);
            	trackIdadding=arrayTrackId.get(position);
            	}
            	catch(Exception e){e.getMessage();}
            	// Runs the copy, the artist lookup and the MediaStore registration for the path
            	// saved by the tap.
            	DialogInterface.OnClickListener addButtonListener = new DialogInterface.OnClickListener() {
   		    	 public void onClick(DialogInterface dialog, int which){
   		    		// copy the chosen file into the records folder before registering it
   		    		new File(Environment.getExternalStorageDirectory(),"mp3playerRecords").mkdirs();
   		    		recordFile=new File(trackpathadding);
                	String recordPath=recordFile.getPath();
    		   		// A "[" in the path marks the bracketed naming form.
    		   		Integer indexBracket=recordPath.indexOf("[");
    		   		// The album id is placed just before ".mp3"; for example, "[Queen-Song].mp3"
    		   		// with album_ID 12 becomes "[Queen-Song]12.mp3". The name must contain ".mp3",
    		   		// or substring receives -1 and throws.
    		   		if(indexBracket!=-1){
                	    String recordname=recordFile.getName();
                	    Integer index=recordname.indexOf(".mp3");
                	    String start=recordname.substring(0,index);
                	    String end=".mp3";
                	    String ID=album_ID.toString();
                	    recordname=start.concat(ID).concat(end);
     					File TempPath=new File(new File(Environment.getExternalStorageDirectory().toString()).getAbsolutePath() +"/mp3playerRecords");
     			    	recordTempFile=new File(TempPath,(recordname));
     					// createNewFile returns false when the target already exists. No copy is
     					// then made, and trackpathadding keeps the source path.
     					try{
     				    	if(recordTempFile.createNewFile())
     				    	{
     				   	    	if(copy(recordFile,recordTempFile)){
     				   	    		trackpathadding=recordTempFile.getPath();
     				   	    	}
     				    	}
     					}
     					catch(IOException e){
     						e.printStackTrace();
     					}
    		   		}
    		   		else{String path=recordFile.getPath();
         	                String recordname=recordFile.getName();
         	                Integer index=path.indexOf(".mp3");
         	                String start=path.substring(0,index);
          					File TempPath=new File(new File(Environment.getExternalStorageDirectory().toString()).getAbsolutePath() +"/mp3playerRecords");
          			    	recordTempFile=new File(TempPath,(recordname));
          					try{
          				    	if(recordTempFile.createNewFile())
          				    	{
          				   	    	if(copy(recordFile,recordTempFile)){
          				   	    		trackpathadding=recordTempFile.getPath();
          				   	    	}
          				    	}
          					}
          					catch(IOException e){
          						e.printStackTrace();
          					}
    		   		}
    		   		// recordFile now points to the copy if the copy succeeded, and to the source
    		   		// file otherwise.
    		   		recordFile=new File(trackpathadding);
    		   		// without an artist tag, take the artist from the file name
                	if(!tagFile(recordTempFile)){
                	try{
                	    // For bracketed names, the artist is the text from the second character up
                	    // to the first "/", "," or "-", which assumes the name starts with "[".
                	    // For example, "[Queen-Song].mp3" gives "Queen".
                	    String fileName=recordFile.getName();
                	    Integer index=fileName.indexOf("[");
                	    if(!index.equals(-1)){
       	                    int indexSlash=fileName.indexOf("/");
       	                      								if(indexSlash!=-1){
       	                      								AddFileAlbum.this.artists=fileName.substring(1, indexSlash);
       	                      								}
       	                      								else{
       	                      								     int indexComma=fileName.indexOf(",");
       	                      								     if(indexComma!=-1){
       	                      								    	 AddFileAlbum.this.artists=fileName.substring(1, indexComma);
       	                      								     }
       	                      								     else{
       	                      								    	 int indexDash=fileName.indexOf("-");
       	                      								    	 if(indexDash!=-1){
       	                      								    		AddFileAlbum.this.artists=fileName.substring(1, indexDash);
       	                      								    	 }
       	                      								     }
       	                      								}
                	    }
   		    		   		else{
   		    					 Integer indexComma=fileName.indexOf(",");
   		    					 if(!indexComma.equals(-1)){
   		    			        AddFileAlbum.this.artists=fileName.substring(0, indexComma);
   		    					 }
   		    					 else{
   		    						 Integer indexDash=fileName.indexOf("-");
   		    						 if(indexDash.intValue()!=-1){
   		    							 AddFileAlbum.this.artists=fileName.substring(0, indexDash);
   		    						 }
   		    						 else{
   		    							 Integer indexUnderscore=fileName.indexOf("_");
   		    							 if(indexUnderscore.intValue()!=-1){
   		    								 AddFileAlbum.this.artists=fileName.substring(0, indexUnderscore);
   		    							 }
   		    							 else{
   		    								 Integer indexColon=fileName.indexOf(":");
   		    								 if(indexColon.intValue()!=-1){
   		    									AddFileAlbum.this.artists=fileName.substring(0, indexColon);
   		    								 }
   		    								 else{
   		    									 Integer indexMp3=fileName.indexOf(".mp3");
   		    									 if(indexMp3.intValue()!=-1){
   		    										AddFileAlbum.this.artists=fileName.substring(0, indexMp3);
   		    									 }
   		    								 }
   		    							 }
   		    						 }
   		    					 }
   		    			 }
    		   		}   			
    		    		catch(Exception e){e.getMessage();}	
                	}
                	else{
                		// tagFile has already copied tagartist into artists when it returned true,
                		// so this assignment leaves the same value.
                		AddFileAlbum.this.artists=tagartist;
                	}
					// setAlbumArt's only return statement returns true, so getAlbums runs each
					// time the loop in setAlbumArt finishes.
					if(setAlbumArt())
					{
						getAlbums();
					}
   		    	 }
   		     };
		// The dialog has just one button, the negative one, which carries the add action. Closing
		// the dialog any other way adds nothing.
		new AlertDialog.Builder(AddFileAlbum.mainActivity).setTitle("Выберите действие").setMessage("Выберите действие, для файлов просто копированных в директорию выберите Добавить. Просматривает внутреннию память и медиа записи").setNegativeButton("Добавить",addButtonListener).show();
       }
      });
	}
	
	/**
	 * Loops until an album-art row and an audio row have both been inserted. Each pass rescans the
	 * MediaStore for the largest track and album ids, creates a fresh art file, inserts the art
	 * row and writes the cover into it, then inserts the track row for trackpathadding.
	 */
	public Boolean setAlbumArt(){
		nextId=0;
		mediaAlbumId=0;
		newUri=null;
		// retry until both the album art row and the track row are inserted
		while(newUri==null){
			// Finds the largest audio _ID. For example, rows with ids 5, 9 and 7 leave nextId at
			// 9.
			String[] trackColumns=new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DATA};
			Cursor trackCursor=this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,trackColumns,null,null,null);
			if(trackCursor!=null){
				if(trackCursor.getCount()>0){
					if(trackCursor.moveToFirst()){
						do{
							if(trackCursor.getColumnIndex(MediaStore.Audio.Media.DATA)!=-1){
								try{
									trackid=trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
									trackData=trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
									if(nextId<=trackid){
										nextId=trackid;
									}	
							}
							catch(Exception e){e.getMessage();}
							}
						}while(trackCursor.moveToNext());	
					}
				}
			}
			trackCursor.close();
			// findnextId is 0 here, so nextId goes from 9 to 10 in that example.
			if(findnextId.equals(0)){nextId++;}
			else if(findnextId<=nextId){
				nextId++;
			}
			// nextAlbumId keeps its earlier value as a floor, because the scan only raises it. It
			// therefore ends as the larger of that value and the biggest album _ID.
			String[] albumColumns=new String[]{MediaStore.Audio.Albums._ID,MediaStore.Audio.Albums.ALBUM_ART};	
          	Cursor albumCursor=this.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,albumColumns,null,null,null);
          	if(albumCursor!=null){
          		if(albumCursor.getCount()>0){
          			if(albumCursor.moveToFirst()){
          				do{
          					if(albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID)!=-1){
          						try{
          							AlbumId = albumCursor.getInt(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
          				              if(nextAlbumId<=AlbumId)
          				              {
         				            	  nextAlbumId=AlbumId;
         				              }
          						}
          						catch(Exception e){e.getMessage();}
	          				       }
          			        }while(albumCursor.moveToNext());  
          		        }  
                  }
            }
            albumCursor.close();
            detection=nextAlbumId;
            nextAlbumId=nextAlbumId+1;
            // The file name comes from the current time in milliseconds, so each pass of the loop
            // creates a new art file.
            Long timeStamp=System.currentTimeMillis();
            String ART=Environment.getExternalStorageDirectory().toString()+"/Android/data/com.android.providers.media/albumthumbs/" + timeStamp.toString();
            ArtPath=new File(ART);
		    if(!ArtPath.exists()){
		    	try{
		    		ArtPath.createNewFile();
		    	}
		    	catch(Exception e){e.getMessage();}
		    }
            // The art row links the new album id to the empty file path just created.
            ContentValues values=new ContentValues();
    		values.put("album_id",nextAlbumId);
    		values.put(MediaStore.MediaColumns.DATA,ART);
    		this.getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            // A null uri means the insert failed. The empty file is then deleted, and the rollback
            // below clears both uris so that the loop runs again.
            newUri=this.getContentResolver().insert(sArtworkUri,values);
            if(newUri==null){ArtPath.delete();}
				else{
					Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,newUri); 
					sendBroadcast(intent);
				    // The album id becomes the last path segment of the returned uri; for example,
				    // ".../albumart/57" gives 57.
				    Long newId=ContentUris.parseId(newUri);
				    nextAlbumId=newId.intValue();
				    ContentResolver res=this.getContentResolver();
					try{
						 ArtOutputStream=res.openOutputStream(newUri,"w");
				       }
					    catch(FileNotFoundException e){e.getMessage();}
					 try{ 
					   // The cover is written as a JPEG at quality 100 through the provider's
					   // stream for the new row.
					   this.albumCover.compress(Bitmap.CompressFormat.JPEG,100,ArtOutputStream);
			           this.ArtOutputStream.close();
			           }
				     catch(IOException e){e.getMessage();}  
					    // Starts from the new album id and is replaced by the album_id of any
					    // track whose album equals addalbum and whose id is not above nextAlbumId.
					    // The last such row in cursor order wins.
					    mediaAlbumId=nextAlbumId;	
					    String[] albumTrackColumns=new String[]{MediaStore.Audio.Media.ALBUM_ID,MediaStore.Audio.Media.ALBUM};
					    Cursor albumTrackCursor=this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,albumTrackColumns,null,null,null);
						 if(albumTrackCursor!=null){
				              		if(albumTrackCursor.getCount()>0){
				              			if(albumTrackCursor.moveToFirst()){
				              				do{
				              					if(albumTrackCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)!=-1){
				              						try{
				              							trackid = albumTrackCursor.getInt(albumTrackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
				              							// A row with a null album throws on equals; the
				              							// catch skips that row only.
				              							trackAlbumName=albumTrackCursor.getString(albumTrackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));  
				              				              if(trackid<=nextAlbumId&&trackAlbumName.equals(this.addalbum))
				              				              {
				              				            	  mediaAlbumId=trackid;
				              				              }
				              						}
				              						catch(Exception e){e.getMessage();}
				              				       }
				              			        }while(albumTrackCursor.moveToNext());  
				              		        } 
				              	} 
						 }
				              albumTrackCursor.close();
				              // The track row uses nextId as its _ID and the new album id, and
				              // sets both album and title to album_Name. Keys that are put more
				              // than once simply overwrite the earlier value.
				              ContentValues values0=new ContentValues();
							  values0.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
							  values0.put(MediaStore.Audio.Media.TITLE,this.album_Name);
							  values0.put(MediaStore.Audio.Media.ARTIST,this.artists);									
							  values0.put(MediaStore.Audio.Media._ID,nextId);
							  values0.put(MediaStore.Audio.Media.ALBUM_ID,nextAlbumId);
							  values0.put("album_id",nextAlbumId);
							  values0.put(MediaStore.Files.FileColumns.DATA,this.trackpathadding);
							  values0.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
							  values0.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
							  values0.put(MediaStore.MediaColumns.MIME_TYPE,"audio/mp3");
							  values0.put(MediaStore.Files.FileColumns.DATA,this.trackpathadding);
							  // File.length returns 0 when the path does not exist, so a missing
							  // copy is stored with size 0.
							  values0.put("_size",new File(this.trackpathadding).length());
							  values0.put("is_ringtone",false);
							  values0.put(MediaStore.Audio.Media.IS_NOTIFICATION,false);
							  values0.put(MediaStore.Audio.Media.IS_ALARM,false);
							  values0.put(MediaStore.Audio.Media.IS_MUSIC,true);
							  ContentResolver contentReslover=this.getContentResolver();
							  Uri uri=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							  try{
							  // If the insert throws, newUri0 keeps its value from before this
							  // pass, because only newUri is reset when the method starts.
							  newUri0=contentReslover.insert(uri,values0);
							  Intent intent0=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,newUri0); 
							  sendBroadcast(intent0);
							 }
							 catch(Exception e){e.getMessage();}
					    	  // Keeps the cover bytes in byteArray, the same field that setFileArt
					    	  // fills.
					    	  ByteArrayOutputStream bos=new ByteArrayOutputStream();
					    	  this.albumCover.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					    	  this.byteArray=bos.toByteArray();
				              this.getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
				      }
					 // If the track row is missing, the art row is deleted; if the art row is
					 // missing, the track row is deleted. Both uris are cleared, including when a
					 // delete throws, so the next pass starts again with freshly scanned ids.
					 if(newUri0==null){
					    try{
					      if(this.getContentResolver().delete(newUri,null,null)!=0){
					    	  newUri0=null;
					    	  newUri=null;
					      }
					    }
				        catch(Exception e){
				        	e.getMessage();
				        newUri=null;
				        newUri0=null;
					      }
					 }
					 else if(newUri==null){
					     try{
					        if(this.getContentResolver().delete(newUri0,null,null)!=0){
						    	  newUri=null;
						    	  newUri0=null;
						     }
						  }
					     catch(Exception e){ 
					    e.getMessage();
					    newUri=null;
					    newUri0=null;
					      }
					    }  
					   // The toast appears only when both inserts are still present, which is also
					   // the condition that ends the loop.
					   if(newUri!=null&&newUri0!=null){Toast.makeText(this.getApplicationContext(),"Add album_id from uri album_id = "+nextAlbumId.toString(),Toast.LENGTH_LONG).show();}
			 }
		return true;
	}

		/**
		 * Reads the file's ID3 data with MyID3 and returns true when an artist was found, copying
		 * it into artists. If the read fails, src_set stays null and the NullPointerException is
		 * caught, so tagartist keeps any value from an earlier call and the method can still
		 * return true.
		 */
		public Boolean tagFile(File file){
			Boolean tag=false;
			MusicMetadataSet src_set = null;
			try {src_set=new MyID3().read(file);}
			catch (IOException exception){exception.getMessage();
			}
			try{
				IMusicMetadata metadata=src_set.getSimplified();
				this.tagartist=metadata.getArtist();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if(this.tagartist!=null){
		    this.artists=this.tagartist;
			tag=true;}
			return tag;
		}
		
		/**
		 * Queries albums whose name equals album_Name and, for each one, records its id, art path
		 * and name. It then overwrites that album's art through albumart/<id> with albumCover as a
		 * JPEG.
		 */
		public void getAlbums(){
		albumLogo.clear();
		albumName.clear();
		String[] albumColumns=new String[]{MediaStore.Audio.Albums._ID,MediaStore.Audio.Albums.ALBUM_ART,MediaStore.Audio.Albums.ALBUM};
    	Cursor albumCursor=this.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,albumColumns,MediaStore.Audio.Albums.ALBUM+"=?",new String[]{this.album_Name},null);
    	if(albumCursor!=null){
    		if(albumCursor.getCount()>0){
    			if(albumCursor.moveToFirst()){
    				do{
    					if(albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID)!=-1){
    						try{
    							// Reset before each read, so a row whose id cannot be read does
    							// not reuse the previous id.
    							AlbumId=-1;
    				            AlbumId=albumCursor.getInt(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
    				            albumpath=albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
    				            album=albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
    				            // This repeats the selection on the Java side; a null album name
    				            // throws and only that row is skipped.
    				            if(album.equals(this.album_Name)){
    				            albumName.add(album);
    				            albumID.add(AlbumId);
    				            artPath.add(albumpath);
    				            Uri sArtworkUri0=ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),AlbumId);
    				            ContentResolver res=this.getContentResolver();
    							try{
    								 ArtOutputStream=res.openOutputStream(sArtworkUri0,"w");
    						       }
    							    catch(FileNotFoundException e){e.getMessage();}
    							 try{ 
    								 albumCover.compress(Bitmap.CompressFormat.JPEG,100,ArtOutputStream);
    						         ArtOutputStream.close();
    						      }
    							 catch(IOException e){e.getMessage();}
    				            }
    		              	}
    				       catch(Exception e){e.getMessage();}
    				}
    			}while(albumCursor.moveToNext());  
    		}  
           }
    	}
    	albumCursor.close();
	}
		
	/**
	 * Copies with a single channel transfer and closes both channels in finally. It returns true
	 * when no IOException occurred and false otherwise.
	 */
	public Boolean copyFile(File sourceFile,File destFile){
    	Boolean copy=false;
    	FileChannel source=null;
    	FileChannel destination=null;
    	try{
    		try{
    	    source=new FileInputStream(sourceFile).getChannel();
    	    destination=new FileOutputStream(destFile).getChannel();
    	    destination.transferFrom(source,0,source.size());}
     		finally{
                if(source!=null){source.close();}
                if(destination!=null){destination.close();}
     		}
     		copy=true;
    	}
    	catch(IOException e){e.getMessage();copy=false;}
    	return copy;
        }	      
	
	/**
	 * Requires trackPicture, recordFile and recordTempFile to be set. It reads the tags of
	 * recordFile and writes them, with the JPEG of trackPicture added as picture data, into
	 * recordTempFile.
	 */
	public Boolean setFileArt()
{
		Boolean setAlbumArt=false;
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			this.trackPicture.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			this.byteArray = baos.toByteArray();
			File src=new File(this.recordFile.getAbsolutePath());
			MusicMetadataSet src_set=null;
			// When the read fails, src_set stays null and is still passed to update, whose
			// exceptions are caught; setAlbumArt is then still set to true.
			try{src_set=new MyID3().read(src);}
			catch(IOException exception){exception.getMessage();}
			Vector<ImageData> albumImage=new Vector<ImageData>();
			ImageData dataImage=new ImageData(byteArray,"image/jpeg","",3);
			MusicMetadata albumArt=new MusicMetadata("mp3");
			albumArt.addPicture(dataImage);
			albumArt.addPicture(dataImage);
			File dst = new File(this.recordTempFile.getAbsolutePath());
			try{
			new MyID3().update(dst, src_set, albumArt);}
			catch (IOException exception) {exception.getMessage();} 
			catch (ID3WriteException exception){exception.getMessage();}
	        // Reached whenever no exception escapes the steps above, including when the write
	        // failed inside its own catch.
	        setAlbumArt=true;
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG);
		}
		return setAlbumArt;
} 
	   		   
	  @Override
	  public void onBackPressed(){
		  super.onBackPressed();
	  }
	  
	  /**
	   * Returns the volume named by the SECONDARY_STORAGE environment variable, or null when that
	   * variable is not set.
	   */
	  public File getRemovableStorage(){
		  File extSdCard=null;
		  String sd=System.getenv("SECONDARY_STORAGE");
	      if(sd!=null){extSdCard=new File(sd);}
	      else{Toast.makeText(this.getApplicationContext(),"Not media card", Toast.LENGTH_LONG);}
	      return extSdCard;
	  }
	  
	  /**
	   * Copies through commons-io with an 8192-byte buffer. It returns true after both streams are
	   * closed, and false on any IOException.
	   */
	  public Boolean copy(File src, File dst){
	        try{
	            InputStream in=new FileInputStream(src);
	            OutputStream out=new FileOutputStream(dst);
	            IOUtils.copy(in,out,8192);
	            in.close();
	            out.close();
	            return true;
	        } 
	        catch (IOException e){
	        	e.getMessage();
	            return false;
	        }
	    }
	  
	  /**
	   * Walks every album id. album_ID ends as the largest of the ids and the incoming
	   * nextAlbumId, and nextAlbumId is raised to match. For example, starting from 0 with ids 3,
	   * 8 and 5, the values go 3, 8, 8. With no rows, album_ID simply takes nextAlbumId.
	   */
	  public void getAlbumId(){
			String[] albumIdColumns=new String[]{MediaStore.Audio.Albums.ALBUM_ART,MediaStore.Audio.Albums._ID};
	    	Cursor albumIdCursor=this.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,albumIdColumns,null,null,null);
	    	if(albumIdCursor!=null&&albumIdCursor.getCount()>0){
	    			if(albumIdCursor.moveToFirst()){
	    				do{
	    					if(albumIdCursor.getColumnIndex(MediaStore.Audio.Albums._ID)!=-1){
	    		                albumId=albumIdCursor.getInt(albumIdCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
	    				        if(this.nextAlbumId<albumId){
	    				        	this.album_ID=albumId;
	    					        nextAlbumId=albumId;
    				            }
	    				        else{
	    					       this.album_ID=nextAlbumId;
    				            }
	    				    }
	    				}while(albumIdCursor.moveToNext());
	    			}
	    	}
	    	else{
	    		this.album_ID=nextAlbumId;
	    	}
	    	albumIdCursor.close();
	    }
	  
	  
		/**
		 * Looks up the row whose _id equals trackIdadding, loads its album, artist and path into
		 * the shared fields, and calls updateTrack for it. trackIdadding must be non-null, or the
		 * query is skipped by the catch.
		 */
		public void getTrackID(){
		String[] trackColumns=new String[]{MediaStore.Audio.Media.ALBUM_ID,MediaStore.Audio.Media._ID,MediaStore.Audio.Media.ALBUM,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.DATA};
		Cursor trackCursor=null;
		try{
			trackCursor=this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,trackColumns,MediaStore.Audio.Media._ID+"=?",new String[]{this.trackIdadding.toString()},null);
		}
		catch(Exception e){e.getMessage();}
		if(trackCursor!=null){
			if(trackCursor.getCount()>0){
				if(trackCursor.moveToFirst()){
					do{
						if(trackCursor.getColumnIndex(MediaStore.Audio.Media._ID)!=-1){
							try{
								this.trackId=trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
								this.mediaAlbumId=trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
								album=trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
								artists=trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
								trackpathadding=trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
								recordname=trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
								// The selection already limits the rows to this id; this check
								// lets only an exact match trigger the update.
								if(trackId.equals(this.trackIdadding)){
									updateTrack();//album_id adding
								}
						    }
					       catch(Exception e){e.getMessage();}
					        }
				    }while(trackCursor.moveToNext());	
				}
			}
		}
		trackCursor.close();  
	}
	
	  /**
	   * Rewrites the row with _id trackIdadding so that it carries album_Name as its album and
	   * title, album_ID as its album id, the current artists value and the file's size.
	   */
	  public void updateTrack(){
			ContentValues values1=new ContentValues();
			values1.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
			values1.put(MediaStore.Audio.Media.TITLE,this.album_Name);
			values1.put(MediaStore.Audio.Media.ARTIST,this.artists);									
			values1.put(MediaStore.Audio.Media._ID,this.trackId);
			values1.put(MediaStore.Audio.Media.ALBUM_ID,this.album_ID);
			values1.put("album_id",this.album_ID);
			values1.put(MediaStore.Files.FileColumns.DATA,this.trackpathadding);
			values1.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
			values1.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
			values1.put(MediaStore.MediaColumns.MIME_TYPE,"audio/mp3");
			values1.put(MediaStore.Files.FileColumns.DATA,this.trackpathadding);
			values1.put("_size",new File(this.trackpathadding).length());
			values1.put("is_ringtone",false);
			values1.put(MediaStore.Audio.Media.IS_NOTIFICATION,false);
			values1.put(MediaStore.Audio.Media.IS_ALARM,false);
			values1.put(MediaStore.Audio.Media.IS_MUSIC,true);
			ContentResolver contentReslover0=this.getContentResolver();
			Uri uri0=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		    try{
		    // update receives the number of rows changed; 0 means no row had that id.
		    update=contentReslover0.update(uri0,values1,"_id=?",new String[]{this.trackIdadding.toString()});
		    if(this.update!=0){
		      Toast.makeText(this.getApplicationContext(),"Track adding",Toast.LENGTH_LONG).show();
		    }
		    }
		    catch(Exception e){e.getMessage();} 
	        this.getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
		}    
	  
	  /**
	   * getTrackId returns the largest track id seen. When that is non-zero, addTrack starts
	   * inserting from it.
	   */
	  public void addingTrack(){
		Integer trackID=getTrackId();
		if(!trackID.equals(0)){
		this.trackId=trackID;	
	    addTrack();
		}
	 }
		
	  /**
	   * Inserts a track row with the shared fields and adds one to trackId after each null result,
	   * until an insert returns a uri. If insert throws, trackId is not changed, and the next pass
	   * retries the same id.
	   */
	  public void addTrack(){
	    this.newTrackUri=null;
	    // bump the id until the insert succeeds
		while(this.newTrackUri==null){	  
			ContentValues values1=new ContentValues();
			values1.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
			values1.put(MediaStore.Audio.Media.TITLE,this.album_Name);
			values1.put(MediaStore.Audio.Media.ARTIST,this.artists);									
			values1.put(MediaStore.Audio.Media._ID,this.trackId);
			values1.put(MediaStore.Audio.Media.ALBUM_ID,this.album_ID);
			values1.put("album_id",this.album_ID);
			values1.put(MediaStore.Files.FileColumns.DATA,this.trackpathadding);
			values1.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
			values1.put(MediaStore.Audio.Media.ALBUM,this.album_Name);
			values1.put(MediaStore.MediaColumns.MIME_TYPE,"audio/mp3");
			values1.put(MediaStore.Files.FileColumns.DATA,this.trackpathadding);
			values1.put("_size",new File(this.trackpathadding).length());
			values1.put("is_ringtone",false);
			values1.put(MediaStore.Audio.Media.IS_NOTIFICATION,false);
			values1.put(MediaStore.Audio.Media.IS_ALARM,false);
			values1.put(MediaStore.Audio.Media.IS_MUSIC,true);
			ContentResolver contentReslover0=this.getContentResolver();
			Uri uri0=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		    try{
		    this.newTrackUri=contentReslover0.insert(uri0,values1);
		    if(this.newTrackUri!=null){
			Intent intent0=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,this.newTrackUri); 
			sendBroadcast(intent0);
		    Toast.makeText(this.getApplicationContext(),"Track adding",Toast.LENGTH_LONG).show();
		    }
		    else{
		    	// A null result is taken to mean the id is already in use, so the next id is
		    	// tried.
		    	this.trackId=this.trackId+1;
		    }
		    }
		    catch(Exception e){e.getMessage();}
			}
			this.getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);	
	  }
	  
	  /**
	   * nextId is not reset here, so the result never falls below its value from earlier calls,
	   * such as the id that setAlbumArt incremented.
	   */
	  public int getTrackId(){
		String[] trackColumns=new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DATA};
		Cursor trackCursor=this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,trackColumns,null,null,null);
		if(trackCursor!=null){
			if(trackCursor.getCount()>0){
				if(trackCursor.moveToFirst()){
					do{
						if(trackCursor.getColumnIndex(MediaStore.Audio.Media.DATA)!=-1){
							try{
								this.trackid=trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
								this.trackpathId=trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
								if(nextId<=trackid){
									nextId=trackid;
								}	
						}
						catch(Exception e){e.getMessage();}
						}
					}while(trackCursor.moveToNext());	
				}
			}
		}
		trackCursor.close();
		return nextId;
	}	
	  
	/**
	 * Adds every MediaStore audio row that has a non-zero id and an artist other than "<unknown>".
	 * A null artist makes equals throw, and the inner catch skips that row. If the query returns
	 * null, the outer catch ends the method.
	 */
	public void getTrack(){
		try{
		    final String[] projection={MediaStore.Audio.Media.ALBUM_ID,MediaStore.Audio.Media._ID,MediaStore.Audio.Media.ALBUM,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.DATA};
		    Cursor Cursor=this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
            if(Cursor.moveToFirst()){
            do{
				try{
					this.trackId=Cursor.getInt(Cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
					this.mediaAlbumId=Cursor.getInt(Cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					this.album=Cursor.getString(Cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
					this.artists=Cursor.getString(Cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
					this.trackpathadding=Cursor.getString(Cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if(this.trackId!=0&&!this.artists.equals(null)&&!this.artists.equals("<unknown>")){
					this.arrayTrackId.add(trackId);
					this.arraymediaAlbumId.add(mediaAlbumId);
					this.arrayalbum.add(album);
					this.arrayartists.add(artists);
					this.arraytrackpathadding.add(trackpathadding);
					// Used only for its side effect of setting tagartist and artists from the
					// file's tag.
					tagFile(new File(trackpathadding));
				    }
				}
				catch(Exception e){e.getMessage();}
						    }while(Cursor.moveToNext());
				        }
				    Cursor.close();
					}
					catch(Exception e){e.getMessage();}
				}
		
	/**
	 * Recursively collects the paths of .mp3 files under dir; file[i] is the same entry as record,
	 * because i counts the loop.
	 */
	public void getTrack0(File dir){
			File file[]=dir.listFiles();
			int i=0;
			for(File record:file){
				if(record.isDirectory()){
					getTrack0(file[i]);
				}
				else{
					String path=record.getName();
					if(path.endsWith(".mp3")){
						this.trackpath.add(record.getPath());
					}
				}
			  i++;
			}
		}
		
		/**
		 * Collects only the .mp3 files directly inside dir, without entering subfolders.
		 */
		public void getTrack1(File dir){
			final File recordFile[]=dir.listFiles();
			for(File record:recordFile){
				if(!record.isDirectory()){
					String path=record.getName();
					if(path.endsWith(".mp3")){
						this.trackpath.add(record.getPath());
					}
				}
			}
		}
	   
	  /**
	   * From Android M onward, it looks for the "/storage" child of path and returns the last
	   * entry under it whose path contains a dash. On older versions it returns SECONDARY_STORAGE.
	   * Any exception, or finding nothing, gives null.
	   */
	  public String getMediaCard(String path){
		  String retunMediaStorage=null;
		  try{
		    File Dir=new File(path);
		    File file[]=Dir.listFiles();
		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
		    for(int i=0;i<file.length;i++){
		    // Only a direct child whose absolute path is exactly "/storage" is searched, so the
		    // caller passes "/".
		    if(file[i].getAbsolutePath().equals("/storage")){
		       File media[]=file[i].listFiles();
		       for(int m=0;m<media.length;m++){
		    	// removable volumes are named with a dash, e.g. the card's serial
		    	if(media[m].getAbsolutePath().indexOf("-")!=-1){
		    		retunMediaStorage=media[m].getAbsolutePath();
		    	}
		       }
		    }
		   }
		    }
		   else{
			   retunMediaStorage=System.getenv("SECONDARY_STORAGE");
		   }
		  }
		  catch(Exception e){	
		      e.getMessage();
	       }
	     return retunMediaStorage;
	  }  
	  
	  /**
	   * Recursively appends each .mp3 under path to arraytrackpathadding, with a fixed label in
	   * arrayalbum, so that the two lists stay the same length. An unreadable folder lists as null
	   * and is skipped.
	   */
	  public void getMediaTrack(String path){
		  File mp3Media=new File(path);
		  File mediaPath[]=mp3Media.listFiles();  
		  if(mediaPath==null){return;}
			    for(int i=0;i<mediaPath.length;i++){
			   if(mediaPath[i].isDirectory()){
				   this.getMediaTrack(mediaPath[i].getAbsolutePath());
			    }
			   else{
				   if(mediaPath[i].getName().endsWith(".mp3")){
			    	   this.arraytrackpathadding.add(mediaPath[i].getAbsolutePath());
			    	   this.arrayalbum.add("mp3playerRecords folder"+" , "+"только Добавить");
			       }
		      }
			  }	    
	  } 
	  
      /**
       * Sends three separate requests with the same request code. Each call returns at once, and
       * the answers arrive later through the activity.
       */
      public void checkPermission(int type){
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, type);
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, type);
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WAKE_LOCK}, type);
	                }   
	  
		/**
		 * Runs only when a "mediaUri" value is stored in the "MediaUri" preferences. It scans the
		 * tree's top level and one folder deep, and maps each trackpath entry to the document uri
		 * of a file with the same name. When names repeat, the file listed later overwrites the
		 * mapping.
		 */
		public void getMediaTrackUri(Uri uri){
		 DocumentFile d0=DocumentFile.fromTreeUri(this.getApplicationContext(),uri);
		 DocumentFile[] d0Array=d0.listFiles();
		 SharedPreferences sharedPreferences=this.getApplicationContext().getSharedPreferences("MediaUri", Context.MODE_PRIVATE);
		 String mediaUriCard=sharedPreferences.getString("mediaUri", null);
		 if(mediaUriCard!=null){
		 for(int i=0;i<d0Array.length;i++){
			 if(d0Array[i].isDirectory()){
			 DocumentFile[] d1Array=d0Array[i].listFiles();
			     for(int n=0;n<d1Array.length;n++){
				  if(!d1Array[n].isDirectory()){
					  String path0=d1Array[n].getName();
					  if(path0.endsWith(".mp3")){
						  for(int m=0;m<this.trackpath.size();m++){
						    DocumentFile d;
						    d=DocumentFile.fromFile(new File(this.trackpath.get(m)));
		                    String fileName=d.getName();
 						    if(fileName.equals(d1Array[n].getName())){                 
						    this.trackUriByPath.put(this.trackpath.get(m),d1Array[n].getUri());
						   }
					     }
				       }
				    }
				 }
			   }
			 else{
				 String path1=d0Array[i].getName();
				 if(path1!=null){
				 // Top-level names are tested for "mp3" without the dot, unlike the ".mp3" test
				 // one level down.
				 if(path1.endsWith("mp3")){
					 for(int m=0;m<this.trackpath.size();m++){
					  DocumentFile d;
					 d=DocumentFile.fromFile(new File(this.trackpath.get(m)));
                      String fileName=d.getName();
					 if(fileName.equals(d0Array[i].getName())){          
						 this.trackUriByPath.put(this.trackpath.get(m),d0Array[i].getUri());
					  }
					 }
				   }
				 }
			   }
			}
		 }
	}
		
		
		/**
		 * Reads embedded art through trackUri at the same index as trackpath, adding the launcher
		 * icon when a file has none. A file that throws adds nothing, so trackpicture can end up
		 * shorter than trackpath.
		 */
		public void getTrackPictureMedia(){
		if(this.trackpath.size()!=0){
		  for(int i=0;i<trackpath.size();i++){
			  MediaMetadataRetriever mmr=new MediaMetadataRetriever();
			try{  
				mmr.setDataSource(this.getApplicationContext(),this.trackUri.get(i));
		    byte[] art0=mmr.getEmbeddedPicture();
		    if(art0!=null){
			    Bitmap audioCover=BitmapFactory.decodeByteArray(art0, 0, art0.length);
			    this.trackpicture.add(audioCover);
		    }
		    else{
			  this.songNull=BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher);
		      this.trackpicture.add(songNull);
		    }
		  }
		  catch(Exception e){e.getMessage();}
       }  
	}
}
		
		/**
		 * When a card uri is stored, paths under the removable volume found by getMediaCard are
		 * opened through trackUriByPath, and all other paths are opened directly. Embedded art is
		 * decoded, with the audio drawable used when none exists.
		 */
		public void getTrackPictureAll(){
		if(this.trackpath.size()!=0){
		  for(int i=0;i<trackpath.size();i++){
			  MediaMetadataRetriever mmr=new MediaMetadataRetriever();
			try{  
			    SharedPreferences sharedPreferences=this.getApplicationContext().getSharedPreferences("MediaUri", Context.MODE_PRIVATE);
				String mediaUriCard=sharedPreferences.getString("mediaUri", null);
			    if(mediaUriCard!=null){
		        String mediaCard=this.getMediaCard("/");
		        // files on the removable card are read through their document uri
		        if(this.trackpath.get(i).contains(mediaCard+"/")){
				mmr.setDataSource(this.getApplicationContext(),this.trackUriByPath.get(this.trackpath.get(i)));
			    }
			    else{
			       mmr.setDataSource(this.trackpath.get(i));}
			    }
			     else{
			      mmr.setDataSource(this.trackpath.get(i));
			     }
		    byte[] art0=mmr.getEmbeddedPicture();
		    if(art0!=null){
			    Bitmap audioCover=BitmapFactory.decodeByteArray(art0, 0, art0.length);
			    this.trackpicture.add(audioCover);
		    }
		    else{
			  this.songNull=BitmapFactory.decodeResource(this.getResources(),R.drawable.audio);
		      this.trackpicture.add(songNull);
		    }
		  }
		  catch(Exception e){e.getMessage();}
       }  
	}
}
		
		/**
		 * Opens each path in arraytrackpathadding and adds the audio drawable for each one that
		 * opens; paths that throw add nothing.
		 */
		public void getTrackPicture(){
			if(this.arraytrackpathadding.size()!=0){
			  for(int i=0;i<arraytrackpathadding.size();i++){
				  MediaMetadataRetriever mmr=new MediaMetadataRetriever();
				try{  
				  mmr.setDataSource(arraytrackpathadding.get(i));
			    byte[] art0=mmr.getEmbeddedPicture();
			    if(art0!=null){
				    this.songNull=BitmapFactory.decodeResource(this.getResources(), R.drawable.audio);
				    this.trackpicture.add(songNull);
			    }
			    else{
				  this.songNull=BitmapFactory.decodeResource(this.getResources(),R.drawable.audio);
			      this.trackpicture.add(songNull);
			    }
			  }
			  catch(Exception e){e.getMessage();}
	       }  
		}
    }
	
	/**
	 * For each trackpath index, it takes the album id from albumIdList, reads that album's
	 * ALBUM_ART path and decodes any embedded picture in that file, using the launcher icon when
	 * there is none.
	 */
	public void getCoverArt(){
		Integer media_id=Integer.valueOf(0);
	    Cursor cursor=null;
		for(int i=0;i<this.trackpath.size();i++){
		media_id=this.albumIdList.get(i);
		cursor=getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,new String[]{"_id",MediaStore.Audio.Albums.ALBUM_ART},"_id=?",new String[]{String.valueOf(media_id)},null);
	    if(cursor.moveToFirst()){
	            String poster=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
	            MediaMetadataRetriever mmr=new MediaMetadataRetriever(); 
	            try{  
          	       mmr.setDataSource(poster);
          	       byte[] art=mmr.getEmbeddedPicture();
				   if(art!=null){
				    Bitmap songCover=BitmapFactory.decodeByteArray(art, 0, art.length);
				    this.trackpicture.add(songCover);
				   }
				   else{
					  songNull=BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher);
				      this.trackpicture.add(songNull);
				   }
	            }
			    catch(Exception e){e.getMessage();}
	        }
		}
	    cursor.close();
	  }
	
	/**
	 * Decodes the art served at albumart/<id> for each album id. decodeStream gives null for data
	 * that is not an image, and that null is added; a missing entry throws FileNotFoundException
	 * and adds nothing.
	 */
	public void getAlbumCover(){
		  Uri sArtworkUri=Uri.parse("content://media/external/audio/albumart");
		  Integer media_id=Integer.valueOf(0);
		  for(int i=0;i<this.trackpath.size();i++){
			  media_id=this.albumIdList.get(i);
			  Uri uri=ContentUris.withAppendedId(sArtworkUri,media_id);
			  ContentResolver res=context.getContentResolver();
			  try{
			    Bitmap artwork=BitmapFactory.decodeStream(res.openInputStream(uri));
			    this.trackpicture.add(artwork);
			  }
			 catch(FileNotFoundException e){
		    	 e.getMessage();
		    }
		 }
	  }
	  
	/**
	 * Builds the display name and size for each path. A path containing "[" is shown from the
	 * bracket onward; for example, "/sdcard/Music/[A-B].mp3" is shown as "[A-B].mp3". tagFile runs
	 * on each file, which updates artists and tagartist.
	 */
	public void List(){
		for(int i=0;i<this.arraytrackpathadding.size();i++){
        File file=new File(this.arraytrackpathadding.get(i));
        tagFile(file);
		String path=file.getPath();
		Integer indexBracket=path.indexOf("[");
		if(indexBracket!=-1){
		    this.trackname.add(path.substring(indexBracket,path.length()));}
		else{
		    this.trackname.add(file.getName());}
		this.tracksize.add(file.length());
	}
  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here; every selection goes to the default Activity behaviour.
		return super.onOptionsItemSelected(item);
	}
	
	  @Override
	  public void onRestart(){
		  super.onRestart();
	  }
}
