/*
 * Shows a dialog for entering an album name and, on top of it, an alert with instructions. The
 * constructor stores both contexts in static fields that onCreate reads, so a dialog must be
 * constructed before it is shown, and a later construction replaces the contexts every instance
 * uses. Tapping textView5 copies the typed text into the static fields AddAlbum.album_Name and
 * Albums.addName, clears AddAlbum.albumNameDialog and dismisses the dialog. The alert's close
 * button clears that same reference and dismisses the dialog too.
 */
package isid.andreibai.mp3player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class AlbumName extends Dialog{
    public AlbumName(Context context, Context applicationContext, int theme) {
        super(context, theme);
        dialogContext = context;
        appContext = applicationContext;
    }
    /**
     * Static, so every AlbumName instance shares the contexts passed to the most recent
     * constructor.
     */
    static Context dialogContext;
    static Context appContext;
    EditText editText;
    TextView textView3,textView5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albumname);
        editText = findViewById(R.id.editText);
        textView5 = findViewById(R.id.textView5);
        textView3 = findViewById(R.id.textView3);
        // Reads the font through the application context stored by the constructor.
        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(),"fonts/arial.ttf");
        textView3.setTypeface(typeface);
        textView5.setTypeface(typeface);
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each copy sits in its own try, so a failure in the first still lets the
                    // second run.
                    AddAlbum.album_Name = editText.getText().toString();
                }catch (Exception e){
                    e.getMessage();
                }
                try {
                    Albums.addName = editText.getText().toString();
                }catch (Exception e){
                    e.getMessage();
                }
                if (!AddAlbum.album_Name.equals(null)) {
                    AddAlbum.albumNameDialog = null;
                    dismiss();
                }
            }
        });

        // Besides the alert closing itself, this dismisses the AlbumName dialog behind it, since
        // dismiss here resolves to the outer dialog.
        DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddAlbum.albumNameDialog = null;
                dismiss();
            }
        };
        new AlertDialog.Builder(dialogContext)
                .setTitle("Обложка альбома и первый трек")
                .setMessage("Нажмите на картинку что выбрать обложку альбома и меню добавить фаилы необходимо для создания альбома.")
                .setNegativeButton("Закрыть", cancelButtonClickListener)
                .show();
    }
}
