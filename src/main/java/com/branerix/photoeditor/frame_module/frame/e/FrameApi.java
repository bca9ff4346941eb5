/*
 * Retrofit endpoints for frame categories: a fixed path under the ApiClient base URL, and a
 * subcategory call whose full URL the caller supplies.
 */
package com.branerix.photoeditor.frame_module.frame.e;

import com.branerix.photoeditor.frame_module.frame.f.CategoryResponse;
import com.branerix.photoeditor.frame_module.frame.f.SubCategoryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FrameApi
{
    @GET("PhotoFrameUnlimited/JsonApi/CategoryApi.aspx")
    Call<CategoryResponse> getCategories();

    @GET
    Call<SubCategoryResponse> getSubCategories(@Url String url);

}
