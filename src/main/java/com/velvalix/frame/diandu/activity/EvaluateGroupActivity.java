/*
 * Lists the groups passed in the launching Intent so that one can be picked. onCreate calls
 * initWindow before setContentView, looks up the views and reads the extras. It then sizes the
 * item panel to the screen, builds the adapter, and hands item clicks and back-panel taps to
 * listener objects built on this activity.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.EvaluateGroupAdapter;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.view.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选组界面
 */
public class EvaluateGroupActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private int page;
    ArrayList<EvaluateGroup> groups;
    int currentPage;
    String chapterId;
    private String bookId;
    String bookInfo;
    private EvaluateGroupAdapter adapter;
    private RelativeLayout itemLayout;
    private RelativeLayout backLayout;
    List<EvaluateGroup> items;

    /**
     * Sizes the item panel from the screen: square in landscape, width to height 4:5 in portrait.
     * Example: a 1280x820 landscape screen gives 820*580/820 = 580 for both sides. A 620x1280
     * portrait screen gives width 620*400/620 = 400 and height 400*5/4 = 500. Integer division
     * truncates.
     */
    private void adjustItemSize() {
        // Returns early when the layout has no rl_item view, since findViewById then yields null.
        if (itemLayout == null) {
            return;
        }
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        if (screenWidth > screenHeight) {
            layoutParams.width = layoutParams.height = screenHeight * 580 / 820;
        } else {
            layoutParams.width = screenWidth * 400 / 620;
            layoutParams.height = layoutParams.width * 5 / 4;
        }
        itemLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_evaluate_group);
        recyclerView = findViewById(R.id.rclv_groups);
        itemLayout = findViewById(R.id.rl_item);
        backLayout = findViewById(R.id.rl_back);
        items = new ArrayList<>();
        Intent intent = getIntent();
        currentPage = intent.getIntExtra("currentPage", 0);
        page = intent.getIntExtra("page", 0);
        chapterId = intent.getStringExtra("chapter_id");
        bookId = intent.getStringExtra("book_ID");
        bookInfo = intent.getStringExtra("book_info");
        groups = intent.getParcelableArrayListExtra("groups");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Runs after the views are looked up, since it reads itemLayout.
        adjustItemSize();
        adapter = new EvaluateGroupAdapter(
                groups, getApplicationContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EvaluateGroupItemClickListener(this));
        backLayout.setOnClickListener(new EvaluateGroupBackClickListener(this));
    }

}
