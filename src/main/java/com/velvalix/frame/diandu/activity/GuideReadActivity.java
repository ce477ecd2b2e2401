/*
 * Opening screen before a reading test. It resolves one group from the Intent, starts a network
 * fetch, and on Start hands the group and book context on to EvaluateActivity. The group comes
 * from "groupsBean", or else from the first entry of "groups". While ready is false, Start only
 * shows a loading toast, and this class never sets ready itself.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvalix.frame.analytics.report.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.api.SpellApi;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.config.APIConfig;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GuideReadActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<EvaluateGroup> groups;
    private EvaluateGroup group;
    private String bookId;
    private String bookInfo;
    private String chapterId;
    private String chapterName;
    private int currentPage;
    private int page;

    private Button startButton;
    private ImageView backButton;

    /**
     * Passed on unchanged as "isCanSharePermission"; this class never changes it from "0".
     */
    String canSharePermission = "0";
    boolean ready;

    private void initViews() {
        startButton = findViewById(R.id.start_read);
        backButton = findViewById(R.id.iv_menu_back);
    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Builds a Retrofit service on the shared client and base URL with Gson parsing, then picks
     * the debug or normal fetch by APIConfig.IS_DEBUG. The call runs asynchronously, and its
     * result goes to a GroupDataCallback holding this activity.
     */
    public void fetchGroupData() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(HttpClientFactory.getClient());
        builder.baseUrl(HttpClientFactory.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        SpellApi api = builder.build().create(SpellApi.class);
        (APIConfig.IS_DEBUG ? api.fetchDebug(APIConfig.AES_KEY) :
                api.fetch(APIConfig.AES_KEY)).enqueue(new GroupDataCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_read) {
            if (!ready){
                Toast.makeText(this, "正在加载中...", Toast.LENGTH_SHORT).show();
                return;
            }
            EventTracker.onEvent("dd010035", group.getAudioUrl());
            // finish() runs before startActivity, so this screen does not stay on the back stack;
            // the Intent is still built from the fields.
            finish();
            Intent intent = new Intent(this, EvaluateActivity.class);
            intent.putExtra("currentPage", currentPage);
            intent.putExtra("chapter_id", chapterId);
            intent.putExtra("chapter_name", chapterName);
            intent.putExtra("book_ID", bookId);
            intent.putExtra("groupsBean", group);
            intent.putExtra("book_info", bookInfo);
            // The evaluation starts at the first item of the group.
            intent.putExtra("index", 0);
            intent.putExtra("page", page);
            intent.putExtra("isCanSharePermission", canSharePermission);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_menu_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cepin_about);
        // 数据初始化
        currentPage = getIntent().getIntExtra("currentPage", 0);
        page = getIntent().getIntExtra("page", 0);
        chapterId = getIntent().getStringExtra("chapter_id");
        chapterName = getIntent().getStringExtra("chapter_name");
        bookId = getIntent().getStringExtra("book_ID");
        bookInfo = getIntent().getStringExtra("book_info");
        group = getIntent().getParcelableExtra("groupsBean");
        if (group == null) {
            groups = getIntent().getParcelableArrayListExtra("groups");
            if (groups != null && groups.size() != 0) {
                group = groups.get(0);
            }
        }
        // With no group, finish() is called, but onCreate still goes on through the fetch and the
        // view setup.
        if (group == null) {
            finish();
        }

        fetchGroupData();

        initViews();
        bindListeners();
    }

}
