/*
 * Activity whose only work is to inflate activity_trial_layout when it is created; it keeps no
 * state and handles no input of its own.
 */
package com.branerix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branerix.photoeditor.R;

public class TrialLayout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_layout);
    }
}
