/*
 * Feedback screen. Submit checks only that the text field is non-empty: if so it shows a success
 * toast and closes; if not it shows an empty-content toast and stays open. The entered text is not
 * sent anywhere here. The top image also closes the screen.
 */
package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.my.car.R;

public class YijianActivity extends AppCompatActivity {

    private EditText editText;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian);
        ImageView viewById = (ImageView) findViewById(R.id.image_yijian);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    editText = (EditText) findViewById(R.id.help_feedback);
    button = (Button) findViewById(R.id.tijiao);
    button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only zero length counts as empty, so a field holding just spaces passes.
            if(!editText.getText().toString().isEmpty()){
                Toast.makeText(YijianActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                YijianActivity.this.finish();
            }else{
                Toast.makeText(YijianActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
            }

        }
    });

    }
}
