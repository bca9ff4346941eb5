/*
 * Lets a logged-in user upload the picture stored in UserObject with a typed description, tags and
 * category. onCreate either redirects a logged-out user to LoginActivity and closes, or sets up
 * the form. A click checks the file, locks the button and runs UploadTask. UploadTask posts the
 * raw file bytes with the form values in the query string, reads the XML reply, and hands its
 * Message to onPostExecute. That method unlocks the form and either shows an error or closes the
 * screen on success.
 */
package com.branerix.photoeditor.login;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.UserObject;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads the picture at UserObject's file location for the logged-in user, with a description, tags and a category
 * the user types. A logged-out user is sent to LoginActivity, which comes back here.
 */
public class UploadActivity extends AppCompatActivity {

    /**
     * Base endpoint; the form values are added as query parameters, and the URL is passed through
     * BackendConfig.url before the connection is opened.
     */
    static final String URL_UPLOAD = "http://api.photoshare.example/PhotoEditorPro/API/xml_uploadimage.aspx";

    private String fileLocation;
    private EditText description, tags, category;
    private Button upload;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession session = new UserSession(this);
        if (!session.isLoggedIn()) {
            // The flag is set before LoginActivity starts, so it is already in UserObject when
            // that screen reads it.
            UserObject.getInstance().setIsFromMainActivity("from_main_activity");
            startActivity(new android.content.Intent(this, LoginActivity.class));
            // The activity closes without inflating a layout, so none of the view fields are set
            // on this path.
            finish();
            return;
        }
        setContentView(R.layout.activity_upload);
        fileLocation = UserObject.getInstance().getFileLocation();
        description = (EditText) findViewById(R.id.upload_description);
        tags = (EditText) findViewById(R.id.upload_tags);
        category = (EditText) findViewById(R.id.upload_category);
        upload = (Button) findViewById(R.id.upload_button);
        progress = (ProgressBar) findViewById(R.id.upload_progress);
        if (fileLocation != null) {
            ((ImageView) findViewById(R.id.upload_image)).setImageBitmap(BitmapFactory.decodeFile(fileLocation));
        }
        // The user id is read once here, so every upload from this screen uses the id of the
        // session at creation time.
        final String userId = session.getUserDetails().get("id");
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is checked at click time, not at creation, because it can disappear
                // while the screen is open.
                if (fileLocation == null || !new File(fileLocation).exists()) {
                    Toast.makeText(UploadActivity.this, "Impossible to find image.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays disabled until onPostExecute, so a second tap cannot start a
                // parallel upload.
                upload.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                // The parameter order matters: doInBackground reads p[0] as the uid, then
                // description, tags and category name.
                new UploadTask().execute(userId, description.getText().toString().trim(),
                        tags.getText().toString().trim(), category.getText().toString().trim());
            }
        });
    }

    /** Posts the file; returns the server's Message ("" when stored) or null when the request failed. */
    private class UploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... p) {
            HttpURLConnection connection = null;
            try {
                // Each value is URL-encoded as UTF-8, so spaces and '&' in the user's text cannot
                // break the query string.
                String url = URL_UPLOAD + "?uid=" + URLEncoder.encode(p[0], "utf-8")
                        + "&Description=" + URLEncoder.encode(p[1], "utf-8")
                        + "&Tags=" + URLEncoder.encode(p[2], "utf-8")
                        + "&CategoryName=" + URLEncoder.encode(p[3], "utf-8");
                connection = (HttpURLConnection) new URL(BackendConfig.url(url)).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // The request body is the file's bytes exactly as stored, copied in 8 KB chunks,
                // with no multipart wrapping.
                connection.setRequestProperty("Content-Type", "image/jpeg");
                try (InputStream in = new FileInputStream(fileLocation); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // The whole reply is buffered before parsing, because the parser takes a complete
                // string.
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        reply.write(buffer, 0, n);
                    }
                }
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(reply.toString("UTF-8"));
                NodeList nl = doc.getElementsByTagName("Image");
                // A reply without an Image element counts as a failure (null). Otherwise the first
                // Image's Message is returned, and an empty Message means the server stored the
                // file.
                return nl.getLength() == 0 ? null : parser.getValue((Element) nl.item(0), "Message");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The connection is closed on every path, including early returns and exceptions.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // The form is unlocked in all three outcomes, so the user can retry or edit after a
            // message.
            progress.setVisibility(View.GONE);
            upload.setEnabled(true);
            if (message == null) {
                Toast.makeText(UploadActivity.this, "Upload failed. Try Again", Toast.LENGTH_SHORT).show();
            } else if (!message.isEmpty()) {
                // A non-empty Message is the server's own error text; it is shown and the screen
                // stays open.
                Toast.makeText(UploadActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UploadActivity.this, "Picture uploaded", Toast.LENGTH_SHORT).show();
                // Only a successful upload closes the screen.
                finish();
            }
        }
    }
}
