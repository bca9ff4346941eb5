package com.branerix.photoeditor.frame_module.frame_module_new.d;

import com.branerix.photoeditor.frame_module.frame_module_new.FrameCategories;

import k.a0.f_2;
import k.d_2;

public interface FrameBannerApi {
    @f_2("Banner_Api.aspx")
    d_2<FrameCategories> getBanners();
}
