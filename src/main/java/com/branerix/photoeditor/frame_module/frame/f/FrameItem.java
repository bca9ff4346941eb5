package com.branerix.photoeditor.frame_module.frame.f;

public class FrameItem
{
    @e.d.c.x.a
    @e.d.c.x.c_2("Back")
    private String back;

    public String getBack() {
        return back;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getFront() {
        return front;
    }

    public String getThumb() {
        return thumb;
    }

    @e.d.c.x.a
    @e.d.c.x.c_2("Coordinate")
    private String coordinate;
    @e.d.c.x.a
    @e.d.c.x.c_2("Front")
    private String front;
    @e.d.c.x.a
    @e.d.c.x.c_2("Thumb")
    private String thumb;

}
