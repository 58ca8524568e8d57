/*
 * Shows a success receipt for a finished AEPS transaction. onCreate reads the bank name,
 * transaction id, Aadhaar number, withdrawal amount and balance from the launching intent's
 * extras, masks all but the last four digits of the Aadhaar number and fills the text views, then
 * plays a sound and a confetti burst. The share link captures the receipt frame as a bitmap
 * through getBitmapFromView, writes it as a PNG to the external cache and offers it to other apps
 * through a FileProvider URI. The Home button opens the AEPS screen and closes this one along with
 * the screens beneath it.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellelia.payesmoney.R;
import com.telnerex.ticketview.TicketView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class AEPS_Transaction_page extends Activity {

    Button btn_home;

    MediaPlayer mMediaPlayer;
    Bundle bundle;
    KonfettiView view_celebration;
    FrameLayout frame_layout_transaction;

    TextView tv_note, tv_r_status, tv_transaction_id, tv_adhaar_no, tv_transaction_amount, tv_account_balance, tv_share;

    /**
     * Filled once in onCreate from the intent extras and then only read for display.
     */
    String s_bank_name, s_txn_id, s_adhaar_card, s_amount, s_balance_amount, s_adhaar_last_4digits, s_hide_adhaar;

    TicketView tv_transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_transaction_page);

        frame_layout_transaction = findViewById(R.id.frame_layout_aeps_transaction);
        btn_home = findViewById(R.id.btn_home);

        // finishAffinity also closes the activities below this one that share its task affinity,
        // so Back from the new AEPS screen does not lead back to this receipt.
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AEPS_Transaction_page.this, AEPS.class));
                finishAffinity();
            }
        });

        view_celebration = findViewById(R.id.view_celebration);

        tv_note = findViewById(R.id.tv_note);
        tv_r_status = findViewById(R.id.tv_r_status);
        tv_note = findViewById(R.id.tv_note);
        tv_transaction_id = findViewById(R.id.tv_transaction_id);
        tv_adhaar_no = findViewById(R.id.tv_adhaar_no);
        tv_transaction_amount = findViewById(R.id.tv_transaction_amount);
        tv_account_balance = findViewById(R.id.tv_account_balance);
        tv_share = findViewById(R.id.tv_share);

        bundle = getIntent().getExtras();
        // Every read and display step sits in one try, so a missing bundle or key, an Aadhaar
        // value shorter than 12 characters, or a failed media load stops the rest of this block.
        // The share listener below is still attached.
        try {
            s_bank_name = bundle.getString("bank_name");
            s_txn_id = bundle.getString("txn_id");

            s_adhaar_card = bundle.getString("adhaar_id");

            // Needs at least 12 characters. For example, "123456789012" gives "9012" here and
            // "12345678" on the next line.
            s_adhaar_last_4digits = s_adhaar_card.substring(8, 12);
            s_hide_adhaar = s_adhaar_card.substring(0, 8);

            // Replacing the whole 8-character prefix with the literal gives the fixed mask, so the
            // example becomes "xxxx-xxxx-9012".
            s_hide_adhaar = s_hide_adhaar.replace(s_hide_adhaar, "xxxx-xxxx-");
            s_hide_adhaar = s_hide_adhaar + s_adhaar_last_4digits;

            s_amount = bundle.getString("withdrawal_amount");
            s_balance_amount = bundle.getString("balance_amount");

            tv_note.setText(" " + s_bank_name + " ");
            tv_transaction_id.setText(s_txn_id);
            tv_adhaar_no.setText(s_hide_adhaar);
            tv_transaction_amount.setText("Rs " + s_amount);
            tv_account_balance.setText("Rs " + s_balance_amount);

            // MediaPlayer.create returns a player that is already prepared, so start can be called
            // directly.
            final MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.transaction_successfull);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();

            view_celebration.build()
                    .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                    .setDirection(0.0, 359.0).setSpeed(1f, 5f).setFadeOutEnabled(true)
                    .setTimeToLive(2000L).addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(12, 5f)).setPosition(-50f, view_celebration.getWidth() + 50f, -50f, -50f).streamFor(300, 2000L);

            Toasty.success(this, "Success", Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hidden while the image is captured, so the confetti and Home button are not
                // drawn into it, and shown again at once.
                view_celebration.setVisibility(View.GONE);
                btn_home.setVisibility(View.GONE);

                Bitmap img_bitmap = getBitmapFromView(frame_layout_transaction);
                view_celebration.setVisibility(View.VISIBLE);
                btn_home.setVisibility(View.VISIBLE);

                try {
                    // Uses a fixed file name, so each share overwrites the previous image.
                    File file = new File(getExternalCacheDir(), "txn_img.png");

                    FileOutputStream file_output_stream = new FileOutputStream(file);
                    img_bitmap.compress(Bitmap.CompressFormat.PNG, 100, file_output_stream);

                    file_output_stream.flush();
                    file_output_stream.close();

                    file.setReadable(true, false);
                    Intent share_intent = new Intent(Intent.ACTION_SEND);
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The authority must match a provider declared in the manifest as the package
                    // name plus ".provider", and that provider's paths must cover the external
                    // cache dir. Otherwise getUriForFile throws and the catch below swallows it.
                    Uri photo_uri = FileProvider.getUriForFile(AEPS_Transaction_page.this, getPackageName() + ".provider", file);
                    share_intent.setDataAndType(photo_uri, "image/png");
                    share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share_intent.putExtra(Intent.EXTRA_STREAM, photo_uri);
                    // setType clears the data URI set above, so the receiving app gets the image
                    // only through EXTRA_STREAM.
                    share_intent.setType("image/png");

                    startActivity(Intent.createChooser(share_intent, "Share image via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both views end onCreate visible; sharing hides them only while it captures the image.
        view_celebration.setVisibility(View.VISIBLE);
        btn_home.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the view's background, or plain white when it has none, and then the view itself onto
     * an ARGB_8888 bitmap of the view's current size. The view must already be laid out, because
     * createBitmap rejects a zero width or height.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
