/*
 * Gathers the photos a collage will use: the picked images appear as thumbnails in a strip with a
 * counter, and the pickers (camera, device gallery, an in-app gallery grid, and links handed in
 * for Facebook, Instagram and Flickr) each pass their image to the GET_CAMERA task. That task
 * loads, downloads or scales the image off the UI thread. On completion it adds a thumbnail to the
 * strip and an ImageInfo holding link and medium to the static Collage_MainActivity.ImageList that
 * the host activity reads. The pick limit comes from the layout id in the arguments and the host
 * intent's "doit" extra; with a limit of one, each result replaces the selection. Done hands the
 * selection to the host for insertion or update, reset clears the strip and the shared list, and
 * nested pickers reach this gatherer through base(), which needs it to sit in content_frame.
 */
package com.branerix.photoeditor.collage.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.adapter.GalleryAdapter;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.utils.BitmapSampler;
import com.jaldeno.tool.parser.PhotoGalleryImageProvider;
import com.jaldeno.tool.view.ImageInfo;
import com.jaldeno.tool.view.PhotoItem;
import com.branerix.photoeditor.facebook.GetPhotosLayout;
import com.branerix.photoeditor.flickr2.FlickrPhotosFragment;
import com.branerix.photoeditor.Util.UserObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fields shared by the listeners and GET_CAMERA form the selection state: mCurrentPhotoPath and
 * mCurrentPhotoMedium carry the latest image from a task's background step to its UI step, count
 * tracks the thumbnails in addMultiPhoto, and MAX_PHOTOS_VALUE caps that count.
 */
@SuppressLint("ResourceAsColor")
public class SlidingBase_Fragment extends Fragment {
    /**
     * Request code that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int ACTION_REQUEST_GALLERY = 199;
    public static final int CAMERA_REQ_CODE = 111;
    Collage_MainActivity collage_MainActivity;
    LinearLayout main_slide_layout;
    public ArrayList<Bitmap> plotsImages;

    public TextView text;
    /**
     * Set before a camera launch, overwritten by each GET_CAMERA background step, and replaced by
     * SaveToDownloadFolder after a successful save; onPostExecute stores it as the thumbnail tag
     * and the ImageInfo link.
     */
    public String mCurrentPhotoPath;
    public String mCurrentPhotoMedium;
    View main_view;
    FrameLayout frame_slide_icon;
    /**
     * Stays 1 unless onCreateView runs inside a Collage_MainActivity host, where it is
     * recalculated.
     */
    public int MAX_PHOTOS_VALUE = 1;
    LinearLayout addMultiPhoto;

    TextView textView;
    /**
     * Kept in step by hand with the number of thumbnails in addMultiPhoto; the reset, result and
     * removal paths each update it.
     */
    int count = 0;
    ImageButton button_reset;
    ImageButton button_done;

    /**
     * Reassigned for every loaded result, so it only refers to the newest thumbnail; the removal
     * listeners use the clicked view, not this field.
     */
    RelativeLayout view111;

    FrameLayout selectbutton_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only assigned under a Collage_MainActivity host; the slide icon click below relies on
        // it.
        if (getActivity() instanceof Collage_MainActivity) {
            collage_MainActivity = (Collage_MainActivity) getActivity();
        }
        main_view = inflater.inflate(R.layout.collage_slidingbase_fragment,
                container, false);
        main_slide_layout = (LinearLayout) main_view
                .findViewById(R.id.main_slide_layout);
        text = (TextView) main_view.findViewById(R.id.text);
        frame_slide_icon = (FrameLayout) main_view
                .findViewById(R.id.slide_icon);
        textView = (TextView) main_view
                .findViewById(R.id.textView_indication);
        button_reset = (ImageButton) main_view.findViewById(R.id.button_reset);
        button_done = (ImageButton) main_view.findViewById(R.id.button_done);

        selectbutton_layout = (FrameLayout) main_view.findViewById(R.id.button_layout);
        addMultiPhoto = (LinearLayout) main_view.findViewById(R.id.addMultiPhoto);

        frame_slide_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                collage_MainActivity.toggle();
            }
        });
        final FrameLayout frameLayout_cancel = (FrameLayout) main_view.findViewById(R.id.frame_camera);
        frameLayout_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Camera button: the capture app writes the full-size image into a temporary file
                // instead of returning a small preview.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // Create the File where the photo should go
                    File f = FileUtils.createTmpImageFile();
                    // Remembered because the result intent carries no path; onActivityResult reads
                    // it back once the capture finishes.
                    mCurrentPhotoPath = f.getAbsolutePath();
                    // getUriForFile requires the authority string to match a FileProvider the app
                    // declares; if it does not, the exception lands in the catch and shows the
                    // toast.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), f));
                    startActivityForResult(takePictureIntent, CAMERA_REQ_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to create file!", Toast.LENGTH_SHORT).show();
                }

            }
        });


        FrameLayout frame_fromGallert = (FrameLayout) main_view.findViewById(R.id.frame_fromGallert);
        frame_fromGallert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickFromGallery();
            }
        });
        // This block needs arguments carrying the int "id" and the strings "do" and "from"; a
        // missing "do" or "from" makes the contains calls throw.
        if (getActivity() instanceof Collage_MainActivity) {
            // The layout id picks the limit: free and strips allow 9, grid allows 5, and any other
            // id allows 1.
            int image_count = 1;
            switch (getArguments().getInt("id")) {
                case R.id.btn_free:
                    image_count = 9;
                    break;
                case R.id.btn_grid:
                    image_count = 5;
                    break;
                case R.id.btn_strips:
                    image_count = 9;
                    break;
                default:
                    break;
            }

            // A host intent without the extra counts as 1111, the only value that keeps the
            // layout's limit.
            int doit = getActivity().getIntent().getIntExtra("doit", 1111);
            switch (doit) {
                case 1111:
                    main_slide_layout.setBackgroundResource(R.color.collage_bg);
                    selectbutton_layout.setBackgroundResource(R.color.collage_bg);
                    break;
                case 2222:
                    main_slide_layout.setBackgroundResource(R.color.collage_bg);
                    selectbutton_layout.setBackgroundResource(R.color.collage_bg);
                    break;
                case 3333:
                    main_slide_layout.setBackgroundResource(R.color.mag_bg);
                    selectbutton_layout.setBackgroundResource(R.color.mag_bg);
                    break;
                case 4444:
                    main_slide_layout.setBackgroundResource(R.color.pip_bg);
                    selectbutton_layout.setBackgroundResource(R.color.pip_bg);
                    break;
                default:
                    break;
            }
            // Any doit other than 1111 forces single-photo mode, so for example doit 3333 with
            // btn_grid gives a limit of 1 rather than 5.
            if (doit != 1111) {
                image_count = 1;
            }
            final MultiImagePickerFragment fragment = new MultiImagePickerFragment();
            // Copies the arguments so the grid picker also receives "id", "do" and "from", plus
            // "Number".
            Bundle bundle = new Bundle(getArguments());
            bundle.putInt("Number", image_count);
            fragment.setArguments(bundle);

            // Read back from the bundle, so it equals image_count; the counter text starts at zero
            // because earlier picks are discarded at the end of this method.
            MAX_PHOTOS_VALUE = bundle.getInt("Number");
            textView.setText("0/" + MAX_PHOTOS_VALUE + " photos selected");

            // Insert requests open their source immediately. Other values of "do" leave the user
            // to choose a source with the buttons.
            if (bundle.getString("do").contains("insert")) {

                // Same capture flow as the camera button, started without a tap.
                if (bundle.getString("from").contains("camera")) {

                    final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // Create the File where the photo should go
                        File f = FileUtils.createTmpImageFile();
                        mCurrentPhotoPath = f.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), f));
                        startActivityForResult(takePictureIntent, CAMERA_REQ_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Unable to create file!", Toast.LENGTH_SHORT).show();
                    }
                } else if (bundle.getString("from").contains("gallery")) {
                    // Gallery, dropbox and flicker sources all show the thumbnail grid in
                    // slide_base; facebook opens nothing here.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, fragment).commit();
                } else if (bundle.getString("from").contains("facebook")) {
                    // facebook photos are not attached from here
                } else if (bundle.getString("from").contains("dropbox")) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, fragment).commit();
                } else if (bundle.getString("from").contains("flicker")) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, fragment).commit();
                }

            }
        }

        //RESET ON CLICK
        button_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the strip and the shared list together so the counter, the views and
                // ImageList stay equal at zero.
                addMultiPhoto.removeAllViews();
                Collage_MainActivity.ImageList.clear();
                count = 0;
                textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");

            }
        });

        // Picks up whatever an earlier screen left in the static list; the check before the return
        // discards it.
        count = Collage_MainActivity.ImageList.size();

        button_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done needs at least one pick; with none it only shows a toast.
                if (count > 0) {

                    if (getActivity() instanceof Collage_MainActivity) {
                        final Collage_MainActivity collage_MainActivity = (Collage_MainActivity) getActivity();

                        // A "do" argument containing "update" replaces a photo already in the
                        // collage; any other value inserts.
                        if (getArguments().get("do").toString().contains("update")) {
                            collage_MainActivity.updatePhoto();
                            Log.i("update", "true");
                        } else {
                            Log.i("insert", "true");

                            int doit = getActivity().getIntent().getIntExtra("doit", 1111);
                            // With doit 1111 the host receives the arguments (layout id and
                            // source) for a multi-photo insert; every other doit value is passed
                            // to the single-photo insert.
                            if (doit == 1111)
                            {
                                final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.hide(SlidingBase_Fragment.this);
                                collage_MainActivity.InstertPhoto(getArguments());
                            }
                            else
                            {
                                collage_MainActivity.InsertSinglePhoto(doit);
                            }

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Select Photo", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Starts each new view with an empty selection, matching the "0/N" text set above, so old
        // thumbnails and ImageList entries cannot mix with new picks.
        if (count > 0) {
            addMultiPhoto.removeAllViews();
            count = 0;
            Collage_MainActivity.ImageList.clear();
        }
        return main_view;
    }

    private void pickFromGallery() {
        // Opens the system picker over external images; the chosen URI arrives in onActivityResult
        // under ACTION_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, ACTION_REQUEST_GALLERY);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and picks fall through with nothing added.
        if (requestCode == CAMERA_REQ_CODE) {
            if (resultCode == getActivity().RESULT_OK) {

                try {

                    // An empty path means no temp file was recorded, so there is nothing to load.
                    if (mCurrentPhotoPath.equals("")) {
                        Toast.makeText(getActivity(), "Memory is Low.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Uri.parse gives a non-null Uri for a non-null string, so the task always
                    // starts; medium "camera" sends it to compressImage.
                    Uri imgUri = Uri.parse(mCurrentPhotoPath);
                    if (imgUri != null) {

                        try {
                            new GET_CAMERA().execute(mCurrentPhotoPath, "camera");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Log.e("CATCH", "ERROR");
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri selectedImage = data.getData();
                Log.d("selectedimage", "selectedimage =" + selectedImage);
                if (selectedImage == null) {
                    Toast.makeText(getActivity(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                } else {
                    String imagePath;
                    if (selectedImage.toString().startsWith("file://")) {
                        imagePath = Uri.decode(selectedImage.toString()).replace("file://", "");
                    } else {
                        // Other URIs, such as content URIs, are resolved through FileUtils, which
                        // may yield null; the null case is reported separately below.
                        imagePath = FileUtils.getRealPathFromURI(
                                selectedImage, getActivity());
                    }
                    Log.d("image path", "image path= " + imagePath);
                    if (imagePath == null) {
                        Toast.makeText(getActivity(), "Error Fetching Image", Toast.LENGTH_SHORT).show();
                    } else if (imagePath != null && !new File(imagePath).exists()) {
                        Toast.makeText(getActivity(), "Impossible to find image.",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        Uri imgUri = Uri.parse(imagePath);
                        if (imgUri != null) {
                            try {
                                // Medium "g_device" also goes to compressImage, so a picked file
                                // is scaled and EXIF-rotated like a camera capture.
                                new GET_CAMERA().execute(imagePath, "g_device");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Log.e("CATCH", "ERROR");
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Writes a downloaded bitmap as JPEG into a Download folder under the external Pictures
     * directory; GET_CAMERA uses the changed mCurrentPhotoPath to tell whether the save worked.
     */
    public void SaveToDownloadFolder(Bitmap bmp, String url) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + "CRE_Photo_Editor" + "/" + "Download");
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = null;
        try {
            UserObject userObject = UserObject.getInstance();
            // Records the source link in the UserObject singleton before the file is written,
            // whether or not the write later succeeds.
            userObject.setPhotoLink(url);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            Date date = new Date();
            // The timestamp only goes down to seconds, so two saves in the same second get the
            // same file name.
            path = file.getAbsolutePath() + "/aviary_" + simpleDateFormat.format(date) + ".jpg";
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        // A null path or a null bitmap makes this block throw into the catch, leaving
        // mCurrentPhotoPath unchanged.
        try {
            out = new FileOutputStream(path);
            // mCurrentPhotoPath points at the saved file only once compression has succeeded.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                mCurrentPhotoPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing inside a Throwable catch also covers out being null when the stream never
            // opened.
            try {
                out.close();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Downloads and decodes an image over HTTP, returning null on a non-200 status, on any
     * exception, or when the body cannot be decoded.
     */
    public Bitmap getBitmapFromLink(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        // The link passes through BackendConfig.url before the request is built.
        HttpGet getRequest = new HttpGet(BackendConfig.url(url));
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode
                        + " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    Bitmap bitmap = null;
                    // decodeStream returns null for bytes that are not an image, and that null is
                    // returned as is.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Aborting drops the request after a failure; the method then falls through to return
            // null.
            getRequest.abort();
            Log.e("ImageDownloader", "Something went wrong while"
                    + " retrieving bitmap from " + url + e.toString());
        }
        return null;
    }

    /**
     * Code 10001 shows the Facebook picker and 10003 the Flickr picker in slide_base; any other
     * code changes nothing.
     */
    public void setMedium(int RequestedCode) {
        switch (RequestedCode) {
            case 10001:

                text.setText("Facebook");
                FaceBookFragment faceBookFragment = new FaceBookFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, faceBookFragment).commit();
                break;

            case 10003:
                text.setText("Flickr");
                FlickrPhotosFragment flickrPhotosFragment = new FlickrPhotosFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, flickrPhotosFragment).commit();
                break;
            default:
                break;
        }
    }

    /**
     * The attach methods label the current source and start GET_CAMERA with the matching medium;
     * instagram and facebook links are downloaded and saved, flicker links go to compressImage.
     */
    public void attachInstaGram(String link) {
        text.setText("Instagram");
        new GET_CAMERA().execute(link, "instagram");
    }

    public void attachFacebook(String mPhotoLink) {
        text.setText("Facebook");
        new GET_CAMERA().execute(mPhotoLink, "facebook");
    }

    public void attachFlickr(String mPhotoLink) {
        text.setText("Flickr");
        new GET_CAMERA().execute(mPhotoLink, "flicker");
    }

    /**
     * The photo gatherer in the host's content_frame, which the source pickers in slide_base feed.
     */
    static SlidingBase_Fragment base(Fragment picker) {
        // The cast fails if content_frame holds another fragment type, and the result is null if
        // it holds none; the pickers call GET_CAMERA on it directly.
        return (SlidingBase_Fragment) picker.getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Facebook picker whose whole view is a GetPhotosLayout; the layout reports the chosen photo
     * back through addFaceBookPhoto.
     */
    @SuppressLint("ValidFragment")
    public static class FaceBookFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            GetPhotosLayout getPhotosLayout = new GetPhotosLayout(getActivity(), FaceBookFragment.this);
            return getPhotosLayout;
        }

        public void addFaceBookPhoto(String link) {
            Log.i("link", link);
            // Runs the task on the gatherer in content_frame, so the result joins its strip rather
            // than this picker.
            base(this).new GET_CAMERA().execute(link, "facebook");
        }
    }

    /**
     * Grid picker over the gallery items that Collage_MainActivity loads into its static
     * galleryItems list.
     */
    @SuppressLint("ValidFragment")
    public static class MultiImagePickerFragment extends Fragment {
        GridView gridView;

        List<PhotoItem> arrayList_gallery;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.collage_fragment_multiimage, container,
                    false);

            arrayList_gallery = new ArrayList<PhotoItem>();
            gridView = (GridView) view.findViewById(R.id.gridView1);

            // Items already loaded are kept only if the thumbnail URI string names an existing
            // regular file.
            if (Collage_MainActivity.galleryItems.size() > 0) {
                for (PhotoItem photoItem : Collage_MainActivity.galleryItems) {

                    Log.i("uri", "" + photoItem.getThumbnailUri().toString());
                    File f = new File(photoItem.getThumbnailUri().toString());
                    if (f.exists() && !f.isDirectory()) {
                        arrayList_gallery.add(photoItem);
                    }

                }
                gridView.setAdapter(new GalleryAdapter(getActivity(), arrayList_gallery));
            } else {
                // With no items yet, the task waits for the list to fill and then shows it.
                new GalleryLoadingTask().execute();
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The thumbnail path goes as params[0] and params[2]; GET_CAMERA records
                    // params[0] as the link and decodes params[2].
                    String galleryPath = arrayList_gallery.get(position).getThumbnailUri().toString();
                    Log.i("gggggg", arrayList_gallery.get(position).getThumbnailUri().toString() + ",original" + arrayList_gallery.get(position).getFullImageUri().toString());

                    base(MultiImagePickerFragment.this).new GET_CAMERA().execute(galleryPath, "gallery", arrayList_gallery.get(position).getThumbnailUri().toString());


                }
            });


            return view;
        }

        /**
         * Lists file paths of the newest external images; the row cap is appended to the
         * sort-order argument.
         */
        public ArrayList<String> getAllShownImagesPath() {

            ArrayList<String> listOfAllImages = new ArrayList<String>();

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT 70");

            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Looked up only so the call throws if the bucket column is absent; its value is not
            // read.
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);


            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(column_index_data);

                Log.i("ArrayList", absolutePathOfImage);

                listOfAllImages.add(absolutePathOfImage);
            }
            return listOfAllImages;
        }

        /**
         * Waits in the background until galleryItems holds at least one item, then fills the grid
         * from it.
         */
        class GalleryLoadingTask extends AsyncTask<Void, Void, Void> {

            /**
             * The dialog appears as the task is constructed, so the task must be created on the UI
             * thread while the fragment is attached.
             */
            private ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please Wait", "Loading...", true);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // wait until the gallery items have been loaded elsewhere
                while (Collage_MainActivity.galleryItems.size() == 0) {
                    if (Collage_MainActivity.galleryItems.size() > 0) {

                        break;
                    }
                }
                // Reached only after galleryItems holds at least one item; until then the dialog
                // stays up.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Uses the shared list itself, so unlike the path above no existence filter is
                // applied.
                arrayList_gallery = Collage_MainActivity.galleryItems;
                gridView.setAdapter(new GalleryAdapter(getActivity(), arrayList_gallery));
                dialog.dismiss();

            }
        }
    }

    /**
     * Takes params[0] as a path or link, params[1] as the medium, and for "gallery" params[2] as
     * the path to decode; it yields the bitmap for the strip, or null.
     */
    class GET_CAMERA extends AsyncTask<String, Void, Bitmap> {

        /**
         * The dialog appears when the task is constructed, so callers must create the task on the
         * UI thread with the fragment attached.
         */
        private ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please Wait", "Loading...", true);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // Written on the background thread and read later in onPostExecute, which ties each
            // result to the medium and path recorded here.
            mCurrentPhotoPath = params[0];
            mCurrentPhotoMedium = params[1];
            Bitmap mBitmap = null;
            // Medium routing: facebook and instagram download and save, gallery decodes params[2]
            // through the provider, and every other medium (camera, g_device, flicker) goes to
            // compressImage.
            if (params[1].contains("facebook") || params[1].contains("instagram")) {
                Log.i("I am here", "true");
                mBitmap = getBitmapFromLink(params[0]);
                SaveToDownloadFolder(mBitmap, params[0]);
                // SaveToDownloadFolder replaces mCurrentPhotoPath only after a successful save, so
                // a path still equal to the link means the save failed and the bitmap is dropped.
                if (params[0].equals(mCurrentPhotoPath)) {
                    mBitmap = null;
                }
            } else {
                if (params[1].contains("gallery")) {
                    mBitmap = PhotoGalleryImageProvider.bitmapFromPath(params[2]);

                } else {
                    mBitmap = compressImage(params[0]);
                }
            }
            return mBitmap;
        }

        /**
         * Decodes a file no larger than 612x816 in the image's own orientation, keeping its aspect
         * ratio, then applies the EXIF rotation; it returns null if the file has no readable size
         * or either allocation fails.
         */
        public Bitmap compressImage(String imageUri) {

            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            // With only bounds requested, this returns null; its value is replaced by the real
            // decode below.
            Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            if (actualHeight <= 0 || actualWidth <= 0) {
                return null;
            }

//      max Height and width values of the compressed image is taken as 816x612

            float maxHeight = 816.0f;
            float maxWidth = 612.0f;
            // When the image is too big, comparing its width/height ratio with the 0.75 box ratio
            // decides which side is clamped.
            float imgRatio = (float) actualWidth / actualHeight;
            float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // For example, 2000x1000 has ratio 2.0 above 0.75, so the width is clamped:
                // 612/2000 = 0.306, height 306, target 612x306. A 1000x2000 image has ratio 0.5,
                // so the height is clamped: width 408, height 816. An exact 0.75 ratio gives
                // 612x816.
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

//      setting inSampleSize value allows to load a scaled down version of the original image

            options.inSampleSize = BitmapSampler.calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;
            // inSampleSize has been set from the bounds (still the file's full size) and the
            // target size; the real decode below uses it.
            options.inDither = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            // An OutOfMemoryError leaves bmp null, which the check below turns into a null result.
            try {
//      load the bitmap from its path
                bmp = BitmapFactory.decodeFile(imageUri, options);

            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                // Blank target canvas at the exact target size; the sampled decode is scaled onto
                // it.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            // Either bitmap failing to allocate ends the method with null.
            if (bmp == null || scaledBitmap == null) {
                return null;
            }

            // After the real decode, outWidth and outHeight hold the sampled size, so these ratios
            // finish the scaling; for example, a 1000x500 decode scales by 0.612 to fit 612x306.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is drawn centred on the target's midpoint and scaled about that point. In
            // the 1000x500 case it is placed at (-194, -97) before scaling, so its corners map to
            // (0,0) and (612,306) and fill the canvas.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//		check the rotation of the image and display it properly
            ExifInterface exif;
            try {
                // The file's EXIF orientation is read again; any orientation other than 90, 180 or
                // 270 keeps the identity matrix.
                exif = new ExifInterface(imageUri);

                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // Rotating by 90 or 270 swaps the sides, so a 612x306 result becomes 306x612. On
                // an IOException the unrotated bitmap is returned.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                        true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return scaledBitmap;

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Dismisses the dialog first, so it closes on failure too.
            dialog.dismiss();
            if (result == null) {
                // A null result adds nothing and leaves count and ImageList unchanged.
                Toast.makeText(getActivity(), "Error In Image", 1000).show();

            } else {
                LayoutInflater inflater = LayoutInflater.from(getActivity());


                // Each result gets its own inflated item, kept in the view111 field until the next
                // result arrives.
                view111 = (RelativeLayout) inflater.inflate(R.layout.collage_image_delete_list_item, null);
                // When one photo is allowed each result replaces the whole selection, so count is
                // at most 1. Grid, free and strips append results up to MAX_PHOTOS_VALUE.
                if (MAX_PHOTOS_VALUE == 1) {
                    // Thumbnails are squares as tall as the strip at this moment.
                    view111.setLayoutParams(new ViewGroup.LayoutParams(addMultiPhoto.getHeight(), addMultiPhoto.getHeight()));

                    ImageView imageView = (ImageView) view111.findViewById(R.id.imageView1);
                    imageView.setImageBitmap(result);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    // The tag keeps the path so a tap can find the matching ImageInfo; two items
                    // from the same path share the tag.
                    view111.setTag(mCurrentPhotoPath);
                    Collage_MainActivity.ImageList.clear();
                    addMultiPhoto.removeAllViews();
                    addMultiPhoto.addView(view111);

                    final ImageInfo image = new ImageInfo();
                    image.url_link = mCurrentPhotoPath;
                    image.url_medium = mCurrentPhotoMedium;

                    Collage_MainActivity.ImageList.add(image);
                    count = 1;
                    textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");


                    // A tap removes the first ImageInfo whose link contains the tag, removes the
                    // tapped view, and returns the count to 0.
                    view111.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    for (ImageInfo imageInfo : Collage_MainActivity.ImageList) {
                                        if (imageInfo.url_link.contains((String) v.getTag())) {
                                            Collage_MainActivity.ImageList.remove(imageInfo);
                                            Log.i("item", "removed");
                                            addMultiPhoto.removeView(v);
                                            break;
                                        }

                                    }

                                    count = 0;
                                    textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");

                                }
                            });

                } else {
                    // Once count reaches the limit, further results are neither shown nor added to
                    // ImageList.
                    if (count < MAX_PHOTOS_VALUE) {
                        view111.setLayoutParams(new ViewGroup.LayoutParams(addMultiPhoto.getHeight(), addMultiPhoto.getHeight()));
                        ImageView imageView = (ImageView) view111.findViewById(R.id.imageView1);
                        imageView.setImageBitmap(result);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        view111.setTag(mCurrentPhotoPath);
                        addMultiPhoto.addView(view111);

                        final ImageInfo image = new ImageInfo();
                        Log.i("path", mCurrentPhotoPath);
                        image.url_link = mCurrentPhotoPath;
                        image.url_medium = mCurrentPhotoMedium;

                        Collage_MainActivity.ImageList.add(image);
                        // The list entry, the view and count grow together, so Done and reset see
                        // the same total.
                        count++;
                        textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");


                        view111.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Breaking right after the removal ends the loop before
                                        // iteration can go on over the changed list.
                                        for (ImageInfo imageInfo : Collage_MainActivity.ImageList) {
                                            if (imageInfo.url_link.contains((String) v.getTag())) {
                                                Collage_MainActivity.ImageList.remove(imageInfo);
                                                Log.i("item", "removed");
                                                Toast.makeText(getActivity(), Collage_MainActivity.ImageList.size() + "", 1000).show();
                                                addMultiPhoto.removeView(v);
                                                break;
                                            }

                                        }

                                        // Lowers count by one as the tapped thumbnail leaves the
                                        // strip.
                                        count--;
                                        textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");

                                    }
                                });
                    }
                }


            }

        }
    }

}
