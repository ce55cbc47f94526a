/*
 * Static help screen. initViews makes the header icon close the activity, underlines three link
 * labels, and has Glide load three drawables into their image views. The lifecycle overrides only
 * call through to the superclass and add no behaviour.
 */
package com.dornetec.master.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dornetec.master.R;
import com.dornetec.master.base.BaseActivity;
import com.dornetec.master.widget.CommonHeaderView;

import com.bumptech.glide.Glide;

public class ScanGuideSXSDIANActivity extends BaseActivity {

    public CommonHeaderView header;

    @Override
    public void initViews() {
        header = findViewById(R.id.header_view);
        // Unlike the compass and level screens, the back action is attached through
        // CommonHeaderView's own icon listener setter rather than a looked-up ImageView.
        header.setOnIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView ivScanGuide1 = findViewById(R.id.iv_scan_guide_1);
        ImageView ivScanGuide2 = findViewById(R.id.iv_scan_guide_2);
        ImageView ivScanGuide3 = findViewById(R.id.iv_scan_guide_3);

        TextView tvLink1 = findViewById(R.id.tv_link_1);
        TextView tvLink2 = findViewById(R.id.tv_link_2);
        TextView tvLink3 = findViewById(R.id.tv_link_3);

        // Underline is added to the flags the paints already have, such as anti-aliasing.
        tvLink1.getPaint().setFlags(tvLink1.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLink2.getPaint().setFlags(tvLink2.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLink3.getPaint().setFlags(tvLink3.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // Glide.with(this) ties each request to this activity's lifecycle, so loads stop when it
        // is destroyed; an animated GIF resource is played by Glide rather than shown as one
        // frame.
        Glide.with(this).load(R.drawable.scan_gif_1).into(ivScanGuide1);
        Glide.with(this).load(R.drawable.scan_gif_2).into(ivScanGuide2);
        Glide.with(this).load(R.drawable.scan_gif_3).into(ivScanGuide3);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_scan_guide;
    }
}
