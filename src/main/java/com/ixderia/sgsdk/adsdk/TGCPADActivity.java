/*
 * Shows a full-screen image ad, loaded from a file path passed in the launching intent, with a
 * round close button at its top-right corner over a dark, partly transparent window background.
 * The launcher passes "scene", "file" and "link" extras. onCreate tells TGSDKADTgcpad the ad is
 * showing, builds the whole view tree in code and wires two click handlers. Tapping the image
 * opens the link and closes with isClicked true; tapping the button closes with it false. onPause
 * also closes, so the screen never survives being backgrounded, and every exit goes through
 * close().
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;

public class TGCPADActivity extends Activity {
    /**
     * Used both as a layout weight out of LAYEROUT_TOTAL and as a dp size. Twelve of 100 weight
     * units gives each border strip 12% of the screen, leaving 76% for the ad in each direction.
     */
    private static final float LAYEROUT_MARGIN = 12.0f;
    private static final float LAYEROUT_TOTAL = 100.0f;
    /**
     * Close button edge in dp; it is converted with dp2px before use.
     */
    private static final int CLOSE_BUTTON_SIZE = 24;
    /**
     * Scene id from the launching intent, sent back in close() so the result can be tied to its
     * placement; it is null until onCreate runs.
     */
    private String sceneId = null;
    /**
     * Set in the click handlers just before close() reads it, and reset to false in onCreate.
     */
    boolean isClicked = false;

    /**
     * Reports the result both as the activity result and straight to TGSDKADTgcpad before
     * finishing. Callers see RESULT_OK whether or not the ad was tapped.
     */
    final void close() {
        Intent intent = new Intent();
        intent.putExtra("scene", this.sceneId);
        intent.putExtra("clicked", this.isClicked);
        setResult(RESULT_OK, intent);
        TGSDKADTgcpad.returnToTGSDKADTgcpad(this.isClicked);
        finish();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 24 dp gives
     * 48.5, which truncates to 48 px; at density 1.5, 12 dp gives 18.5, which truncates to 18 px.
     */
    private int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Because every pause closes the ad, leaving the screen by any route ends the ad and reports
     * the result. That includes the browser started from an image tap and the home button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isClicked = false;
        TGSDKADTgcpad.onTGCPADActivityShowSuccess();

        // The title feature has to be requested before addContentView further down.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Alpha 0x75 makes the black window background partly transparent rather than opaque.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#75000000")));

        final Intent intent = getIntent();
        this.sceneId = intent.getStringExtra("scene");
        String imageFilePath = intent.getStringExtra("file");
        ServerHosts.log("[TG CP AD : ]" + imageFilePath);
        // decodeFile returns null when the path is missing or is not a decodable image; the image
        // view is then shown without a bitmap.
        Bitmap bmp = BitmapFactory.decodeFile(imageFilePath);

        // The layout is a three-by-three grid of weighted strips: head, main and foot rows stacked
        // vertically, and a left, center and right column inside the main row.
        LinearLayout wholeContent = new LinearLayout(this);
        LayoutParams wholeContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wholeContent.setOrientation(LinearLayout.VERTICAL);
        wholeContent.setLayoutParams(wholeContentParams);

        LinearLayout mainLayoutHeadSpace = new LinearLayout(this);
        mainLayoutHeadSpace.setOrientation(LinearLayout.HORIZONTAL);
        // Zero height with weight 12 makes LinearLayout share the height by weight alone. On a
        // 1000 px tall window, head and foot get 120 px each and the main row gets 760 px. The
        // foot strip reuses these params.
        LinearLayout.LayoutParams mainLayoutHeadSpaceParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, LAYEROUT_MARGIN);
        mainLayoutHeadSpace.setLayoutParams(mainLayoutHeadSpaceParams);
        wholeContent.addView(mainLayoutHeadSpace);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mainLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, LAYEROUT_TOTAL - 2 * LAYEROUT_MARGIN);
        mainLayout.setLayoutParams(mainLayoutParams);
        wholeContent.addView(mainLayout);

        LinearLayout mainLayoutLeft = new LinearLayout(this);
        mainLayoutLeft.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainLayoutLeftParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, LAYEROUT_MARGIN);
        mainLayoutLeft.setLayoutParams(mainLayoutLeftParams);
        mainLayout.addView(mainLayoutLeft);

        LinearLayout mainLayoutCenter = new LinearLayout(this);
        mainLayoutCenter.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainLayoutCenterParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (LAYEROUT_TOTAL - 2 * LAYEROUT_MARGIN));
        mainLayoutCenter.setLayoutParams(mainLayoutCenterParams);
        mainLayout.addView(mainLayoutCenter);

        RelativeLayout rlImageContent = new RelativeLayout(this);
        LinearLayout.LayoutParams rlImageContentParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        rlImageContent.setLayoutParams(rlImageContentParams);
        mainLayoutCenter.addView(rlImageContent);

        int buttonWidth = dp2px(CLOSE_BUTTON_SIZE);
        ImageView advertisementImage = new ImageView(this);
        RelativeLayout.LayoutParams advertisementImageParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // A 12 dp margin on every side insets the image inside its container. The 24 dp close
        // button pinned to the container's top-right corner is therefore centred on the image
        // frame's corner, half over it.
        int margin = dp2px(LAYEROUT_MARGIN);
        advertisementImageParams.setMargins(margin, margin, margin, margin);
        // Padding of 4 dp (12 / 3) lets the white rounded background show as a border around the
        // bitmap.
        int padding = dp2px(LAYEROUT_MARGIN / 3);
        advertisementImage.setPadding(padding, padding, padding, padding);
        advertisementImage.setLayoutParams(advertisementImageParams);
        GradientDrawable advertisementGD = new GradientDrawable();
        advertisementGD.setShape(GradientDrawable.RECTANGLE);
        advertisementGD.setColor(Color.parseColor("#ffffffff"));
        // The corner radius comes to 6 dp (12 - 6).
        advertisementGD.setCornerRadius(dp2px(LAYEROUT_MARGIN - LAYEROUT_MARGIN / 2));
        advertisementImage.setBackground(advertisementGD);
        rlImageContent.addView(advertisementImage);

        Button closeButton = new Button(this);
        RelativeLayout.LayoutParams cb_rlp =
                new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        cb_rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cb_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(cb_rlp);
        // The background is given the button as well as the context. It is set up as an oval with
        // a fill and a stroke in the same blue, and the stroke width of 12 is in raw pixels, not
        // dp.
        TGCPADCloseButtonBackground cb_gd = new TGCPADCloseButtonBackground(this,closeButton);
        cb_gd.setShape(GradientDrawable.OVAL);
        cb_gd.setColor(Color.parseColor("#1B81C9"));
        cb_gd.setStroke(12, Color.parseColor("#1B81C9"));
        closeButton.setBackground(cb_gd);
        rlImageContent.addView(closeButton);

        LinearLayout mainLayoutRight = new LinearLayout(this);
        mainLayoutRight.setOrientation(LinearLayout.VERTICAL);
        // Reuses the left column's params, so both side columns get weight 12 and the center
        // column stays centred.
        mainLayoutRight.setLayoutParams(mainLayoutLeftParams);
        mainLayout.addView(mainLayoutRight);

        LinearLayout mainLayoutFootSpace = new LinearLayout(this);
        mainLayoutFootSpace.setOrientation(LinearLayout.HORIZONTAL);
        mainLayoutFootSpace.setLayoutParams(mainLayoutHeadSpaceParams);
        wholeContent.addView(mainLayoutFootSpace);

        // The tree is attached in one call once it is complete; the bitmap and listeners set below
        // go onto views that are already attached.
        addContentView(wholeContent, wholeContentParams);

        advertisementImage.setImageBitmap(bmp);
        // FIT_XY stretches the bitmap to fill the padded image area without keeping its aspect
        // ratio.
        advertisementImage.setScaleType(ScaleType.FIT_XY);
        advertisementImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The link is read at tap time from the intent captured in onCreate.
                String intentString = intent.getStringExtra("link");
                Uri uri = Uri.parse(intentString);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                TGCPADActivity.this.startActivityForResult(it, 0);
                // isClicked is set before close() so the reported result records the tap; the
                // browser has already been started at this point.
                TGCPADActivity.this.isClicked = true;
                TGCPADActivity.this.close();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TGCPADActivity.this.isClicked = false;
                TGCPADActivity.this.close();
            }
        });
    }
}
