/*
 * Shows the groups handed over in the launching Intent as a vertical RecyclerView, passes item
 * clicks to a ChooseGroupItemClickListener built on this activity, and closes on the back icon.
 * onCreate copies the Intent extras into fields before the adapter is built.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;
import com.velvalix.frame.diandu.bean.EvaluateGroup;

import java.util.ArrayList;

public class ChooseGroupActivity extends Activity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Package-private, like the fields below, so classes in this package can read what onCreate
     * copied from the Intent; null when the Intent carries no "groups" list.
     */
    ArrayList<EvaluateGroup> groups;
    int currentPage;
    int page;
    String chapterId;
    String bookId;
    String bookInfo;

    @Override
    public void onClick(View view) {
        // The activity registers itself only on the back icon, so this is the one id it handles.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);
        Intent intent = getIntent();
        currentPage = intent.getIntExtra("currentPage", 0);
        page = intent.getIntExtra("page", 0);
        chapterId = intent.getStringExtra("chapter_id");
        bookId = intent.getStringExtra("book_ID");
        bookInfo = intent.getStringExtra("book_info");
        groups = intent.getParcelableArrayListExtra("groups");
        recyclerView = findViewById(R.id.recy_choose_group);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        ChooseGroupAdapter adapter = new ChooseGroupAdapter(
                groups, getApplicationContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChooseGroupItemClickListener( this));
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
    }

}
