package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.example.my.car.R;
import com.example.my.car.fragment.BookFragment;
import com.example.my.car.fragment.HomeFragment;
import com.example.my.car.fragment.MyFragment;

/**
 * 主界面: a bottom tab bar over 首页 (HomeFragment), 杂志 (BookFragment) and 我的 (MyFragment).
 * Each tab's fragment is added the first time it is chosen and then only shown or hidden, so
 * HomeFragment keeps its pages and the other tabs fetch nothing before they are opened. The
 * "flg" extra (true after a login) opens the screen on 我的.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String[] TAGS = {"home", "book", "my"};
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        if (getIntent().getBooleanExtra("flg", false)) {
            tabGroup.check(R.id.main_tab_my);
        } else {
            tabGroup.check(R.id.main_tab_home);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.main_tab_book) {
            showTab(1);
        } else if (checkedId == R.id.main_tab_my) {
            showTab(2);
        } else {
            showTab(0);
        }
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, newTab(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow(); // at once: RadioGroup.check() reports the same tab twice
    }

    private Fragment newTab(int index) {
        if (index == 1) {
            return new BookFragment();
        } else if (index == 2) {
            return new MyFragment();
        }
        return new HomeFragment();
    }
}
