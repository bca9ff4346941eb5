package com.branerix.photoeditor.frame_module.frame_module_new;

import java.util.List;

public class FrameCategories
{
    @e.d.c.x.a
    @e.d.c.x.c_2("Category")
    private List<FrameBanner> categories = null;

    public List<FrameBanner> getCategories() {
        return categories;
    }
}
