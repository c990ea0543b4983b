/*
 * Search screen with one fragment container that starts with a SearchWordsFragment and switches to
 * a SearchListFragment once a search runs. search() validates the text and records a new term both
 * in the local store through SearchDaoOpe and in the words fragment's adapter list. It then shows
 * the results fragment. When a word in that fragment is picked, the fragment calls back through
 * dealSearch, which fills the box and runs the same search.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.SnowflakeIdWorker;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.item.Search;
import cn.com.mivetia.bdy.basic.fragment.SearchListFragment;
import cn.com.mivetia.bdy.basic.fragment.SearchWordsFragment;
import cn.com.mivetia.bdy.basic.greendao.ope.SearchDaoOpe;

public class SearchActivity extends BaseActivity implements SearchWordsFragment.SearchListener {
    ImageView mBack;
    EditText mSearchText;
    TextView mSearchButton;
    /**
     * Created on the first search and reused afterwards, so later searches refresh the same
     * instance instead of building a new one.
     */
    SearchListFragment listFragment;
    SearchWordsFragment wordsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)){
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        mBack = findViewById(R.id.back_btn);
        mSearchText = findViewById(R.id.search_text);
        mSearchButton = findViewById(R.id.search_btn);

        // The history/words fragment is the first content shown; search() later replaces it in the
        // same container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        wordsFragment = new SearchWordsFragment();
        transaction.replace(R.id.fragment_container, wordsFragment);
        transaction.commit();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    void search(){
        String searchText=mSearchText.getText().toString();
        // The trimmed text is only used for this check; the untrimmed text is stored and searched,
        // so " cat" and "cat" become separate history entries.
        if ("".equals(searchText.trim())){
            Toast.makeText(SearchActivity.this, "查询内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Duplicates are found by exact string match against the adapter's list; only a new term
        // gets a SnowflakeIdWorker id, a database row and a place in the list, followed by a
        // redraw.
        if (!wordsFragment.getmHistorySearchAdapter().getWordslist().contains(searchText)){
            Search search=new Search(SnowflakeIdWorker.getId(),searchText);
            SearchDaoOpe.insertData(this, search);

            wordsFragment.getmHistorySearchAdapter().getWordslist().add(searchText);
            wordsFragment.getmHistorySearchAdapter().notifyDataSetChanged();
        }

        // The first search passes the text as the "text" argument; later searches call refresh on
        // the existing fragment before it is put back into the container.
        if (listFragment==null){
            listFragment=new SearchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("text",searchText);
            listFragment.setArguments(bundle);
        }else {
            listFragment.refresh(searchText);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, listFragment);
        transaction.commit();
    }

    @Override
    public void dealSearch(String text) {
        // The field is filled first because search() reads its text back from mSearchText rather
        // than taking a parameter.
        mSearchText.setText(text.toCharArray(),0,text.length());
        search();
    }
}
