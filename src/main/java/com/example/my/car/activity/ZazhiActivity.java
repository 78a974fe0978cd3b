/*
 * Magazine issue screen that reads an issue id from the intent. The back image closes the screen
 * and the other image opens a SharePopWindows dialog for that id. Two methods post the stored
 * login token and an issue id to the magazine share endpoint with OkHttp. getdate uses book1 and
 * logs the parsed ZzBean; getdata uses book and shows an unlock toast on the UI thread.
 */
package com.example.my.car.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.my.car.R;
import com.example.my.car.bean.ZzBean;
import com.example.my.car.util.SharePopWindows;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZazhiActivity extends AppCompatActivity {

    // 车杂部分跳转过来的页面
    private int book;
    /**
     * Raw "book1" extra, 0 if absent. book holds the "book" extra and falls back to this value
     * when "book" is missing.
     */
    private int book1;
    /**
     * Token last read from the "tokenDate" preferences; each request method overwrites it before
     * building its form.
     */
    private String string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zazhi);

        final ImageView viewById = (ImageView) findViewById(R.id.ima_zhazhi);
        final ImageView viewById1 = (ImageView) findViewById(R.id.ima1_zhazhi);
        // book takes the "book" extra, otherwise the "book1" extra, otherwise 0. For example, an
        // intent carrying only book1 = 7 gives book = 7 and book1 = 7.
        Intent intent = getIntent();
        // 车杂里面的itemid
        book = intent.getIntExtra("book", intent.getIntExtra("book1", 0));
        book1 = intent.getIntExtra("book1", 0);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives book, so it uses the fallback id when only book1 was sent.
                new SharePopWindows(ZazhiActivity.this, book).builder().show();
            }
        });

    }

    private void getdate() {
        SharedPreferences tokenDate = getSharedPreferences("tokenDate", MODE_PRIVATE);
        string = tokenDate.getString("token", null);
        FormBody body = new FormBody.Builder()
                .add("token", string)
                .add("issue_id", "" + book1)
                .build();
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.server.example:8080/CarHome/public/index.php/app/magazine/isShare")
                .post(body)
                .build())
                .enqueue(new okhttp3.Callback() {
            // This callback field shadows the activity's string field, so the response text never
            // overwrites the stored token.
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                string = response.body().string();
                Gson gson = new Gson();
                // Parsing runs on OkHttp's callback thread; nothing but logging follows, so there
                // is no switch to the UI thread.
                ZzBean zzBean = gson.fromJson(string, ZzBean.class);
                Log.i("hahha", zzBean.toString());
            }
        });

    }

    public void getdata() {
        SharedPreferences tokenDate = getSharedPreferences("tokenDate", MODE_PRIVATE);
        string = tokenDate.getString("token", null);
        FormBody body = new FormBody.Builder()
                .add("token", string)
                .add("issue_id", "" + book)
                .build();
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.server.example:8080/CarHome/public/index.php/app/magazine/isShare")
                .post(body)
                .build())
                .enqueue(new okhttp3.Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                string = response.body().string();
                Gson gson = new Gson();
                // The parsed result is not inspected. The toast appears for any response that
                // arrives, whatever its HTTP status or content; only transport failures go to
                // onFailure.
                ZzBean zzBean = gson.fromJson(string, ZzBean.class);
                // Toast 只能在主线程显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ZazhiActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
}
