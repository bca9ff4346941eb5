package com.branerix.photoeditor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

import com.branerix.photoeditor.databinding.ActivityPermissionBindingImpl;
import com.branerix.photoeditor.databinding.ActivitySaveBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c_2 {
    /**
     * Maps a layout resource to an internal id. Layouts not listed read back as 0, which b and c
     * treat as unknown.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.activity_permission, 1);
        layoutIds.put(R.layout.activity_save, 2);
    }

    /**
     * Returns the mappers of the other binding modules so their layouts resolve too.
     */
    public List<c_2> a() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.bramerel.basic.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Builds the binding for a single-root layout. Unknown layouts return null. A known layout
     * with no tag, or with a tag other than "layout/<name>_0", throws.
     */
    public ViewDataBinding b(d_2 bindingComponent, View view, int i) {
        int i2 = layoutIds.get(i);
        if (i2 > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                if (
                        i2 == 1) {
                    if ("layout/activity_permission_0".equals(tag)) {
                        return new ActivityPermissionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
                } else if (i2 == 2) {
                    if ("layout/activity_save_0".equals(tag)) {
                        return new ActivitySaveBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_save is invalid. Received: " + tag);
                }
            } else {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * No listed layout has a multi-root binding. Returns null for empty input, unknown layouts or
     * a tagged first view, and throws otherwise.
     */
    public ViewDataBinding c(d_2 bindingComponent, View[] viewArr, int i) {
        if (viewArr == null || viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
