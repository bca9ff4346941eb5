/*
 * Fills a two-column grid with one CollageItem per frame resource id. When the adapter reports a
 * pick through FrameSelectListener, it opens CustomGalleryActivity for images with request code
 * 100. Frame ids and the grid value come from the two-argument constructor or, after the system
 * rebuilds the fragment, from its arguments. loadFrames rebuilds the item list and a new adapter
 * on each call.
 */
package com.custom.frame.collage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.custom.frame.CustomGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class Photo_CollageFragment extends Fragment implements FrameSelectListener {
    private CollageItemAdapter adapter;
    private int gridValue = 0;
    private int[] frameIds;
    private List<CollageItem> items;
    private CollageItem selectedItem;
    private RecyclerView recyclerView;

    /**
     * Used when the system rebuilds the fragment. frameIds and gridValue are then read back in
     * initViews from the arguments that the two-argument constructor set.
     */
    @Keep
    public Photo_CollageFragment() {
    }

    /**
     * The values go into the arguments as well as the fields, because only the arguments survive a
     * rebuild through the empty constructor.
     */
    public Photo_CollageFragment(int[] frameIds, int gridValue) {
        this.frameIds = frameIds;
        this.gridValue = gridValue;
        Bundle bundle = new Bundle();
        bundle.putIntArray("frameIds", frameIds);
        bundle.putInt("gridValue", gridValue);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.irragfrag_pic, viewGroup, false);
        initViews(inflate);
        return inflate;
    }

    public void initViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.pic_recylerview);
        this.items = new ArrayList();
        // The fields are null only after the empty constructor; reading them back then requires
        // the arguments bundle to have been set.
        if (this.frameIds == null) {
            this.frameIds = getArguments().getIntArray("frameIds");
            this.gridValue = getArguments().getInt("gridValue");
        }
        loadFrames(this.frameIds, this.gridValue);
    }

    public void loadFrames(int[] frames, int grid) {
        // Clearing the old list keeps a repeated call from appending the same frames twice.
        List<CollageItem> list = this.items;
        if (list != null) {
            list.clear();
        } else {
            this.items = new ArrayList();
        }
        // frames must be non-null; an empty array yields an empty grid. selectedItem ends up as
        // the last item built.
        for (int frameId : frames) {
            CollageItem collageItem = new CollageItem(frameId);
            this.selectedItem = collageItem;
            this.items.add(collageItem);
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new CollageItemAdapter(getContext(), this.items, grid, 1);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // Once set, a pick in the grid calls back into onFrameSelected below.
        this.adapter.setFrameSelectListener(this);
    }

    @Override
    public void onFrameSelected(int position, int[] frames, int type) {
        Intent intent = new Intent(getContext(), CustomGalleryActivity.class);
        intent.putExtra("iscollage", true);
        intent.putExtra("gridvalue", this.gridValue);
        intent.putExtra("positionValue", position);
        intent.putExtra("type", type);
        // position indexes the array passed by the adapter and must be within it, or this throws.
        intent.putExtra("frame", frames[position]);
        intent.putExtra("num", this.gridValue);
        startActivityForResult(intent, 100);
    }
}
