/*
 * Shows a fade animation on a full-screen splash image, then after about one second opens
 * LoginActivity with a fade transition and finishes, so back navigation does not return here.
 */
package com.miravio.rangekart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Splash_Activity extends AppCompatActivity {
    ImageView imageView,imageView1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = findViewById(R.id.imageView);
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.fade_out2);
        imageView.startAnimation(animation);

        // The wait runs on a separate thread so onCreate returns at once and the animation can
        // play during the one-second pause.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so LoginActivity opens even when the sleep is interrupted.
                    startActivity(new Intent(Splash_Activity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        };
        thread.start();

    }
}
