/*
 * Shows a cropped copy of an already chosen picture, sends it to a remote image model and hands
 * the returned bitmap to an enhance or colorize screen. onCreate crops transparent borders from
 * HomeFragment.previewBitmap or CustomShapeGalleryActivity.collageBitmap, chosen by
 * CustomShapeGalleryActivity.aiColorize, and writes the crop back to that static field. It then
 * queues HomeFragment.pendingImageUri and calls submitImageRequest. That method reads static
 * HomeFragment flags and starts a Retrofit upload of the uri's file, an AsyncTask that posts the
 * base64 bitmap to api.deepai.org, or several of these when several flags hold. On success each
 * path sets resultBitmap, starts AI_Enhance or AI_Colorize with extra posi 0 and finishes this
 * activity.
 */
package com.branerix.photoeditor.checkForMLmodels;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branerix.photoeditor.AI_Colorize;
import com.branerix.photoeditor.AI_Enhance;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.HomeFragment;
import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.custom.frame.BitmapEncoder;
import com.google.android.material.snackbar.Snackbar;
import com.bramerel.basic.BitmapHolder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {
    /**
     * Written by the Waifu2xTask constructor, which stores its argument here.
     */
    public int position;
    /**
     * Static, so the result outlives this activity, which finishes right after setting it. On the
     * upload paths, resultBitmap is a mutable ARGB_8888 copy of the decoded originalBitmap.
     */
    public static Bitmap resultBitmap,originalBitmap;
    /**
     * This class only ever sets it to true, just before an upload failure opens the home screen.
     * It stays null until then.
     */
    public static Boolean launchedFallback;
    /**
     * Holds at most the one pending uri added in onCreate, and submitImageRequest reads only index
     * 0.
     */
    private ArrayList<Uri> imageUris;

    TextView titleView;
    ImageView imageView;
    /**
     * Lets an upload reply that arrives after the user pressed back skip opening the result
     * screen.
     */
    boolean isBackPressed=false;


    private RequestBody createTextPart(final String t) {
        return RequestBody.create(
                MediaType.parse("text/*"), t);
    }

    // image file part
    private MultipartBody.Part createImagePart(String slot,Uri uri) {
        File imageFile=FileUtils.getFileFromUri(MainActivity.this,uri);
        System.out.println("kkkkkkkk___>"+uri);
        final RequestBody requestBody =
                RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part multipartBody=null;
        // URL-encodes the file name for the Content-Disposition header, so "my pic.jpg" becomes
        // "my+pic.jpg". The raw-name branch below is taken only if encoding threw.
        try{
            multipartBody=
                    MultipartBody.Part.createFormData(
                            slot,  // the parameter name, name=
                            URLEncoder.encode(imageFile.getName(),"UTF-8"),
                            requestBody);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        if(multipartBody!=null){
            return  multipartBody;
        }else {
            return  MultipartBody.Part.
                    createFormData(
                            slot,  // the parameter name, name=
                            imageFile.getName(),
                            requestBody);
        }
    }

    /**
     * Asks for any openable image through ACTION_GET_CONTENT, and the pick is delivered back under
     * request code 2.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(photoPickerIntent, 2);
    }

    /**
     * Only shows a toast when no network is active or imageUris is null. Otherwise each of the
     * four flag checks below runs on its own, so enhance and colorize requests can both be sent
     * for one image.
     */
    private void submitImageRequest() {
        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {

            MlService service;
            List<MultipartBody.Part> parts = new ArrayList<>();
            if (imageUris != null) {

                // filling parts
                parts.add(createImagePart("image0",imageUris.get(0)));
                // The same scale_ratio "2.0" and quality "100" fields and the single image part go
                // to both AWS endpoints.
                final RequestBody scale_ratio = createTextPart("2.0");
                final RequestBody quality = createTextPart("100");

                // AWS enhance path: it runs only when the enhance endpoint is flagged ready and
                // enhance was chosen.
                if ((HomeFragment.waifuAwsReady) && (HomeFragment.enhanceSelected)) {

                    // Connect and read may each wait up to 100 seconds, instead of OkHttp's
                    // 10-second defaults. A request that exceeds either limit ends in onFailure.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(100, TimeUnit.SECONDS)
                            .readTimeout(100, TimeUnit.SECONDS).build();

                    // Retrofit requires the base URL to end in '/', and MlService's relative path
                    // image/ is resolved against it, so the upload goes to that base followed by
                    // image/.
                    Retrofit.Builder builder =
                            new Retrofit.Builder()
                                    .baseUrl(BackendConfig.url(HomeFragment.waifuAwsUrl))
                                    .client(okHttpClient)
                                    .addConverterFactory(GsonConverterFactory.create());

                    Retrofit retrofit = builder.build();
                    service = retrofit.create(MlService.class);

                    Call<ResponseBody> call =
                            service.uploadImage(scale_ratio, quality, parts);

                    // Retrofit delivers both callbacks on the Android main thread, which allows
                    // the UI calls and startActivity inside them.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(
                                Call<ResponseBody> call,
                                retrofit2.Response<ResponseBody> response) {
                            if (response.isSuccessful()) {

                                // The reply body is decoded straight into a bitmap. originalBitmap
                                // keeps the decoded image, and resultBitmap gets a mutable
                                // ARGB_8888 copy.
                                InputStream inputStream = response.body().byteStream();
                                originalBitmap = BitmapFactory.decodeStream(inputStream);
                                resultBitmap=originalBitmap.copy(Bitmap.Config.ARGB_8888,true);

                                // Deletes each entry directly inside the public
                                // Pictures/PhotoChangeddd folder. If list() returns null, the loop
                                // treats it as zero entries.
                                File dirForImages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "PhotoChangeddd");
                                if (dirForImages.isDirectory()) {
                                    String[] children = dirForImages.list();
                                    for (int i = 0; i < ((children != null) ? children.length : 0); i++) {
                                        new File(dirForImages, children[i]).delete();
                                    }
                                }

                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    resultBitmap.getRowBytes();
                                    resultBitmap.getHeight();
                                } else {
                                    resultBitmap.getByteCount();
                                }

                                // Skipped if the user pressed back while the upload ran, because
                                // the activity is already finishing.
                                if(!isBackPressed) {
                                    // A further copy goes to BitmapHolder.bitmap, so edits there
                                    // leave resultBitmap unchanged. finish() then removes this
                                    // screen, so back from the result does not return here.
                                    BitmapHolder.bitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    Intent intent = new Intent(MainActivity.this, AI_Enhance.class);
                                    intent.putExtra("posi", 0);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                    // A non-2xx reply only shows a snackbar, and the user stays on
                                    // this screen.
                                    Snackbar.make(findViewById(android.R.id.content),"hhj",Snackbar.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<ResponseBody> call,
                                Throwable t) {
                            // On a network error or timeout, it sets the fallback flag, opens
                            // the home screen (MainActivityFragment, which hosts HomeFragment)
                            // and closes this screen.
                            launchedFallback=true;
                            Intent intent=new Intent(MainActivity.this,MainActivityFragment.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                // AWS colorize path: it sends the same request as the enhance path to the
                // colorization URL and ends in AI_Colorize.
                if((HomeFragment.colorizationAwsReady)&&(HomeFragment.colorizeSelected)){
                    OkHttpClient okHttpClient = new OkHttpClient.
                            Builder()
                            .connectTimeout(100, TimeUnit.SECONDS)
                            .readTimeout(100, TimeUnit.SECONDS).build();

                    Retrofit.Builder builder =
                            new Retrofit.Builder()
                                    .baseUrl(BackendConfig.url(HomeFragment.colorizationAwsUrl))
                                    .client(okHttpClient)
                                    .addConverterFactory(GsonConverterFactory.create());

                    Retrofit retrofit = builder.build();
                    service = retrofit.create(MlService.class);

                    Call<ResponseBody> call =
                            service.uploadImage(scale_ratio, quality, parts);

                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(
                                Call<ResponseBody> call,
                                retrofit2.Response<ResponseBody> response) {
                            if (response.isSuccessful()) {

                                InputStream inputStream = response.body().byteStream();
                                originalBitmap = BitmapFactory.decodeStream(inputStream);
                                resultBitmap=originalBitmap.copy(Bitmap.Config.ARGB_8888,true);

                                File dirForImages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "PhotoChangeddd");
                                if (dirForImages.isDirectory()) {
                                    String[] children = dirForImages.list();
                                    for (int i = 0; i < ((children != null) ? children.length : 0); i++) {
                                        new File(dirForImages, children[i]).delete();
                                    }
                                }

                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    resultBitmap.getRowBytes();
                                    resultBitmap.getHeight();
                                } else {
                                    resultBitmap.getByteCount();
                                }

                                if(!isBackPressed) {
                                    BitmapHolder.bitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    Intent intent = new Intent(MainActivity.this, AI_Colorize.class);
                                    intent.putExtra("posi", 0);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                Snackbar.make(findViewById(android.R.id.content),"hhj",Snackbar.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<ResponseBody> call,
                                Throwable t) {
                            launchedFallback=true;
                            Intent intent=new Intent(MainActivity.this,MainActivityFragment.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                // The deepai.org flags are checked separately from the AWS ones, so an AWS request
                // and a deepai.org task can both start here.
                if((HomeFragment.deepAiWaifuReady)&&(HomeFragment.enhanceSelected)){
                    // The argument only sets this activity's position field. The task uploads
                    // HomeFragment.previewBitmap, not the uri.
                    new Waifu2xTask(4).execute();
                }

                if((HomeFragment.deepAiColorizerReady)&&(HomeFragment.colorizeSelected)){

                    // Encodes CustomShapeGalleryActivity.collageBitmap rather than the file behind
                    // the uri.
                    new ColorizeTask().execute();
                }

            } else {
                Toast.makeText(MainActivity.this,"Please Select Image",Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MainActivity.this,"internet_connection_not_available",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the tightest rectangle holding every pixel whose packed ARGB value is non-zero,
     * found by reading each pixel with getPixel. A pixel counts as empty only when it is exactly
     * 0, so a transparent pixel with colour bits set still counts as content. The scan makes one
     * getPixel call per pixel, so its cost grows with width times height.
     */
    public Bitmap cropTransparentBorders(Bitmap input) {

        int imageHeight = input.getHeight();
        int imageWidth = input.getWidth();

        // The bounds start inverted, with the small ones at the far edge and the large ones at 0,
        // so the first content pixel sets all four.
        int smallX = imageWidth;
        int largeX = 0;
        int smallY = imageHeight;
        int largeY = 0;

        for (int x = 0; x < input.getWidth(); x++) {
            for (int y = 0; y < input.getHeight(); y++) {
                if (input.getPixel(x, y) != 0) {
                    if (smallX > x){
                        smallX = x;
                    }
                    if (smallY > y){
                        smallY = y;
                    }
                    if (largeX < x) {
                        largeX = x;
                    }
                    if (largeY < y){
                        largeY = y;
                    }
                }
            }
        }

        // With content only at (2,3) and (6,8), this gives a 5x6 crop starting at (2,3).
        int newWidth = largeX - smallX + 1;
        int newHeight = largeY - smallY + 1;

        // An all-empty bitmap leaves largeX below smallX, and the input is returned unchanged.
        if ((newWidth > 0) && (newHeight > 0)) {
            input = Bitmap.createBitmap(input, smallX, smallY, newWidth, newHeight);
        }
        // Smaller bitmap with transparent border removed
        return input;
    }

    @Override
    public void onBackPressed() {
        isBackPressed=true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_);
        titleView=findViewById(R.id.txtTitle);
        imageView=findViewById(R.id.imageView7);
        // The title reads Auto Enhancer only when both AWS enhance flags hold. Every other
        // combination, including the deepai.org enhance path, shows Colorizer.
        titleView.setText((HomeFragment.waifuAwsReady)&&(HomeFragment.enhanceSelected)?"Auto Enhancer":"Colorizer");
        Bitmap bitmap;

        // The cropped bitmap replaces the static source field. The AsyncTasks then encode the
        // cropped image, and Waifu2xTask rescales its result to the cropped size.
        if(CustomShapeGalleryActivity.aiColorize){
            bitmap=cropTransparentBorders(CustomShapeGalleryActivity.collageBitmap);
            CustomShapeGalleryActivity.collageBitmap=bitmap;
        }else {
            bitmap=cropTransparentBorders(HomeFragment.previewBitmap);
            HomeFragment.previewBitmap=bitmap;
        }
        imageView.setImageBitmap(bitmap);
        // A fresh list on each creation, which stays empty when HomeFragment.pendingImageUri is
        // null.
        imageUris=new ArrayList<>();
        if(HomeFragment.pendingImageUri!=null){
            imageUris.add(HomeFragment.pendingImageUri);
            System.out.println("URI->"+HomeFragment.pendingImageUri);
        }
        // Requests are sent as soon as the screen is created. The preview stays visible until a
        // callback opens the next screen.
        submitImageRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the permission request whose grant opens the picker. Other codes go to
        // the default handling.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(MainActivity.this, "Permission Denied!",Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * AsyncTask order: onPreExecute encodes the bitmap on the main thread, and doInBackground
     * posts it on a worker thread. onPostExecute then parses the JSON back on the main thread and
     * loads the output image.
     */
    private class Waifu2xTask extends AsyncTask<String, Void, String> {

        /**
         * Base64 text of HomeFragment.previewBitmap, filled by onPreExecute before doInBackground
         * reads it.
         */
        private String imageBase64 = "";
        private String resultJson;
        private Response response;

        public Waifu2xTask(int position) {
            MainActivity.this.position=position;
            Log.e("position",""+position);
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            // The multipart body is written out as a string. The boundary in the media type must
            // match its delimiter lines exactly, and the image goes in a single field named image.
            RequestBody body = RequestBody.create(MediaType.
                    parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW"),
                    "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"image\"\r\n\r\n" +
                            imageBase64 + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
            Request.Builder request=new Request.Builder();
            request.url(BackendConfig.url("https://api.deepai.org/api/waifu2x"));
            request.post(body);
            request.addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
            request.addHeader("api-key", "YOUR_DEEPAI_API_KEY");
            request.addHeader("cache-control", "no-cache");
            request.addHeader("postman-token", "410505c0-21d2-e4ee-3b19-a2fbb721b2653");

            Request r = request.build();

            try {
                // execute() blocks until the reply arrives, which is allowed here only because
                // doInBackground runs off the main thread.
                response = client.newCall(r).execute();
                resultJson = response.body().string();
                Log.e("JSONString", "" + resultJson);

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("JSONString", "IOException" + resultJson);
            }
            // Stays null when the call threw before a body was read, and onPostExecute then shows
            // the parse error toast.
            return resultJson;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageBase64 = BitmapEncoder.encode(HomeFragment.previewBitmap);
            // Line breaks from the encoder are stripped so the value sits as one line inside the
            // multipart field.
            imageBase64 = imageBase64.replace("\n", "");
        }

        @Override
        protected void onPostExecute(String result) {

            // If the output_url key is missing, JSONException is thrown and only printed, leaving
            // the user on this screen.
            if (result != null) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    String outputImageUrl = jsonRootObject.getString("output_url");
                    Log.e("output_url", "" + outputImageUrl);

                    // preload() fetches the image without a view, and the listener below handles
                    // navigation once the bitmap is ready.
                    Glide.with(getApplicationContext()).asBitmap().
                            load(outputImageUrl).
                            listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide run its usual failure handling.
                                    // Nothing navigates, so this screen stays open.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model, @Nullable Target<Bitmap> target, @Nullable DataSource dataSource, boolean isFirstResource) {
                                    // Scales the result back to the cropped preview's size: a
                                    // 400x300 preview yields 400x300 even if the service returned
                                    // 800x600.
                                    resource = Bitmap.createScaledBitmap(resource, HomeFragment.previewBitmap.getWidth(), HomeFragment.previewBitmap.getHeight(), true);
                                    Log.e("onResourceReady", "");
                                    // AI_Enhance reads BitmapHolder.bitmap, so it gets a copy as
                                    // on the AWS path.
                                    resultBitmap=resource.copy(Bitmap.Config.ARGB_8888,true);
                                    BitmapHolder.bitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    Intent intent=new Intent(MainActivity.this,AI_Enhance.class);
                                    intent.putExtra("posi",0);
                                    startActivity(intent);
                                    finish();
                                    return false;
                                }
                            })
                            .preload();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MainActivity.this, "Network parse Error!!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same three steps as Waifu2xTask, but encodes the collage bitmap, posts to the
     * colorizer endpoint and opens AI_Colorize.
     */
    private class ColorizeTask extends AsyncTask<String, Void, String> {

        private String imageBase64 = "";
        private String resultJson;
        private Response response;

        public ColorizeTask() {

        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.
                    create(MediaType.
                                    parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW"),
                            "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\nContent-Disposition: form-data; name=\"image\"\r\n\r\n"
                                    +imageBase64 + "\r\n------WebKitFormBoundary7MA4YWxkTrZu0gW--");
            Request.Builder request=new Request.Builder();
            request.url(BackendConfig.url("https://api.deepai.org/api/colorizer"));
            request.post(body);
            request.addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
            request.addHeader("api-key", "YOUR_DEEPAI_API_KEY");
            request.addHeader("cache-control", "no-cache");

            Request r = request.build();

            try {
                response = client.newCall(r).execute();
                resultJson = response.body().string();
                Log.e("JSONString", "" + resultJson);

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("JSONString", "IOException" + resultJson);
            }
            return resultJson;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the static collage bitmap at execute time and strips newlines, as Waifu2xTask
            // does for the preview.
            imageBase64 = BitmapEncoder.encode(CustomShapeGalleryActivity.collageBitmap);
            imageBase64 = imageBase64.replace("\n", "");
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    String outputImageUrl = jsonRootObject.getString("output_url");
                    // R.drawable.empty is the error resource for a failed load. On failure,
                    // onLoadFailed returns false and nothing navigates.
                    RequestBuilder<Bitmap> picture = Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(outputImageUrl)
                            .error(R.drawable.empty);

                    picture.listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model, @Nullable Target<Bitmap> target, @Nullable DataSource dataSource, boolean isFirstResource) {

                            // Stores the service's image at its returned size as a mutable
                            // ARGB_8888 copy in resultBitmap before AI_Colorize starts.
                            resultBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);


                            Intent intent=new Intent(MainActivity.this,AI_Colorize.class);
                            intent.putExtra("posi",0);
                            startActivity(intent);
                            finish();


                            return false;
                        }
                    }).preload();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MainActivity.this, "Network parse Error!!",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
