/*
 * Shows a vertical list of knowledge videos for a chapter. Callers start it with launch, and
 * onCreate reads the extras back under the same keys. The mode flag goes to the adapter. Item
 * clicks go to a MathVideoItemClickListener and the back icon to an
 * EvaluateGroupBackClickListener, both built on this activity.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.common.util.StringUtil;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.MathVideoAdapter;
import com.velvalix.frame.diandu.bean.Knowledges;

import java.util.ArrayList;
import java.util.List;

public class MathVideoListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    int mode;
    List<Knowledges> knowledges;
    private ImageView backButton;
    private TextView titleView;
    private String title;

    /**
     * knowledgeslist must be an ArrayList, since it is cast to one to be put in the Intent; flag
     * travels as "mode" and chapterName as "title".
     */
    public static void launch(Context context, List<Knowledges> knowledgeslist, String chapterName, int flag){
        Intent intent = new Intent(context, MathVideoListActivity.class);
        intent.putParcelableArrayListExtra("knowledgesList", (ArrayList<? extends Parcelable>) knowledgeslist);
        intent.putExtra("mode", flag);
        intent.putExtra("title", chapterName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knowledges = getIntent().getParcelableArrayListExtra("knowledgesList");
        title = getIntent().getStringExtra("title");
        // Defaults to 0 when the activity is launched without a "mode" extra.
        mode = getIntent().getIntExtra("mode", 0);
        setContentView(R.layout.activity_math_videos);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_videos_title);
        recyclerView = findViewById(R.id.rclv_math_videos);
        // An empty or missing title leaves the text set in the layout.
        if (!StringUtil.isEmpty(title)){
            titleView.setText(title);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        MathVideoAdapter adapter = new MathVideoAdapter(this, mode);
        adapter.setData(knowledges);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MathVideoItemClickListener(this));
        backButton.setOnClickListener(new EvaluateGroupBackClickListener(this));
    }
}
