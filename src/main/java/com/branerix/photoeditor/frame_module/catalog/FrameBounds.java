/*
 * Plain mutable rectangle holding four float edges, each zero until assigned.
 */
package com.branerix.photoeditor.frame_module.catalog;

public class FrameBounds {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FrameBounds() {
    }
}
