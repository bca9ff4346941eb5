package com.branerix.photoeditor.frame_module.frame_module_new;

public class FrameBanner
{
    @e.d.c.x.c_2("Banner")
    private String banner;

    public String getBanner()
    {
        return banner;
    }
}
