package com.ixvibex.diaspareportzone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvibex.diaspareportzone.R;

public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
    }
}
