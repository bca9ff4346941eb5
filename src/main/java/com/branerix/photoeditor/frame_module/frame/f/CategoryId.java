package com.branerix.photoeditor.frame_module.frame.f;

public class CategoryId
{
    @e.d.c.x.a
    @e.d.c.x.c_2("Catid")
    private Integer catId;

    public Integer getCatId() {
        return catId;
    }
}
