/*
 * Loads frame groups from the frames API in two rounds of asynchronous Retrofit calls: one
 * category request, then one sub-category request per category, each answer becoming one inner
 * list appended to the caller's groups. load returns at once, before any group is added, so the
 * caller sees the list grow later. Groups are appended in the order the answers arrive, not in
 * category order. A failed or empty sub-category answer simply leaves that category out. A missing
 * category body ends the load silently with no groups.
 */
package com.branerix.photoeditor.frame_module.frame.e;

import com.branerix.photoeditor.frame_module.frame.f.CategoryId;
import com.branerix.photoeditor.frame_module.frame.f.CategoryResponse;
import com.branerix.photoeditor.frame_module.frame.f.FrameItem;
import com.branerix.photoeditor.frame_module.frame.f.SubCategoryResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills a list of frame groups from the frames API: the category list first, then one group of
 * frame items per category, added as each sub-category answer arrives.
 */
public class FrameGroupsLoader {
    /**
     * The category id is appended to this path with no encoding, so the server receives it exactly
     * as getCatId returns it.
     */
    public static final String SUB_CATEGORY_PATH = "PhotoFrameUnlimited/JsonApi/SubCategoryApi.aspx?Catid=";

    public static void load(final ArrayList<ArrayList<FrameItem>> groups) {
        final FrameApi api = ApiClient.getApi();
        api.getCategories().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // With no body or no category list there is nothing to fan out over, so no
                // sub-category request is made and groups stays as it was.
                if (response.body() == null || response.body().getCategories() == null) {
                    return;
                }
                for (CategoryId category : response.body().getCategories()) {
                    api.getSubCategories(SUB_CATEGORY_PATH + category.getCatId()).enqueue(new Callback<SubCategoryResponse>() {
                        @Override
                        public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {
                            if (response.body() != null && response.body().getSubCategories() != null) {
                                // Each group is a new ArrayList copied from the response, so later
                                // changes to groups do not touch the response object.
                                groups.add(new ArrayList<>(response.body().getSubCategories()));
                            }
                        }

                        @Override
                        public void onFailure(Call<SubCategoryResponse> call, Throwable t) {
                            // The failure is only printed, so that category's group is never added
                            // and the caller gets no signal.
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
