package com.miravio.rangekart;

import android.support.v7.app.AppCompatActivity;

public class Single_Product_Activity extends AppCompatActivity {
}
