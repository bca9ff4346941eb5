/*
 * Retrofit endpoint for the banner list; the relative path is resolved against the base URL that
 * FrameActivityNew supplies.
 */
package com.branerix.photoeditor.frame_module.frame_module_new.d;

import com.branerix.photoeditor.frame_module.frame_module_new.FrameCategories;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FrameBannerApi {
    @GET("Banner_Api.aspx")
    Call<FrameCategories> getBanners();
}
