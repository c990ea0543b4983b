/*
 * Lets the user move channels between a "my channels" grid and a "more channels" grid, both loaded
 * from PageDaoOpe, and returns the outcome when the screen closes. In edit mode a tap in my
 * channels moves that page to the more grid. Outside edit mode the tap records the page's id as
 * selected and closes. A tap in the more grid moves the page into my channels in either mode.
 * finish puts the current my-channel list and the selected id in the result intent, with code 200
 * if any move happened and 201 otherwise.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.MorePageGridViewAdapter;
import cn.com.mivetia.bdy.basic.adapter.PageGridViewAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.greendao.ope.PageDaoOpe;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditActivity extends BaseActivity {
    Button mEditBtn;
    GridView mMyChannelGrid, mMoreChannelGrid;
    ImageView mClose;
    private List<Page> myChannelList;
    private List<Page> moreChannelList;
    private PageGridViewAdapter myChannelAdapter;
    private MorePageGridViewAdapter moreChannelAdapter;
    /**
     * Set by any move between the grids and never reset; it decides the result code in finish.
     */
    private boolean changed = false;
    /**
     * Stays -1 when the screen closes without a channel being tapped outside edit mode.
     */
    private long selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_edit);
        // The status bar colour is set only when setBlackStatusBarColorOnly returns true;
        // otherwise it is left unchanged.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this))
            StatusBarUtils.setWindowStatusBarColor(this, R.color.defaultTextColor);
        mEditBtn = findViewById(R.id.edit_btn);
        mMyChannelGrid = findViewById(R.id.my_channel_grid);
        mMoreChannelGrid = findViewById(R.id.more_channel_grid);
        mClose = findViewById(R.id.close_btn);
        initData();
        init();
    }

    void init() {
        mClose.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View view) {
                close();
            }
        });
        mEditBtn.setOnClickListener(new View.OnClickListener() {//编辑
            @Override
            public void onClick(View view) {
                EditClick();
            }
        });
        myChannelAdapter = new PageGridViewAdapter(ChannelEditActivity.this, myChannelList);//我的栏目
        mMyChannelGrid.setAdapter(myChannelAdapter);
        mMyChannelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myChannelAdapter.getShowDel()) {
                    // Keeps at least one channel in my channels; a delete tap on the last one only
                    // shows the toast.
                    if (myChannelAdapter.getCount() <= 1) {
                        ToastUtil.show("请至少保留一个栏目");
                        return;
                    }
                    // The page is read before delete because position refers to the list as it was
                    // before the removal.
                    Page page = myChannelAdapter.getChannelList().get(position);
                    myChannelAdapter.delete(position);
                    if (myChannelAdapter.getChannelList().contains(page)) return; // the fixed channel stays
                    moreChannelAdapter.add(page);
                    changed = true;
                    updateMoreHeight();
                } else {
                    // Ends the screen through finish, which puts this id in the result as
                    // "selected".
                    selected = myChannelAdapter.getItem(position).getId();
                    finish();
                }
            }
        });
        moreChannelAdapter = new MorePageGridViewAdapter(ChannelEditActivity.this, moreChannelList);//更多栏目
        mMoreChannelGrid.setAdapter(moreChannelAdapter);
        mMoreChannelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Page page = moreChannelAdapter.getChannelList().get(position);
                moreChannelAdapter.delete(position);
                myChannelAdapter.add(page);
                changed = true;
                // The more grid just grew by one, so its height is recomputed.
                updateMoreHeight();
            }
        });
        // Sizes the more grid for its initial contents once both adapters exist.
        updateMoreHeight();
    }

    private void updateMoreHeight() {
        ViewGroup.LayoutParams layoutParams = mMoreChannelGrid.getLayoutParams();
        int count = moreChannelAdapter.getCount();
        int count1 = count % 4;
        count = count / 4;
        // The height is the number of rows of four times 62dp (3+48+11). For example, 9 pages give
        // 9/4 = 2 with remainder 1, so 3 rows, 186dp.
        layoutParams.height = (count1 == 0 ? count : count + 1) * DensityUtil.dip2px(this, 3 + 48 + 11);
        mMoreChannelGrid.setLayoutParams(layoutParams);
    }

    void close() {
        finish();
    }

    void EditClick() {
        if (myChannelAdapter.getShowDel()) {
            // Toggles between edit mode and normal mode; the button label shows the action that
            // the next tap will perform.
            mEditBtn.setText("编辑");
            myChannelAdapter.setShowDel(false);
        } else {
            mEditBtn.setText("完成");
            myChannelAdapter.setShowDel(true);
        }
    }

    void initData() {
        myChannelList = new ArrayList<>();
        moreChannelList = new ArrayList<>();
        // My channels list the pages for argument 2 before those for argument 1, which sets their
        // order in the grid.
        myChannelList.addAll(PageDaoOpe.queryCommended(this, 2));
        myChannelList.addAll(PageDaoOpe.queryCommended(this, 1));
        moreChannelList.addAll(PageDaoOpe.queryCommended(this, 0));
    }

    @Override
    public void finish() {
        // Every way out, whether close, back or a channel tap, passes through here, so the result
        // is always set before super.finish.
        Intent intent = saveData();
        if (changed)
            setResult(200, intent);
        else setResult(201, intent);
        super.finish();
    }

    private Intent saveData() {
        Intent intent = new Intent();
        // Reads the adapter's list because add and delete act on it. The cast requires that list
        // to be an ArrayList.
        myChannelList = myChannelAdapter.getChannelList();
        intent.putParcelableArrayListExtra("mychannels", (ArrayList<? extends Parcelable>) myChannelList);
        intent.putExtra("selected", selected);
        return intent;
    }
}
