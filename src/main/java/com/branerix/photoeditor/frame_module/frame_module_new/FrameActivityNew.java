/*
 * Full-screen activity that fetches the banner list once, when it is created, and shows each
 * banner image in a two-column staggered grid. onCreate must set up the RecyclerView before
 * calling loadFrames, because the Retrofit callback assigns the adapter to it. The request uses
 * its own Retrofit instance without ApiClient's client or interceptor, so none of those headers
 * are sent. The frames list and adapter are replaced wholesale on each successful response.
 */
package com.branerix.photoeditor.frame_module.frame_module_new;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.frame_module.frame_module_new.d.FrameBannerApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FrameActivityNew extends AppCompatActivity
{

    /**
     * Copy of the response list; the adapter holds this same list by reference.
     */
    public ArrayList<FrameBanner> frames;
    public FrameAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;

    public void loadFrames()
    {
        // Both callbacks dismiss the dialog, so every enqueued call ends with it hidden.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL ends with a slash, so the relative path "Banner_Api.aspx" is appended after
        // JsonApi/ rather than replacing it.
        builder.baseUrl(BackendConfig.url("http://203.0.113.10/PhotoFrameUnlimited/JsonApi/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit frameApi = builder.build();

        // enqueue runs the call off the main thread and, on Android, delivers both callbacks on
        // the main thread, which lets them touch views directly.
        frameApi.create(FrameBannerApi.class).getBanners().enqueue(new Callback<FrameCategories>()
        {
            @Override
            public void onResponse(Call<FrameCategories> call, Response<FrameCategories> response)
            {
                progressDialog.dismiss();
                // A non-2xx reply gives a null body, so this check also covers HTTP errors; the
                // toast then shows the response status text.
                if (response.body() == null || response.body().getCategories() == null)
                {
                    Toast.makeText(FrameActivityNew.this, response.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copied into a new ArrayList because FrameAdapter takes an ArrayList, not a List.
                frames = new ArrayList<>(response.body().getCategories());
                adapter = new FrameAdapter(frames, FrameActivityNew.this);
                recyclerView.setAdapter(adapter);
                Toast.makeText(FrameActivityNew.this, response.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<FrameCategories> call, Throwable t)
            {
                progressDialog.dismiss();
                Toast.makeText(FrameActivityNew.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; the platform throws if it is
        // called after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_frame_new);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        loadFrames();
    }
}
