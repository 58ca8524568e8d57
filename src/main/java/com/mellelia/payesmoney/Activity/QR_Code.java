package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.MD5_Encryption;
import com.mellelia.payesmoney.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QR_Code extends Activity implements View.OnClickListener {
    AppPrefs appPrefs;
    ScrollView sv_qr_code;
    ImageView iv_back, iv_qr_code;
    TextView tv_header_name, tv_share_qr_code, tv_upid, tv_shop_name;
    /**
     * UPI ID read once in onCreate; the checks and the link below read AppPrefs again rather than
     * this field.
     */
    String s_upi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        appPrefs = AppPrefs.getInstance(QR_Code.this);
        tv_header_name = findViewById(R.id.tv_header_name);
        sv_qr_code = findViewById(R.id.svv_qr_code);
        tv_share_qr_code = findViewById(R.id.tv_share_qr_code);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        tv_shop_name = findViewById(R.id.tv_shop_name);

        tv_shop_name.setText(appPrefs.getSHOP_NAME());

        tv_header_name.setText("Payes Money Pay ");

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_upid = findViewById(R.id.tv_upid);
        // Empty or null UPI ID and the value "N" lead to the same KYC message, with the QR image
        // and share button hidden.
        try {
            s_upi = appPrefs.getUPI_ID();
            if (!TextUtils.isEmpty(s_upi)) {
                if (appPrefs.getUPI_ID().equalsIgnoreCase("N")) {
                    iv_qr_code.setVisibility(View.GONE);
                    tv_upid.setText("Please contact to admin to approve your kYC");
                    tv_share_qr_code.setVisibility(View.GONE);
                } else {
                    tv_upid.setText("UPI ID : " + appPrefs.getUPI_ID());
                    tv_share_qr_code.setVisibility(View.VISIBLE);
                }
            } else {
                iv_qr_code.setVisibility(View.GONE);
                tv_upid.setText("Please contact to admin to approve your kYC");
                tv_share_qr_code.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The link is encoded even when the QR image was hidden above, so the bitmap is set on a
        // view that is not shown.
        try {
            String upi_pai = "upi://pay?";
            upi_pai = upi_pai + "pa=" + appPrefs.getUPI_ID() + "&"
                    + "pn=" + appPrefs.getUserID() + "&"
                    + "aid=";
            try {
                MD5_Encryption cryptLib = new MD5_Encryption(upi_pai);
                cryptLib.getEncryption();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            // H is ZXing's highest error-correction level, so the symbol tolerates the most damage
            // at the cost of denser modules.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // CreateQRCode hands width before height to ZXing; both are 300 here, so the requested
            // matrix is 300x300.
            CreateQRCode(upi_pai, "UTF-8", hintMap, 300, 300);
        } catch (Exception e) {
            Log.e("QrGenerate", e.getMessage());
        }

        tv_share_qr_code.setOnClickListener(this);
    }


    /**
     * Encodes QRCodeData as a QR code and shows it in iv_qr_code; re-decoding the data from its
     * bytes in charset happens before encoding, an unknown charset name throws, and any failure is
     * only logged, leaving the image as it was.
     */
    public void CreateQRCode(String QRCodeData, String charset, Map hintMap, int height, int width) {
        try { //generating qr code in bitmatrix type
            BitMatrix matrix = new MultiFormatWriter().encode(new String(QRCodeData.getBytes(charset), charset), BarcodeFormat.QR_CODE, width, height, hintMap);
            //converting bitmatrix to bitmap
            int widdth = matrix.getWidth();
            // Size is read back from the matrix rather than from the requested arguments, so the
            // pixel buffer always matches what ZXing returned.
            int hight = matrix.getHeight();
            // Row-major ARGB buffer: pixel (x, y) sits at y * width + x, e.g. with width 300 the
            // pixel at (5, 2) is index 605.
            int[] pixels = new int[widdth * hight];
            for (int y = 0; y < hight; y++) {
                int offset = y * widdth;
                for (int x = 0; x < widdth; x++) {
                    // Set modules take the framework black colour and unset ones opaque white, so
                    // the image has no transparent pixels.
                    pixels[offset + x] = matrix.get(x, y) ? ResourcesCompat.getColor(getResources(), android.R.color.black, null) : 0xFFFFFFFF;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widdth, hight, Bitmap.Config.ARGB_8888);
            // Stride equals the width because the buffer has no padding between rows.
            bitmap.setPixels(pixels, 0, widdth, 0, 0, widdth, hight);

            BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_code_center);

            iv_qr_code.setImageBitmap(bitmap);
        } catch (Exception er) {
            Log.e("QrGenerate", er.getMessage());
        }
    }

    /**
     * Returns a new newWidth x newHeight bitmap filled by the source: it is drawn centred on the
     * target and the canvas scales it about the centre by ratioX and ratioY, so the aspect ratio
     * is not kept. For example a 100x50 source into 200x200 is drawn at (50, 75) and scaled by 2
     * and 4 to cover 0..200 on both axes; FILTER_BITMAP_FLAG smooths the scaling.
     */
    public Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Snapshots the view at its current laid-out size, painting its background or plain white
     * first so transparent areas come out white; a view with zero width or height makes
     * createBitmap throw.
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

    @Override
    public void onClick(View v) {
        // The activity is registered as click listener only on the share text, so this is the only
        // id handled.
        if (v.getId() == R.id.tv_share_qr_code) {
            Bitmap bitmap = getBitmapFromView(sv_qr_code);
            try {
                // Fixed file name in the external cache, so each share overwrites the previous
                // image.
                File file = new File(this.getExternalCacheDir(), "city_recharge_qr_code.png");
                FileOutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                file.setReadable(true, false);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority must match a FileProvider declared for package name plus
                // ".provider" whose paths cover the external cache, otherwise getUriForFile throws
                // and only the stack trace is printed.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                intent.setDataAndType(photoURI, "image/png");
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // setType clears the data URI set above, so the image reaches the receiver through
                // EXTRA_STREAM.
                intent.setType("image/png");
                startActivity(Intent.createChooser(intent, "Share image via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
