/*
 * Offers three image sources from the collage screen's sliding menu. Gallery and Instagram replace
 * the fragment in slide_base and then toggle the host menu. Flickr starts an activity for result
 * with request code 10003. When any result comes back, onActivityResult passes the request code to
 * the SlidingBase_Fragment in content_frame as its medium. The host must be Collage_MainActivity,
 * and content_frame must hold a SlidingBase_Fragment.
 */
package com.jaldeno.tool.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.UserObject;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.fragment.SlidingBase_Fragment;
import com.torletor.flickr.FlickrjAndroidSampleActivity;
import com.torletor.instagram.InstaGramFragment;

public class Social_Fragment extends Fragment implements View.OnClickListener {

    FrameLayout frameLayout_gallery, frameLayout_instagram,
            frameLayout_flicker;

    /**
     * Assigned by a cast in onCreateView, which throws ClassCastException under any other host
     * activity, and used by onClick and onActivityResult.
     */
    Collage_MainActivity collage_MainActivity;
    UserObject _userDetail;

    /**
     * Result code and data are ignored, so a cancelled Flickr pick still calls setMedium with
     * 10003 and toggles the menu.
     */
    @Override
    public void onActivityResult(int requestCode, int arg1, Intent arg2) {

        super.onActivityResult(requestCode, arg1, arg2);
        SlidingBase_Fragment slidingBase_Fragment = (SlidingBase_Fragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        slidingBase_Fragment.setMedium(requestCode);
        collage_MainActivity.toggle();
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.frame_gallery:
                if (getActivity() instanceof Collage_MainActivity) {
                    SlidingBase_Fragment base_Fragment = (SlidingBase_Fragment) collage_MainActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    // Relabels the SlidingBase_Fragment header before its slide_base child is
                    // swapped for the gallery picker.
                    base_Fragment.text.setText("Gallery");
                    SlidingBase_Fragment.MultiImagePickerFragment multiImagePickerFragment = new SlidingBase_Fragment.MultiImagePickerFragment();
                    Bundle bundle = new Bundle();
                    // Both picker fragments receive the same "Number" argument of 1.
                    bundle.putInt("Number", 1);
                    multiImagePickerFragment.setArguments(bundle);
                    // replace without a back-stack entry, so back does not bring the previous
                    // picker back.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, multiImagePickerFragment).commit();

                    collage_MainActivity.toggle();
                }

                break;

            case R.id.frame_instagram:

                InstaGramFragment instaGramFragment = new InstaGramFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Number", 1);
                instaGramFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction().replace(R.id.slide_base, instaGramFragment).commit();

                collage_MainActivity.toggle();
                break;

            case R.id.frame_flicker:
                Intent intent = new Intent(getActivity(),
                        FlickrjAndroidSampleActivity.class);
                intent.putExtra("activity", false);
                // 10003 returns as requestCode in onActivityResult and becomes the medium value.
                startActivityForResult(intent, 10003);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        collage_MainActivity = (Collage_MainActivity) getActivity();
        View view = inflater.inflate(R.layout.collage_social_fragment,
                container, false);
        frameLayout_gallery = (FrameLayout) view.findViewById(R.id.frame_gallery);
        frameLayout_instagram = (FrameLayout) view.findViewById(R.id.frame_instagram);
        frameLayout_flicker = (FrameLayout) view.findViewById(R.id.frame_flicker);

        // One listener serves all three tiles; onClick dispatches on the view id.
        frameLayout_gallery.setOnClickListener(this);
        frameLayout_instagram.setOnClickListener(this);
        frameLayout_flicker.setOnClickListener(this);

        return view;
    }
}
