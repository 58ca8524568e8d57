/*
 * Success screen that, when opened, plays a one-shot success sound, streams confetti with Konfetti
 * and shows a Toasty success toast. The MediaPlayer created in onCreate is held in a field so
 * onDestroy can release it.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mellelia.payesmoney.R;

import es.dmoral.toasty.Toasty;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class Reciept extends Activity {
    KonfettiView view_celebration;
    FrameLayout rl_reciept;
    MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reciept);

        rl_reciept = findViewById(R.id.rl_reciept);
        view_celebration = findViewById(R.id.view_celebration);

        // MediaPlayer.create returns an already prepared player, so start can follow directly; it
        // returns null if the resource cannot be loaded.
        mMediaPlayer = MediaPlayer.create(this, R.raw.success_sound);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();

        view_celebration.setVisibility(View.VISIBLE);

        view_celebration.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5))
                .setPosition(-50f, view_celebration.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 2000L);
        Toasty.success(Reciept.this, "Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Frees the native player; without this its audio resources stay held after the screen
        // closes.
        mMediaPlayer.release();
        super.onDestroy();
    }
}
