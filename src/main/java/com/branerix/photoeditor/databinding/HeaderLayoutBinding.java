/*
 * Keeps typed references to a header layout's back control, button and image. The counter, header,
 * message and title views reach the constructor but are not kept, and the layout-wide arguments go
 * to BindingBase.
 */
package com.branerix.photoeditor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class HeaderLayoutBinding extends BindingBase {
  public final LinearLayout backBtn;
  public final Button btn;
  public final ImageView image;

  protected HeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backBtn, Button btn, TextView counter, RelativeLayout header, ImageView image,
      TextView message, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.btn = btn;
    this.image = image;
  }
}
