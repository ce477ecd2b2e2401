/*
 * Runs a speech-evaluation screen for the first sentence group passed in the launching intent,
 * with a sentence list panel, a pointer strip and a horizontal discrete pager all built over the
 * same sentence list plus one appended placeholder entry. The presenter drives the screen through
 * the EvaluateView callbacks, chiefly showSentences and setCanScroll, after presenter.start runs
 * at the end of onCreate. Evaluation of the current sentence starts only once RECORD_AUDIO is
 * granted. Sharing has two steps: onShareClick opens ShareActivity with the serialized group, and
 * a ShareEvent received over EventBus turns a QR code into an image and offers it through a system
 * chooser. On destroy, a logged-in session posts the group's play info as a PlayInfoEvent.
 */
package com.velvalix.frame.diandu.evaluate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.activity.BaseActivity;
import com.velvalix.frame.diandu.activity.CancelPermissionListener;
import com.velvalix.frame.diandu.activity.EvaluateGroupBackClickListener;
import com.velvalix.frame.diandu.activity.OpenSettingsListener;
import com.velvalix.frame.diandu.activity.PermissionDialogCancelListener;
import com.velvalix.frame.diandu.activity.ShareActivity;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.utils.ImageUtils;
import com.velvalix.frame.diandu.utils.PlayHelper;
import com.velvalix.frame.diandu.utils.UiUtils;
import com.velvalix.frame.diandu.view.SentenceItemDecoration;
import com.velvalix.frame.diandu.view.SentenceListPanel;
import com.velvalix.frame.diandu.view.ToastUtil;
import com.velvalix.frame.diandu.view.discretescrollview.DSVOrientation;
import com.velvalix.frame.diandu.view.discretescrollview.DiscreteScrollView;
import com.velvalix.frame.diandu.view.discretescrollview.ScaleTransformer;
import com.google.gson.Gson;
import com.velvalix.frame.analytics.report.EventTracker;
import com.velvalix.frame.common.log.AppLog;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.EvaluateSentenceAdapter;
import com.velvalix.frame.diandu.adapter.PointerAdapter;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.event.PlayInfoEvent;
import com.velvalix.frame.diandu.event.ShareEvent;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivityHD extends BaseActivity implements EvaluateView {
    String TAG = "EvaluateActivityHD";
    private RelativeLayout backLayout;
    ImageView titleIcon;
    ImageView shareIcon;
    View divider;
    DiscreteScrollView mainScrollView;
    private EvaluateSentenceAdapter sentenceAdapter;
    EvaluatePresenter presenter;
    //句子评分
    List<EvaluateSentence> sentences;
    PointerAdapter pointerAdapter;
    private RecyclerView pointerView;
    /**
     * Index passed to presenter.evaluate and to the pointer strip in showSentences; nothing in
     * this class changes it from 0.
     */
    int currentIndex = 0;
    SentenceListPanel sentenceList;
    /**
     * Last scroll permission set by the presenter, mirrored onto mainScrollView.
     */
    boolean canScroll = true;
    private String chapterName;
    /**
     * Becomes true as soon as a share is attempted with all sentences evaluated, even if building
     * the share data then throws.
     */
    private boolean hasShared;

    private SentenceItemDecoration itemDecoration;
    private int page;
    private String chapterId;
    /**
     * Set only by the presenter through setSharing.
     */
    boolean isSharing = false;

    private String bookInfo;
    private EvaluateGroup group;

    /**
     * Reached only from checkRecordPermission once RECORD_AUDIO is granted.
     */
    private void notifyPresenter() {
        presenter.evaluate(sentences, currentIndex);
    }

    /**
     * Only the first group is used; an empty or missing list ends the activity in onCreate.
     */
    private ArrayList<EvaluateGroup> groups;

    /**
     * 启动轮播器
     */
    private void initPager() {
        // Needs the presenter and the list with its placeholder, so it runs last among the init
        // steps in onCreate.
        sentenceAdapter = new EvaluateSentenceAdapter(sentences, this);
        mainScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        mainScrollView.setAdapter(sentenceAdapter);
        int borderWidth = UiUtils.getSpacing(this);

        itemDecoration = new SentenceItemDecoration(borderWidth);

        mainScrollView.addItemDecoration(itemDecoration);

        mainScrollView.setSlideOnFling(false);

        mainScrollView.setNestedScrollingEnabled(false);

        ScaleTransformer.Builder transformerBuilder = new ScaleTransformer.Builder();
        transformerBuilder.setMinScale(0.9f);
        mainScrollView.setItemTransformer(transformerBuilder.build());
        mainScrollView.setSlideOnFlingThreshold(100);
        mainScrollView.setItemTransitionTimeMillis(100);
        // A zero change duration makes rebinding an item, as on rotation, redraw at once instead
        // of cross-fading.
        mainScrollView.getItemAnimator().setChangeDuration(0);

        sentenceAdapter.setListener(new SentenceAdapterListener(this));

        mainScrollView.addStateListener(new PagerStateListener(this));
        // Tells the presenter page 0 is selected so its state matches the first page shown.
        presenter.onSentenceSelected(sentences, 0);

    }

    /**
     * When not granted, this requests with code 10001 and returns without evaluating; the grant
     * branch of onRequestPermissionsResult only logs, so evaluation does not start from that
     * callback.
     */
    final void checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            AppLog.log(TAG, "获取录音权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10001);
        } else {
            notifyPresenter();
        }
    }

    /**
     * 初始化指引
     */
    private void initPointer() {
        pointerAdapter = new PointerAdapter(this, sentences);
        pointerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pointerView.setAdapter(pointerAdapter);
    }

    private void initListeners() {
        sentenceList.setListener(new SentenceListListener(this));
    }

    /**
     * Gated three ways: no login token shows a toast, UiUtils.canShare returning false exits
     * silently, and an unfinished group shows a toast and logs a tracking event.
     */
    final void onShareClick() {
        if (TextUtils.isEmpty(ApiConstants.token)) {
            ToastUtil.makeText(this, "登入后才能分享", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UiUtils.canShare(this)) {
            return;
        }
        if (PlayHelper.isAllEvaluated(sentences)) {
            hasShared = true;

            try {
                EventTracker.onEvent("dd010041", "", "", group.getAudioUrl());

                // Writes the current list back into the group so the JSON and play info carry the
                // latest results.
                group.setSentences(sentences);

                int score = sentences.get(sentences.size() - 1).getAttempts();
                // For example, bookInfo "B", remark "R" and 85 attempts on the last entry give "BR
                // 得分85分".
                String shareStr = bookInfo + group.getRemark() + " 得分" + score + "分";

                Gson gson = new Gson();

                String sentence = gson.toJson(group);
                String play = PlayHelper.toPlayInfo(group);
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("sentence", sentence);
                intent.putExtra("playInfo", play);
                intent.putExtra("str", shareStr);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtil.makeText(this, "请评测完再分享").show();
            EventTracker.onEvent("dd010040", "", "", "g_id:" + group.getAudioUrl());

        }
    }

    @Override
    public void setPresenter(EvaluatePresenter presenter) {
        // A null argument is ignored, keeping the presenter created in onCreate.
        if (presenter != null) {
            this.presenter = presenter;
        }

    }

    @Override
    public void showSentences(List<EvaluateSentence> beans, int index) {
        // Replaces the list reference; the pager is told the index argument, while the pointer
        // strip is given the currentIndex field.
        this.sentences = beans;
        sentenceAdapter.setData(sentences);
        //控制当前的显示
        sentenceAdapter.setCurrentIndex(index);
        pointerAdapter.setData(beans, currentIndex);
        pointerAdapter.notifyDataSetChanged();
        sentenceList.setData(sentences);
    }

    @Override
    public void setCanScroll(boolean need) {
        canScroll = need;
        mainScrollView.setCanScroll(canScroll);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes the panel layout and rebinds every pager item for the new configuration.
        super.onConfigurationChanged(newConfig);
        //添加横竖屏旋转适配
        sentenceList.refreshLayout();
        sentenceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before validation, so an early finish still relies on onDestroy to
        // unregister.
        EventBus.getDefault().register(this);
        setupWindow();
        setContentView(R.layout.activity_evaluate_hd);
        presenter = new EvaluatePresenterImpl(this);
        page = this.getIntent().getIntExtra("page", 0);
        chapterId = this.getIntent().getStringExtra("chapter_id");
        chapterName = this.getIntent().getStringExtra("chapter_name");
        bookInfo = this.getIntent().getStringExtra("book_info");
        groups = getIntent().getParcelableArrayListExtra("groups");
        // With no group or no sentences the activity finishes; onDestroy then still runs, but
        // group stays null so no PlayInfoEvent is posted.
        if (groups == null || groups.size() == 0 || groups.get(0).getSentences() == null || groups.get(0).getSentences().size() == 0) {
            ToastUtil.makeText(this, "测评信息异常！").show();
            finish();
            return;
        } else {
            group = groups.get(0);
            sentences = groups.get(0).getSentences();
        }
        sentenceList = new SentenceListPanel(this, sentences);
        titleIcon = findViewById(R.id.iv_title_icon);
        backLayout = findViewById(R.id.rl_back);
        pointerView = findViewById(R.id.rclv_pointer);
        mainScrollView = findViewById(R.id.dcv_main_item);
        shareIcon = findViewById(R.id.iv_share);
        divider = findViewById(R.id.v_line);
        titleIcon.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new EvaluateGroupBackClickListener(this));
        titleIcon.setOnClickListener(new TitleIconClickListener(this));
        shareIcon.setOnClickListener(new ShareClickListener(this));
        //添加占位框
        sentences.add(new EvaluateSentence(true));
        initListeners();
        initPointer();
        initPager();
        // Started last because presenter callbacks such as showSentences use the adapters built
        // just above.
        presenter.start();

    }

    @Override
    protected void onDestroy() {
        // Detaches and unregisters before posting, so this activity does not receive its own
        // PlayInfoEvent.
        presenter.detach();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Play info is posted only for a logged-in session with a loaded group, after syncing the
        // group with the current list.
        if (!TextUtils.isEmpty(ApiConstants.token) && group != null) {
            group.setSentences(sentences);

            String play = PlayHelper.toPlayInfo(group);

            PlayInfoEvent sentenceEvent = new PlayInfoEvent();
            sentenceEvent.setJson(play);
            EventBus.getDefault().post(sentenceEvent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives no result: nothing was granted or refused.
        if (requestCode == 10001 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.log(TAG, "获取录音权限成功");
            } else {
                AppLog.log(TAG, "获取录音权限失败");

                // No rationale after a denial usually means the user chose not to be asked again,
                // so the dialog points to the settings page instead.
                boolean needRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                if (!needRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权");
                    builder.setPositiveButton("去授权", new OpenSettingsListener(this));
                    builder.setNegativeButton("取消", new CancelPermissionListener(this));
                    builder.setOnCancelListener(new PermissionDialogCancelListener(this));
                    builder.show();
                }
                // The toast is shown on every denial, with or without the dialog.
                ToastUtil.makeText(getApplicationContext(), "请打开录音权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Results for other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a share image and offers it to other apps; as a default EventBus subscriber it runs
     * on the posting thread.
     */
    @Subscribe
    public void share(ShareEvent event) {

        String url = HttpClientFactory.getShareUrl(group.getAudioUrl());

        // Size passed to the QR generator for the code placed on the share background.
        int sentence_Py_Height = 666;
        Bitmap backBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.share_back);
        Bitmap sentenceBitmap = ImageUtils.createQrCode(url, sentence_Py_Height);
        Bitmap bitmap = ImageUtils.composite(backBitmap, sentenceBitmap);

        // insertImage writes the picture into the shared images collection, and the returned
        // string, null when it fails, is parsed into the stream URI.
        String saved = MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap, null, null);
        if (saved == null) {
            // The gallery refused the image (e.g. no storage access): there is nothing to offer.
            ToastUtil.makeText(this, "分享失败，请稍后再试！").show();
            return;
        }
        Uri uri = Uri.parse(saved);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // Chooser targets start in their own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(i, "分享"));
    }
}
