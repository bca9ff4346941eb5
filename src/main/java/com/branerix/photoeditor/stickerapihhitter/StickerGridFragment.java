/*
 * Shows one category's stickers as a four-column RecyclerView grid fed by BackgroundAdapter.
 * newInstance stores the list both in a field and in the fragment's arguments, and onCreateView
 * falls back to the arguments when the field is null, as happens when the system recreates the
 * fragment. A spinning progress image is started and then stopped within the same onCreateView,
 * because the list is already in hand and nothing waits on a download here.
 */
package com.branerix.photoeditor.stickerapihhitter;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.BackgroundAdapter;
import com.branerix.photoeditor.R;

import java.util.ArrayList;

public class StickerGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The same list object passed to newInstance, not a copy.
     */
    private ArrayList<StickerItem> stickers;

    RecyclerView gridView;
    ImageView progressBar;
    public static Fragment newInstance (Context c, ArrayList<StickerItem> stickers){
        Fragment f = new StickerGridFragment();

        ((StickerGridFragment) f).init(c, stickers);
        // The arguments bundle is saved with the fragment's state, which is why StickerItem
        // implements Serializable: the list survives the fragment being rebuilt.
        f.setArguments(new Bundle());
        f.getArguments().putSerializable("stickers", stickers);

        return f;
    }

    private void init(Context c, ArrayList<StickerItem> stickers) {



        this.stickers = stickers;
    }

    private boolean loaded = false;
    RotateAnimation spinAnimation;
    BackgroundAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.grid_frag_layout, container, false);


        // One full turn about the view's own centre every 500 ms, repeated until cancelled.
        spinAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setDuration(500);

        progressBar = (ImageView) layout.findViewById(R.id.pb);
        progressBar.startAnimation(spinAnimation);

        DisplayMetrics metrics=getActivity().getResources().getDisplayMetrics();
        int density=metrics.densityDpi;


        gridView = (RecyclerView) layout.findViewById(R.id.gridView_bckgrndChsr);
        // The adapter reads the list handed to newInstance: kept by init, or read back from the
        // arguments when the system has rebuilt the page without newInstance.
        if (stickers == null) stickers = (ArrayList<StickerItem>) getArguments().getSerializable("stickers");
        adapter=new BackgroundAdapter(getActivity(),stickers);

        gridView.setLayoutManager(new GridLayoutManager(getActivity(),4));


        gridView.setAdapter(adapter);


        // The data is already local, so the spinner is stopped and the grid made visible before
        // the view is returned.
        spinAnimation.cancel();
        progressBar.setVisibility(View.INVISIBLE);

        gridView.setVisibility(View.VISIBLE);
        return layout;
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }



    @Override
    public void onResume() {
        super.onResume();
        if (loaded){
            spinAnimation.cancel();
            progressBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);

        }
    }
}
