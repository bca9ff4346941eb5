/*
 * Maps the activity_save layout to its binding class. setContentView inflates a layout into an
 * activity and passes the inflated root to getDataBinder, which checks the root's tag before
 * creating ActivitySaveBindingImpl.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.branerix.photoeditor.databinding.ActivitySaveBindingImpl;
import com.branerix.photoeditor.databinding.BindingBase;

public class DataBinderMapperImpl {
    /**
     * Maps a layout resource to an internal id. Layouts not listed read back as 0, which
     * getDataBinder treats as unknown.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.activity_save, 2);
    }

    /**
     * Sets the activity's content to the layout and returns the layout's binding (what
     * DataBindingUtil.setContentView does with the data-binding runtime).
     */
    public static BindingBase setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        // The first child of android.R.id.content is the root view just inflated by
        // setContentView.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return new DataBinderMapperImpl().getDataBinder(null, content.getChildAt(0), layoutId);
    }

    public BindingBase getDataBinder(Object bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Known layouts must carry a tag on the root. An untagged root throws, and a tag other
            // than layout/activity_save_0 throws with the tag in the message.
            if (tag != null) {
                if (localizedLayoutId == 2) {
                    if ("layout/activity_save_0".equals(tag)) {
                        return new ActivitySaveBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_save is invalid. Received: " + tag);
                }
            } else {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only for layouts not in layoutIds, for which the caller receives null.
        return null;
    }

    public BindingBase getDataBinder(Object bindingComponent, View[] viewArr, int layoutId) {
        // Never builds a binding: it returns null unless a known layout's first view lacks a tag,
        // which throws. An empty or null array returns null.
        if (viewArr == null || viewArr.length == 0 || layoutIds.get(layoutId) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
