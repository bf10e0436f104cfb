/*
 * Displays one of five bundled document images in a zoomable view, chosen by the "pictureId"
 * string extra of the starting intent. The spacing-guide image is decoded through a two-pass
 * downsampling helper aimed at about 1500 pixels, while the others are decoded at full size. An id
 * that matches none of the five leaves the view without a bitmap.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.view.TopTitleBar;
import com.zalralix.ir.enlighten.view.ZoomImageView;

public class DetailIntroduceActivity extends Activity {
    private TopTitleBar titleBar;
    private ImageView btnLeft;
    private String pictureId;
    private ZoomImageView zoomImg;
    private int displayWidth, displayHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_introduce);
        // Must be non-null: init calls equals on it directly.
        pictureId = getIntent().getStringExtra("pictureId");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        init();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (TopTitleBar) findViewById(R.id.add_light_title_bar);
        titleBar.initTitle(R.string.installation_manuals);
        titleBar.initTitleSubScript(R.string.technical_documentation);
    }

    /**
     * Doubles inSampleSize while both the half height and the half width divided by it still
     * exceed the request, so the decode stays at or above the requested size. Example: 8000x6000
     * with a 1500x1500 request gives halves of 4000 and 3000. At 1 both exceed 1500, so it becomes
     * 2. At 2 the height half is 1500, which is not greater, so the result is 2 and the decode is
     * 4000x3000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                    int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                            && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                    int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels; the
        // second decodes with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                        reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private void init() {
        if (pictureId.equals("DS")) {
            Bitmap bpmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.chamaeleon_iii_datasheet);
            zoomImg = (ZoomImageView) findViewById(R.id.image);
            zoomImg.setImage(bpmp);
        } else if (pictureId.equals("TECH")) {
            Bitmap bpmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.chamaeleon_iii_technology);
            zoomImg = (ZoomImageView) findViewById(R.id.image);
            zoomImg.setImage(bpmp);
        } else if (pictureId.equals("SG")) {
            // Failures here are printed and leave the view empty; the other branches have no such
            // guard.
            try {
                Bitmap bpmp = decodeSampledBitmapFromResource(
                                getResources(),
                                R.drawable.chamaeleon_spacing_guides, 1500, 1500);
                zoomImg = (ZoomImageView) findViewById(R.id.image);
                zoomImg.setImage(bpmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pictureId.equals("INST")) {
            Bitmap bpmp = BitmapFactory
                            .decodeResource(getResources(),
                                            R.drawable.chamaeleon_iii_installation_instructions);
            zoomImg = (ZoomImageView) findViewById(R.id.image);
            zoomImg.setImage(bpmp);
        } else if (pictureId.equals("APP")) {
            Bitmap bpmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.chamaeleon_iii_app_instructions);
            zoomImg = (ZoomImageView) findViewById(R.id.image);
            zoomImg.setImage(bpmp);
        }
    }
}
