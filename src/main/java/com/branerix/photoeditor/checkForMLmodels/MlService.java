/*
 * Declares the Retrofit upload used by the AWS paths: a multipart POST to image/, relative to the
 * base URL, carrying two text fields and the given file parts.
 */
package com.branerix.photoeditor.checkForMLmodels;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MlService {
    @Multipart
    @POST("image/")
    Call<ResponseBody> uploadImage(
            @Part("scale_ratio") RequestBody scale_ratio,
            @Part("quality") RequestBody quality,
            @Part List<MultipartBody.Part> images_ml);
}
