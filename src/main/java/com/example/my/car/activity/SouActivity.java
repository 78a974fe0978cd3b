/*
 * Search screen. Every change to the search text builds a QueryPresenter, attaches this activity
 * as its view and searches for the current text. Results come back through success, which replaces
 * the list's adapter with the returned news items; failure leaves the screen unchanged. onCreate
 * also restyles the SearchView's inner text field and, through reflection, makes its search plate
 * background transparent. Tapping the top text closes the screen.
 */
package com.example.my.car.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.adapter.LieAdapter;
import com.example.my.car.bean.LieBean;
import com.example.my.car.presenter.QueryPresenter;
import com.example.my.car.view.QueryView;

import java.lang.reflect.Field;
import java.util.List;

public class SouActivity extends AppCompatActivity implements QueryView{

    private TextView text_sou;
    private SearchView mSearchView;
    private RecyclerView recyclerviewid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sou);
        text_sou = (TextView) findViewById(R.id.text_Sou);
        recyclerviewid = (RecyclerView) findViewById(R.id.recyclerviewid);
        text_sou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchView = (SearchView) findViewById(R.id.searchEdit);
        // Submit returns false, so the platform's default submit handling still runs. Searching is
        // driven only by text changes: each keystroke, including clearing the field to an empty
        // string, starts a request through a newly created presenter.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                QueryPresenter queryPresenter = new QueryPresenter();
                queryPresenter.attachView(SouActivity.this);
                queryPresenter.search(newText);
                return false;
            }
        });

        if (mSearchView == null) {
            return;
        }
        // SearchView has no getter for its inner text field, so it is looked up by its framework
        // id name.
        int textViewId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView mSearchTextView = (TextView) mSearchView.findViewById(textViewId);
        mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f); //改变字体大小
        mSearchTextView.setTextColor(getResources().getColor(R.color.search_txt_color));//改变字体颜色
        mSearchTextView.setHintTextColor(getResources().getColor(R.color.search_hint_color)); //改变提示字体颜色
        // The cast expects the text view's parent to use LinearLayout parameters. A WRAP_CONTENT
        // height lets the text sit vertically centred inside the search frame.
        LinearLayout.LayoutParams searchEditFrame = (LinearLayout.LayoutParams) mSearchTextView.getLayoutParams();
        searchEditFrame.height = LinearLayout.LayoutParams.WRAP_CONTENT;//搜索框字体设置居中

        // 通过反射去掉搜索框的下划线背景
        Class<?> searchViewClass = mSearchView.getClass();
        try {
            // The private field is read by name. If the running platform's SearchView lacks it,
            // the exception is caught and only the underline styling is skipped.
            Field mSearchPlate = searchViewClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View searchPlateView = (View) mSearchPlate.get(mSearchView);
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void success(LieBean lieBean) {
        // Each response builds a new adapter and layout manager, so the list shows only the latest
        // result set. The adapter's third argument is passed as null.
        List<LieBean.DataBean.NewsArrayBean> news_array = lieBean.getData().getNews_array();
        LieAdapter lieadapter = new LieAdapter(SouActivity.this, news_array, null);
        recyclerviewid.setLayoutManager(new LinearLayoutManager(SouActivity.this));
        recyclerviewid.setAdapter(lieadapter);
    }

    @Override
    public void failure(String string) {

    }
}
