/*
 * Shows the picture saved at the path in the FILE_NAME extra and offers three ways out: back
 * closes the screen, share sends the file to another app through a content URI, and home returns
 * to MainActivityFragment. fileName is read once in onCreate and then used by share(). share()
 * checks the file again because it may be gone by the time the button is tapped.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;

import java.io.File;

/**
 * Last screen after a save: shows the picture written to the path in the "FILE_NAME" extra and
 * offers to share it or to go back to the home screen.
 */
public class FinalSaveActivity extends Activity {

    /**
     * Path from the FILE_NAME extra. It is null when the extra is absent; then no picture is shown
     * and share() only shows a toast.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_save_activity);
        fileName = getIntent().getStringExtra("FILE_NAME");
        ImageView savedImage = (ImageView) findViewById(R.id.final_saved_image);
        // The existence check means decodeFile is only called for a file that is there. If the
        // file is missing, the image view stays empty.
        if (fileName != null && new File(fileName).exists()) {
            savedImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
        }
        findViewById(R.id.final_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.final_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        findViewById(R.id.final_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(FinalSaveActivity.this, MainActivityFragment.class);
                // CLEAR_TOP closes the screens stacked above a running home screen instead of
                // putting a second copy on top.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
            }
        });
    }

    private void share() {
        if (fileName == null || !new File(fileName).exists()) {
            Toast.makeText(this, "The picture was not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file goes out as a FileProvider content URI under the file_provider_authority
        // string, so the receiver needs the read grant below rather than access to the path.
        // getUriForFile throws IllegalArgumentException for a path outside the provider's
        // configured roots.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(fileName));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share"));
    }
}
