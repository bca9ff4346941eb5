package com.branerix.photoeditor.frame_module.frame.f;

import java.util.List;

public class CategoryResponse
{
    @e.d.c.x.a
    @e.d.c.x.c_2("Category")
    private List<CategoryId> categories = null;

    public List<CategoryId> getCategories() {
        return categories;
    }
}
