/*
 * Shows a magazine cover passed in the intent. The "image" extra is a server-relative path loaded
 * with Glide as a bitmap and "type" supplies the title text. Tapping the cover opens GZActivity
 * with the "url" extra, and the back image closes the screen.
 */
package com.example.my.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.my.car.R;

public class ZazhiguangActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zazhiguang);

        ImageView viewById1 = (ImageView) findViewById(R.id.fan_g);

        final ImageView viewById = (ImageView) findViewById(R.id.image_g);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView viewById2 = (TextView) findViewById(R.id.text__g);

        //image======images;url=========GZActivity;title========text;
        Intent intent = getIntent();
        String image = intent.getStringExtra("image");
        // Declared final because the cover's click listener reads it later.
        final String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("type");
        // The result is discarded, so reading the "code" extra has no effect.
        intent.getStringExtra("code");

        // The title and back image are raised to the top of their parent's drawing order so the
        // loaded cover does not cover them.
        viewById2.bringToFront();
        viewById2.setText(title);
        viewById1.bringToFront();
        Glide.with(this)
                .load("http://www.server.example:8080"+image)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        viewById.setImageBitmap(resource);
                    }
                });


        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ZazhiguangActivity.this,GZActivity.class);
                intent1.putExtra("url",url);
                startActivity(intent1);
            }
        });
    }
}
