package com.branerix.photoeditor.frame_module.frame.e;

import com.branerix.photoeditor.frame_module.frame.f.CategoryResponse;
import com.branerix.photoeditor.frame_module.frame.f.SubCategoryResponse;

import k.a0.f_2;
import k.a0.y;
import k.d_2;

public interface FrameApi
{
    @f_2("PhotoFrameUnlimited/JsonApi/CategoryApi.aspx")
    d_2<CategoryResponse> getCategories();

    @f_2
    d_2<SubCategoryResponse> getSubCategories(@y String url);

}
