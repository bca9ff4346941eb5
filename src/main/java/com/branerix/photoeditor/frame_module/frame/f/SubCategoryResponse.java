package com.branerix.photoeditor.frame_module.frame.f;

import java.util.List;

public class SubCategoryResponse {

    @e.d.c.x.a
    @e.d.c.x.c_2("SubCategory")
    private List<FrameItem> subCategories = null;

    public List<FrameItem> getSubCategories() {
        return subCategories;
    }

}
