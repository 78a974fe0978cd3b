/*
 * Collects the two profile values the next screen needs. A tap on either sex label selects it and
 * keeps its text in sex. A tap on the head image opens the gallery, and onActivityResult copies
 * the chosen image to a cache file kept in headFile. The next button passes both on only when both
 * are set.
 */
package com.example.my.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.my.car.R;
import com.example.my.car.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First step of the profile: the user picks a sex and a head image from the gallery; the image is
 * copied to a file, and both go on to ChangeCarActivity, which uploads them.
 */
public class PerfectPersionDataActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The latest profile screen; ChangeCarActivity closes it once the profile is saved.
     */
    public static PerfectPersionDataActivity instance;
    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_IMAGE = 1;
    private TextView manTv;
    private TextView womanTv;
    private ImageView headIv;
    private String sex;
    private File headFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each new profile screen, so only the latest one can be reached from
        // outside.
        instance = this;
        setContentView(R.layout.activity_perfect_persion_data);
        manTv = (TextView) findViewById(R.id.manTv);
        womanTv = (TextView) findViewById(R.id.womanTv);
        headIv = (ImageView) findViewById(R.id.headIv);
        manTv.setOnClickListener(this);
        womanTv.setOnClickListener(this);
        headIv.setOnClickListener(this);
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.nextBt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.manTv:
            case R.id.womanTv:
                // Marks only the tapped label as selected and stores its visible text, so the
                // value sent on is whatever that label shows.
                manTv.setSelected(v == manTv);
                womanTv.setSelected(v == womanTv);
                sex = ((TextView) v).getText().toString();
                break;
            case R.id.headIv:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.nextBt:
                // Sex is checked before the image, so when neither is chosen only the sex prompt
                // appears.
                if (sex == null) {
                    ToastUtil.showShortToast(this, "请选择性别");
                } else if (headFile == null) {
                    ToastUtil.showShortToast(this, "请选择头像");
                } else {
                    Intent intent = new Intent(this, ChangeCarActivity.class);
                    intent.putExtra("sex", sex);
                    intent.putExtra("headFile", headFile);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Copies the picked image into the cache folder, because ChangeCarActivity uploads a file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content uri leave all state
        // unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Every pick writes to the same head.jpg in the cache folder.
        File file = new File(getCacheDir(), "head.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the stream.
            // Try-with-resources closes both streams on success and on error.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(this, "图片读取失败");
            // Returns before headFile is set, so a failed first pick still blocks the next button.
            return;
        }
        headFile = file;
        // Both Glide caches are skipped because every pick reuses the same path, and a cached
        // entry for that path would show the earlier image.
        Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(headIv);
    }
}
