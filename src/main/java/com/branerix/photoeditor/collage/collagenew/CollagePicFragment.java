/*
 * Shows one grid of collage template thumbnails for a given photo count and opens a gallery
 * activity when one is tapped. The ids and count come from the constructor or, after the framework
 * recreates the fragment through the empty constructor, from the argument Bundle. onCreateView
 * builds the list and adapter and registers this fragment as the tap listener.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class CollagePicFragment extends Fragment implements ImageSelectListener {

    private RecyclerView picRecyclerView;
    private CollageItemAdapter adapter;
    private List<CollageItem> items;
    private CollageItem currentItem;
    private int gridCount = 0;

    private int [] frames;

    public CollagePicFragment() {
    }

    /**
     * Copies both values into the arguments so they survive recreation, which calls only the
     * no-arg constructor.
     */
    public CollagePicFragment(int[] frames, int gridCount) {
        this.frames = frames;
        this.gridCount = gridCount;
        Bundle args = new Bundle();
        args.putIntArray("frames", frames);
        args.putInt("gridCount", gridCount);
        setArguments(args);
    }



    private void initViews(View view){
        picRecyclerView = view.findViewById(R.id.pic_recylerview);
        items = new ArrayList<>();
        // frames is null after recreation, so getArguments must then hold the bundle written by
        // the two-argument constructor.
        if (frames == null) {
            frames = getArguments().getIntArray("frames");
            gridCount = getArguments().getInt("gridCount");
        }
        setupItems(frames,gridCount);
    }

    /**
     * Rebuilds items with one CollageItem per template id in array order and shows them two per
     * row, with the adapter given frameType count and displayMode 1.
     */
    private void setupItems(int[] frames,int count) {
        if (items != null)
            items.clear();
        else
            items = new ArrayList<>();
        for (int a : frames) {
            currentItem = new CollageItem(a);
            items.add(currentItem);
        }
        picRecyclerView.setHasFixedSize(true);
        picRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        picRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CollageItemAdapter(getActivity(),items,count,1);
        picRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnImageSelectedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic,container,false);
        initViews(view);
        return view;
    }


    @Override
    public void onImageSelected(int position,int frame[],int type) {
        Intent intent = new Intent(getActivity(), CustomShapeGalleryActivity.class);
        intent.putExtra("iscollage", true);
        intent.putExtra("gridvalue", gridCount);
        intent.putExtra("positionValue", position);
        intent.putExtra("type", type);
        intent.putExtra("frame", frame[position]);
        intent.putExtra("num", gridCount);
        startActivityForResult(intent, 100);
    }
}
