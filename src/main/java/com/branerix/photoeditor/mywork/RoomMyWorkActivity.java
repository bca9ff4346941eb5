/*
 * Builds its screen in code as a bare RecyclerView with a vertical list, fills workImages from
 * disk, then attaches WorkAdapter, which is handed the activity itself. refreshWorkImages only
 * clears and refills the public list and does not notify the adapter.
 */
package com.branerix.photoeditor.mywork;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * My work: the images saved in Pictures/&lt;app name&gt; (where SaveActivity saves), newest first,
 * listed by WorkAdapter, which shares or deletes them.
 */
public class RoomMyWorkActivity extends AppCompatActivity {

    public ArrayList<WorkImage> workImages = new ArrayList<WorkImage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        // The list is filled before the adapter is attached, so the first layout already sees
        // every image.
        refreshWorkImages();
        recyclerView.setAdapter(new WorkAdapter(this));
    }

    /** Reloads workImages from the save folder. */
    public void refreshWorkImages() {
        workImages.clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        // listFiles gives null when the folder is missing or cannot be read; the list is then left
        // empty.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Newest first: b is compared with a, so a larger lastModified sorts earlier.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            // The extension check ignores case, so IMG.JPG passes; every other file is skipped.
            String name = file.getName().toLowerCase();
            if (!(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                continue;
            }
            WorkImage image = new WorkImage();
            image.setPath(file.getAbsolutePath());
            // Each kept image loads its scaled bitmap right here, on the calling thread.
            image.loadScaledBitmap(file.getAbsolutePath());
            workImages.add(image);
        }
    }
}
