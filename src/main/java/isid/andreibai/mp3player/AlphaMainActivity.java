/*
 * Runs a splash screen that animates images over a screen-sized background and then opens
 * MainActivity. onCreate reads the screen size, requests permissions when RECORD_AUDIO is not
 * granted, and builds the animations. thirdImageView and alphaImageView slide in from the left;
 * when the alphaImageView slide ends, that view spins, and the end of the spin starts MainActivity
 * and finishes this activity. Offsets and turn angles switch to a second set of values when the
 * screen is narrower than 1080 pixels.
 */
package isid.andreibai.mp3player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlphaMainActivity extends Activity {
    ImageView alphaImageView,secondImageView, thirdImageView;
    TextView textView;
    Animation alphaAnimation;
    LinearLayout linearLayout;
    RotateAnimation rotateAnimation;
    TranslateAnimation translateAnimation,secondTranslateAnimation,thirdTranslateAnimation;
    Bitmap resize;
    /**
     * Boxed Integers: comparisons such as windowheight == 1280 against an int literal unbox them,
     * and a division of two of them is integer division.
     */
    Integer windowwidth, windowheight,windowdensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alphamainactivity);

        // Pixel sizes from the default display feed the bitmap scaling and every animation offset
        // below.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowwidth = metrics.widthPixels;
        windowheight = metrics.heightPixels;
        windowdensity = metrics.densityDpi;
        alphaImageView = (ImageView)findViewById(R.id.imageView3);
        secondImageView = (ImageView)findViewById(R.id.imageView4);
        thirdImageView = (ImageView)findViewById(R.id.imageView5);
        linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
        // A failure in the permission check or request is caught and ignored, so the splash
        // continues either way.
        try {
            // The request goes out while RECORD_AUDIO is not granted; the result for request code 8
            // is not handled in this class.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // One request asks for all six permissions, and only the RECORD_AUDIO check
                // triggers it.
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WAKE_LOCK,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                Manifest.permission.MEDIA_CONTENT_CONTROL
                        },
                        8);
            }
        }catch (Exception e){
            e.getMessage();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.main);
        // Stretched to the exact screen pixel size without filtering, so the resource's aspect
        // ratio is not kept.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,windowwidth,windowheight,false);
        Drawable backgroundDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // Draws at the canvas origin at the bitmap's own size, ignoring the drawable's
                // bounds; setAlpha and setColorFilter have no effect here.
                canvas.drawBitmap(scaledBitmap,0,0,null);
            }
            @Override
            public void setAlpha(int alpha) {
            }
            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }
            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
        linearLayout.setBackground(backgroundDrawable);
        final Bitmap bitmap_third = BitmapFactory.decodeResource(getResources(),R.drawable.alpha);
        resize = Bitmap.createScaledBitmap(bitmap_third, 500, 500, false);
        // On a 1280-pixel-tall screen the size follows from density with integer division: at 320
        // dpi, 1280 / 320 = 4 and 4 × 250 = 1000 pixels square; at 240 dpi, 1280 / 240 truncates
        // to 5, giving 1250.
        if (windowheight == 1280) {
            resize = Bitmap.createScaledBitmap(bitmap_third, windowheight / windowdensity * 250, windowheight / windowdensity * 250, false);
        }
        Drawable alphaDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawBitmap(resize,0,0,null);
            }
            @Override
            public void setAlpha(int alpha) {
                alphaImageView.setAlpha(0.6f);
            }
            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }
            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
        final Bitmap bitmap_fourth = BitmapFactory.decodeResource(getResources(),R.drawable.alpha0);
        resize = Bitmap.createScaledBitmap(bitmap_fourth, 550, 550, false);
        if (windowheight == 1280) {
            resize = Bitmap.createScaledBitmap(bitmap_third, windowheight / windowdensity * 250, windowheight / windowdensity * 250, false);
        }
        Drawable secondAlphaDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawBitmap(resize,0,0,null);
            }
            @Override
            public void setAlpha(int alpha) {
                secondImageView.setAlpha(0.6f);
            }
            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }
            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
        // Fades from 30% to full opacity over 3000 ms once it runs.
        alphaAnimation = new AlphaAnimation(0.3f,1.0f);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaImageView.setAnimation(alphaAnimation);
        alphaAnimation.setDuration(3000);
        // Spins 1080 degrees, three full turns, about the view's centre; screens under 1080 pixels
        // wide get 1105 degrees, 25 degrees past three turns.
        rotateAnimation = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        if (windowwidth < 1080){
            rotateAnimation = new RotateAnimation(0, 1105, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        }
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts MainActivity when the spin ends and finishes, so back leaves the app.
                Intent intent = new Intent(AlphaMainActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation = new TranslateAnimation(-1520,windowwidth / 2 - 512,0,0);
        if (windowwidth < 1080){
            translateAnimation = new TranslateAnimation(-720,windowwidth / 2 - 315,0,0);
        }
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                secondImageView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The four-float constructor takes absolute pixel offsets from the view's laid-out
        // position: on a 1080-wide screen the slide runs from 1470 pixels left to 540 − 483 = 57
        // pixels right, and on a 720-wide screen from 750 left to 360 − 320 = 40 right.
        secondTranslateAnimation = new TranslateAnimation(-1470,windowwidth / 2 - 483,0,0);
        if (windowwidth < 1080){
            secondTranslateAnimation = new TranslateAnimation(-750,windowwidth / 2 - 320,0,0);
        }
        secondTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after the slide finishes does the view become visible and start its 2000 ms
                // spin, which ends by opening MainActivity, so slide and spin run one after the
                // other.
                alphaImageView.setVisibility(View.VISIBLE);
                alphaImageView.setAnimation(rotateAnimation);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.start();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // At 1080 width the third image ends 540 − 470 = 70 pixels right of its place; at 720
        // width it ends 360 − 350 = 10 pixels right.
        thirdTranslateAnimation = new TranslateAnimation(-1000,windowwidth / 2 - 470,0,0);
        if (windowwidth < 1080){
            thirdTranslateAnimation = new TranslateAnimation(-1000,windowwidth / 2 - 350,0,0);
        }
        thirdTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // setAnimation keeps one animation per view, so this slide replaces the fade attached to
        // alphaImageView above.
        alphaImageView.setAnimation(secondTranslateAnimation);
        thirdImageView.setAnimation(thirdTranslateAnimation);
        thirdTranslateAnimation.setDuration(800);
        // setFillAfter holds the end offset after each slide, so the image stays where it landed
        // instead of jumping back to its laid-out position.
        thirdTranslateAnimation.setFillAfter(true);
        thirdTranslateAnimation.start();
        // The 800 ms slide of the third image and the 1500 ms slide of alphaImageView start
        // together, so the third image arrives first.
        secondTranslateAnimation.setDuration(1500);
        secondTranslateAnimation.setFillAfter(true);
        secondTranslateAnimation.start();
        alphaAnimation.start();
    }
}
