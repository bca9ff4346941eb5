/*
 * Activity that finishes itself as soon as it is created and shows no content.
 */
package com.branerix.photoeditor.flickr2;

import android.app.Activity;
import android.os.Bundle;

public class FakeClass extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }
}
