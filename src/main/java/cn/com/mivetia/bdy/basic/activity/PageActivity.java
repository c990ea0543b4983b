/*
 * Loads one page by the integer id passed as the "data" extra, shows its title and places the
 * fragment built for it into the container. onCreate binds the views and calls init, which wires
 * the back button and starts the request. The title and the fragment are set inside the observer
 * callback on the main thread, so the screen stays empty until the response arrives.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.FragementUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PageActivity extends BaseActivity {
    ImageView mBack;
    FrameLayout mFrame;
    TextView title;



    /**
     * Read from the "data" extra and defaulting to 0 when it is absent; this id is sent as is in
     * the request.
     */
    private int pageid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        Intent intent=getIntent();
        pageid=intent.getIntExtra("data",0);

        mFrame     = (FrameLayout) findViewById(R.id.fragment_container);
        title      = (TextView) findViewById(R.id.title);
        mBack      = (ImageView) findViewById(R.id.back_btn);

        init();
    }


    void init(){
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Runs once per onCreate; nothing here retries it.
        requestPage();

    }


    private void requestPage(){
        RetrofitFactory.getInstance(this)
                .getRetrofit(false,false)
                .create(PageService.class)
                .getPage(pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Page>>(this) {
                    @Override
                    public void onSuccess(Result<Page> result) {
                    // A non-200 code or null data leaves the screen with only the back button
                    // working.
                    if(result.getCode()!=200){
                        return;
                    }
                    Page page=result.getData();
                    if(page==null){
                        return;
                    }
                    title.setText(page.getTitle());

                    FragmentManager mFragmentManager = getSupportFragmentManager();

                    FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
                    // FragementUtil.create builds the fragment from the page, with -1 as its
                    // second argument; if it returns null the transaction is still committed, but
                    // empty, so the container keeps what it had.
                    Fragment mFragment = FragementUtil.create(page, -1);
                    if (mFragment != null) {
                    // replace removes any fragment already in the container, so the page content
                    // is never stacked.
                    mTransaction.replace(R.id.fragment_container, mFragment);
                    mTransaction.show(mFragment);
                    }
                    mTransaction.commit();

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Only closes the screen; no result is set here.
     */
    void back(){
        finish();
    }
}
