/*
 * Hosts six tab fragments in one container and switches between them from a bar of text views.
 * Each fragment is created the first time it is shown, and the others are hidden rather than
 * replaced. Fragments are tagged by their index, so after a restore select finds them again
 * through the fragment manager instead of adding duplicates. Activity results are passed on to
 * every tab created so far.
 */
package com.fennotix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.abc.project.fragment.CircleMainFragment;
import com.fennotix.app.fragment.MainPageFragment_;
import com.fennotix.app.fragment.MyPageFragment_;
import com.fennotix.app.fragment.SingleTitleFragment_;
import com.fennotix.app.fragment.TopTabCenterFragment_;
import com.fennotix.app.fragment.TopTabLeftFragment_;
import com.fennotix.app.service.UpdateService;

/**
 * 主界面：底部标签栏切换各个标签页
 */
public class MainActivity extends AppCompatActivity {
    /**
     * One slot per tab index that create handles; an empty slot means that tab has not been
     * created or found yet.
     */
    private final Fragment[] tabs = new Fragment[6];
    private ViewGroup tabBar;
    /**
     * -1 means no tab is shown yet, so the first select(0) always runs.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tabs);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        select(0);
        UpdateService.checkVersion(this);
    }

    private Fragment create(int index) {
        switch (index) {
            // Index 0 is built with tabId 1; the other builders take only the status bar flag.
            case 0: return MainPageFragment_.builder().statusBar(true).tabId(1).build();
            case 1: return TopTabLeftFragment_.builder().statusBar(true).build();
            case 2: return TopTabCenterFragment_.builder().statusBar(true).build();
            // The circle fragment gets its status bar flag through a plain arguments bundle under
            // "statusBar".
            case 3:
                Fragment circle = new CircleMainFragment();
                Bundle args = new Bundle();
                args.putBoolean("statusBar", true);
                circle.setArguments(args);
                return circle;
            case 4: return SingleTitleFragment_.builder().statusBar(true).build();
            // Index 5, and any other index, lands here.
            default: return MyPageFragment_.builder().statusBar(true).build();
        }
    }

    void select(int index) {
        // Selecting the tab that is already current does nothing.
        if (index == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Looks up by tag before creating, so a fragment the manager restored is reused and
            // not added a second time.
            if (tabs[i] == null) tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (tabs[i] != null && i != index) ft.hide(tabs[i]);
        }
        if (tabs[index] == null) {
            tabs[index] = create(index);
            // The tag "tab" plus the index is what the lookup above searches for later.
            ft.add(R.id.main_content, tabs[index], "tab" + index);
        } else {
            ft.show(tabs[index]);
        }
        ft.commit();
        // Marks only the chosen child as selected; each child is cast to TextView for this.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setSelected(i == index);
        }
        current = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every tab created so far, not only the visible one, so each fragment has
        // to check the request code itself.
        for (Fragment f : tabs) {
            if (f != null) f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
