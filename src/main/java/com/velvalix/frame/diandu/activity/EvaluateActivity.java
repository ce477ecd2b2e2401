/*
 * Shows one group of read-aloud sentences as horizontal pages, plays each sentence's clip from a
 * cached audio file, records and scores the user's reading, and offers sharing once the group is
 * done. onCreate reads the intent extras, binds the views, then fillGroup builds the sentence
 * pager and its indicator and starts prefetching clip files. It also appends one blank sentence as
 * a final summary page. The fields sentences and evaluateResult are read with the same index,
 * currentIndex, by startEvaluate and onPageChanged. A recording starts through
 * checkPermissionAndEvaluate and startEvaluate, and EvaluateListener writes each score back into
 * the sentence and its PlayItem. onDestroy posts the collected results and releases both players,
 * the poll timer and the handler.
 */
package com.velvalix.frame.diandu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.velvalix.frame.diandu.XunFei.view.RecordButton;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.bean.PlayInfo;
import com.velvalix.frame.diandu.bean.PlayItem;
import com.velvalix.frame.diandu.utils.FileNameUtils;
import com.velvalix.frame.diandu.utils.FileUtils;
import com.velvalix.frame.diandu.utils.ImageUtils;
import com.velvalix.frame.diandu.utils.PlayHelper;
import com.velvalix.frame.diandu.utils.SpUtils;
import com.velvalix.frame.diandu.utils.UiUtils;
import com.velvalix.frame.diandu.view.PageSnapHelper;
import com.velvalix.frame.diandu.view.ToastUtil;
import com.velvalix.frame.diandu.webview.bean.ErrorReporter;

import lib.speech.evaluation.result.EvalResult;
import lib.speech.evaluation.result.entity.WordItem;
import lib.speech.evaluation.result.parser.ResultParser;
import com.velvalix.frame.analytics.report.EventTracker;
import com.velvalix.frame.common.log.AppLog;
import com.velvalix.frame.common.util.StringUtil;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.record.strategy.RecordStrategy;
import com.velvalix.frame.diandu.record.callback.RecordCallback;
import com.velvalix.frame.diandu.adapter.IndicatorAdapter;
import com.velvalix.frame.diandu.adapter.SentenceAdapter;
import com.velvalix.frame.diandu.cache.AudioCacheManager;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.api.SpellApi;
import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.event.PlayInfoEvent;
import com.velvalix.frame.diandu.event.PositionEvent;
import com.velvalix.frame.diandu.event.ShareEvent;
import com.velvalix.frame.diandu.event.ShareInfo;
import com.velvalix.frame.diandu.event.TitleEvent;
import com.velvalix.frame.io.stream.StreamSource;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    private RecordButton recordButton;
    private RecordStrategy recordStrategy;
    private ImageView backButton;
    private RecyclerView sentenceList;
    private RecyclerView indicatorList;
    private TextView unitTitle;
    private TextView gradeText;
    ImageView shareButton;
    private TextView recordText;
    /**
     * Per-sentence results built from the group in fillGroup, plus one trailing blank PlayItem;
     * serialized into the share intent and into the PlayInfoEvent on destroy.
     */
    private PlayInfo evaluateResult;
    /**
     * The PlayItem at currentIndex when the last recording started; EvaluateListener keeps its own
     * reference to it.
     */
    private PlayItem currentResult;
    /**
     * Intent value read by loadConfig: "1" shows the share button, "2" hides it, anything else
     * asks the server.
     */
    private String sharePermission;
    /**
     * Page the snap helper starts on, taken from the "index" extra.
     */
    private int indexPosition;
    private int pageNumber;
    private boolean isFromCpbg;
    PageSnapHelper snapHelper;
    SentenceAdapter sentenceAdapter;
    IndicatorAdapter indicatorAdapter;
    List<EvaluateSentence> sentences;
    LinearLayoutManager layoutManager;
    private boolean isEnglish;
    String wordLog;
    /**
     * Filtered words of the latest English result; the same list is handed to SentenceAdapter, so
     * clearing or refilling it changes what the adapter holds.
     */
    ArrayList<WordItem> scoredWords = new ArrayList<>();
    boolean filePlaybackStopped;
    boolean playbackStopped;
    int pendingIndex = 0;
    /**
     * Index of the next sentence whose clip file is prefetched; the prefetch and download threads
     * advance it before sending message 4 to the handler.
     */
    int downloadIndex = 0;
    Handler handler = new EvaluateHandler(this);
    /**
     * Index of the page on screen; onPageChanged compares it with lastPosition, and startEvaluate
     * records the sentence at this index.
     */
    int currentIndex;
    /**
     * Plays the local clip file for the current page; released and set to null on page change, and
     * recreated lazily by playFile.
     */
    MediaPlayer filePlayer;
    /**
     * Plays a sentence from a URL in playSentence; reset when recording starts or the page
     * changes.
     */
    MediaPlayer sentencePlayer;
    private String bookInfo;
    private int currentPage;
    /**
     * Clip URL of the sentence PrefetchThread last looked at.
     */
    private String audioPath;
    String shareText;

    private String chapterId;
    private String bookId;


    /**
     * The group passed in as the "groupsBean" extra; its remark is reused in the share text and
     * its audio URL in the destroy event.
     */
    private EvaluateGroup evaluateGroup;

    /**
     * Keeps words with a duration below 2 whose text contains neither "sil" nor "fil"; for example
     * "hello" with duration 1 is kept, while "sil" with duration 1 and "world" with duration 3 are
     * dropped.
     */
    private ArrayList filterWords(ArrayList<WordItem> words) {
        ArrayList list = new ArrayList();
        for (WordItem item : words) {
            if (item.duration < 2 && !item.text.contains("sil") && !item.text.contains("fil")) {
                list.add(item);
            }
        }

        return list;
    }

    private void showGroup(EvaluateGroup group) {
        fillGroup(group);
    }

    /**
     * 设置句子列表的点击监听
     */
    private void bindAdapter(SentenceAdapter sentenceAdapter, List<EvaluateSentence> list) {
        // A null adapter gets no listener; the listener receives the same list the adapter shows,
        // including the trailing blank sentence.
        if (sentenceAdapter != null) {
            sentenceAdapter.setOnSentenceClickListener(new SentenceClickListener(this, list, sentenceAdapter));
        }
    }

    /**
     * Hands the serialized group, serialized results, share text and source flag to ShareActivity
     * as string and boolean extras.
     */
    private void openShare(ShareInfo shareInfo) {

        String sentence = shareInfo.getSentence();

        String playInfo = shareInfo.getPlayInfo();
        String shareStr = shareInfo.getShareStr();

        Intent intent = new Intent(EvaluateActivity.this, ShareActivity.class);
        intent.putExtra("sentence", sentence);
        intent.putExtra("playInfo", playInfo);
        intent.putExtra("str", shareStr);
        intent.putExtra("isFromPcbg", shareInfo.isFromPcbg());

        startActivity(intent);
    }

    /**
     * Only sets the source and starts async preparation; playOnline attaches the prepared and
     * completion listeners right after this returns, and those listeners start playback.
     */
    private void playFile(File file) {
        if (filePlayer == null) {
            filePlayer = new MediaPlayer();
        }

        // Plays a copy from the temp folder instead of the file itself; getCachedFile falls back
        // to the original file on any error.
        File tempFile = getCachedFile(file);

        try {
            filePlayer.setDataSource(tempFile.getAbsolutePath());
            // Any failure of setDataSource or prepareAsync is only printed, and nothing plays.
            filePlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while playbackStopped is set; the prepared and completion listeners get the
     * sentence so they can update its flags.
     */
    void playSentence(String url, EvaluateSentence sentence) {
        if (playbackStopped) {
            return;
        }

        try {
            if (sentencePlayer == null) {
                sentencePlayer = new MediaPlayer();
            }

            sentencePlayer.setDataSource(url);

            sentencePlayer.setOnPreparedListener(new SentencePreparedListener(this, sentence));
            sentencePlayer.setOnCompletionListener(new SentenceCompletionListener(this, sentence));

            sentencePlayer.prepareAsync();
        } catch (Exception e) {
            playbackStopped = false;
            e.printStackTrace();
        }
    }

    /**
     * Copies the source into a temp folder under its own name, reusing an existing copy, and trims
     * that folder first with cleanCache.
     */
    private File getCachedFile(File sourceFile) {
        try {
            String cachePath = getCacheDir() + "audio_d_temp";
            File cacheFile = new File(cachePath);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            File tempFile = new File(cachePath, sourceFile.getName());
            // Trimming runs before the copy, so the file about to be written is never counted as
            // one to keep or delete.
            cleanCache(cacheFile, tempFile);

            // An existing copy with the same name is reused without checking its size or content.
            if (!tempFile.exists()) {
                FileInputStream inputStream = new FileInputStream(sourceFile);
                FileUtils.copy(new StreamSource(inputStream), tempFile);
                AppLog.debug("EvaluateActivity", "file size is" + tempFile.length());
            }

            return tempFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; the caller then plays the original file.
        return sourceFile;
    }

    /**
     * Builds both lists for one group. An empty or missing sentence list ends the activity before
     * any adapter exists.
     */
    private void fillGroup(EvaluateGroup group) {
        unitTitle.setText(group.getRemark());
        sentences = group.getSentences();
        // groupId holds the group's audio URL and is used as the label in every tracking event and
        // in the share URL.
        groupId = group.getAudioUrl();
        if (sentences == null || sentences.size() == 0) {
            ToastUtil.makeText(getApplicationContext(), "当前页面没有测评内容", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        evaluateResult = PlayHelper.createPlayInfo(group, bookId, chapterId);
        // A blank PlayItem and a blank sentence are appended as the last page. With 3 sentences
        // both lists reach size 4, and index 3 is the summary page where recording is off and
        // sharing is allowed.
        PlayItem playitem = new PlayItem();
        evaluateResult.getItems().add(evaluateResult.getItems().size(), playitem);
        EvaluateSentence sentence = new EvaluateSentence();
        sentence.setSelected(false);
        sentences.add(sentences.size(), sentence);
        layoutManager = new LinearLayoutManager(EvaluateActivity.this, LinearLayoutManager.HORIZONTAL, false);
        sentenceList.setLayoutManager(layoutManager);

        sentenceAdapter = new SentenceAdapter(sentences, scoredWords, EvaluateActivity.this);
        sentenceList.setAdapter(sentenceAdapter);
        snapHelper = new PageSnapHelper();
        snapHelper.setInitialPosition(indexPosition);
        // SnapHelper.attachToRecyclerView throws if a fling listener is already set, so any
        // earlier one is cleared first.
        sentenceList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(sentenceList);
        bindAdapter(sentenceAdapter, sentences);

        // Prefetching starts at downloadIndex, which is 0 the first time, and runs off the main
        // thread because it touches files.
        PrefetchThread prefetchThread = new PrefetchThread(sentences);
        prefetchThread.start();

        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(this);
        indicatorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        indicatorAdapter = new IndicatorAdapter(EvaluateActivity.this, sentences);
        indicatorList.setLayoutManager(indicatorLayoutManager);
        indicatorList.setAdapter(indicatorAdapter);
        sentenceList.addOnScrollListener(new PageScrollListener(EvaluateActivity.this));
    }

    private Timer pollTimer;
    private TimerTask pollTask;

    /**
     * Runs PollTask at once and then every 100 ms on a Timer thread until onDestroy cancels it.
     */
    private void startPolling() {
        pollTimer = new Timer();
        pollTask = new PollTask(this);
        pollTimer.schedule(pollTask, 0, 100);
    }

    /**
     * Stops any sentence or file playback before recording, so the recording does not pick up the
     * device's own audio.
     */
    private void startEvaluate() {
        AppLog.debug("EvaluateActivity", "startEvaluate");
        // Stopping URL playback clears the favorite flag of the current sentence; stopping file
        // playback below clears its selected flag instead.
        if (isSentencePlaying() && sentenceAdapter != null) {
            sentencePlayer.reset();
            playbackStopped = false;
            sentences.get(currentIndex).setFavorite(false);
            sentenceAdapter.refresh();
        }

        if (isFilePlaying() && sentenceAdapter != null) {
            filePlaybackStopped = false;
            filePlayer.reset();
            sentences.get(currentIndex).setSelected(false);
            sentenceAdapter.refresh();
        }


        if (sentences != null && sentences.size() > 0) {
            if (recordStrategy == null) {
                recordStrategy = new RecordStrategy(EvaluateActivity.this);
            }

            // The sentence and its PlayItem are taken at the same index, so both lists must stay
            // the same length.
            EvaluateSentence sentence = sentences.get(currentIndex);
            currentResult = evaluateResult.getItems().get(currentIndex);

            // The recording goes to the external cache as a safe name built from the user id plus
            // the sentence audio URL, with ".mp3" appended, the name ShareActivity uploads. The same path is registered in
            // AudioCacheManager under that audio URL below.
            String filePath = getExternalCacheDir().getAbsolutePath() + "/" + FileNameUtils.toSafeName(ApiConstants.userId + sentence.getAudioUrl()) + ".mp3";

            // English books, and sentences without result JSON, are scored against their plain
            // evaluation label. Otherwise the JSON is sent behind an interphonic header line, with
            // each literal backslash-n turned into a real line break, so "a\nb" becomes two lines.
            if (isEnglish || StringUtil.isEmpty(sentence.getResultJson())) {
                recordStrategy.evaluate(sentence.getEvalLabel(), new File(filePath), new EvaluateListener(sentence, currentResult));
            } else {
                String result = "<customizer:interphonic>\n" + sentence.getResultJson().replace("\\n", "\n");
                recordStrategy.evaluate(result, new File(filePath), new EvaluateListener(sentence, currentResult));
            }
            // Registers the recording path under the sentence audio URL as soon as recording
            // starts, before any result arrives.
            AudioCacheManager.getInstance().put(sentences.get(currentIndex).getAudioUrl(), filePath);
            EventTracker.onEvent("dd010039", sentences.get(currentIndex).getAudioUrl(), "", "g_id:" + groupId);
        }
    }

    /**
     * Finds the views and wires the record strategy to the record button. Needs bookInfo and
     * pageNumber already read, because the grade label is built from them here.
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        sentenceList = findViewById(R.id.recy_content);
        indicatorList = findViewById(R.id.recy_indictor);
        recordButton = findViewById(R.id.record_btn);
        unitTitle = findViewById(R.id.tv_unit);
        gradeText = findViewById(R.id.tv_grade);
        recordText = findViewById(R.id.tv_record);
        shareButton = findViewById(R.id.iv_upload_share);

        // The record button and the record callback share this one strategy instance;
        // startEvaluate creates a new one only if it was cleared.
        recordStrategy = new RecordStrategy(this);
        recordButton.setRecordStrategy(recordStrategy);

        recordStrategy.setRecordCallback(new RecordListener());

        backButton.setOnClickListener(this);
        // Recording stays off until onPageChanged enables it for a page that is not the summary
        // page.
        recordButton.setEnabled(false);
        recordButton.setClickable(false);
        recordButton.setOnRecordStartListener(new RecordStartListener(this));

        gradeText.setText(bookInfo + "·" + "第" + pageNumber + "页");
        shareButton.setImageResource(R.drawable.share_black);
    }

    /**
     * With RECORD_AUDIO missing, this only asks for it under request code 10001; recording does
     * not start after a grant, so the user has to press record again.
     */
    final void checkPermissionAndEvaluate() {
        if (ContextCompat.checkSelfPermission(EvaluateActivity.this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.debug("EvaluateActivity", "获取录音权限");
            ActivityCompat.requestPermissions(EvaluateActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 10001);
        } else {
            startEvaluate();
        }
    }

    /**
     * Set when a share is started from the summary page; nothing in this class reads it back.
     */
    private boolean isSharing;

    private void bindListeners() {

        recordButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    /**
     * Mean of the per-sentence scores, which EvaluateListener stores as integer strings in
     * audioPath, rounded half up. The trailing blank page is skipped. For example scores 80, 91
     * and 70 give 241 / 3 = 80.33, and the result is 80.
     */
    private int averageScore() {
        int total = 0;
        for (int i = 0; i < sentences.size() - 1; i++) {
            EvaluateSentence sentence = sentences.get(i);
            // Throws if a sentence has no numeric score yet; onClick calls this inside a try, so
            // such a share is dropped.
            double score = Double.parseDouble(sentence.getAudioPath());
            total += (int) score;
        }

        double result = 1.0 * total / (sentences.size() - 1);
        return (int) (result + 0.5);
    }

    /**
     * MediaPlayer.isPlaying throws in invalid states, such as after release. In that case the
     * player is replaced with a fresh one and false is returned.
     */
    final boolean isFilePlaying() {
        try {
            return filePlayer != null && filePlayer.isPlaying();
        } catch (Exception e) {
            filePlayer = null;
            filePlayer = new MediaPlayer();
        }
        return false;
    }

    final boolean isSentencePlaying() {
        try {
            return sentencePlayer != null && sentencePlayer.isPlaying();
        } catch (Exception e) {
            sentencePlayer = null;
            sentencePlayer = new MediaPlayer();
        }
        return false;
    }

    /**
     * Clip bounds in milliseconds for the current page, set by playOnline and read by the online
     * player listeners.
     */
    int startMs = 0;
    int endMs = 0;

    /**
     * Plays a page's clip from its prefetched file only; if the file is not in the cache dir yet,
     * nothing plays. Pages whose URL is null are skipped.
     */
    public void playOnline(int position) {
        if (sentences != null && sentences.size() > 0 && sentences.get(position) != null && sentences.get(position).getTranslation() != null) {
            AppLog.debug("EvaluateActivity", "onListenOnline: sid==" + sentences.get(position).getAudioUrl() + "..." +
                    "start==" + sentences.get(position).getSentenceId() + "..." +
                    "stop==" + sentences.get(position).getTextContent());

            try {
                String url = sentences.get(position).getTranslation();
                // The cache file name is the last path segment of the URL, the same name the
                // prefetch and download threads save under.
                String[] strings = url.split("/");
                String saveName = strings[strings.length - 1];
                File file = new File(getCacheDir(), saveName);
                if (file.exists()) {
                    // Sentence id and text content hold start and end times in seconds, so "1.25"
                    // becomes 1250 ms. A non-numeric value throws here and is only printed.
                    startMs = (int) (Double.parseDouble(sentences.get(position).getSentenceId()) * 1000);
                    endMs = (int) (Double.parseDouble(sentences.get(position).getTextContent()) * 1000);
                    playFile(file);
                    // Attached after prepareAsync has been called in playFile; both listeners get
                    // the page position.
                    filePlayer.setOnPreparedListener(new OnlinePreparedListener(this, position));
                    filePlayer.setOnCompletionListener(new OnlineCompletionListener(this, position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once the folder holds more than 3 entries, deletes every entry whose name differs from
     * current (ignoring case). At 3 or fewer nothing is deleted, so the folder grows to 4 before
     * one cleanup empties it down to the current file.
     */
    void cleanCache(File folder, File current) {
        int maxCount = 3;
        if (folder.listFiles() != null && folder.listFiles().length > maxCount) {
            for (File file : folder.listFiles()) {
                if (!file.getName().equalsIgnoreCase(current.getName())) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Page handled by the last onPageChanged call; starts at 0, matching the first page shown.
     */
    private int lastPosition;

    /**
     * Reacts when currentIndex differs from the last handled page: stops playback tied to the page
     * left behind, switches the record and share controls for the summary page, marks the new page
     * selected and starts its clip. Any exception is only printed.
     */
    public void onPageChanged() {
        try {
            // Repeated calls for the same page do nothing, so playback is not restarted while the
            // user stays on a page.
            if (lastPosition == currentIndex) {
                return;
            }
            // The page left behind is the one whose playing flags are cleared below.
            int leftPosition = lastPosition;
            lastPosition = currentIndex;
            // The stored position is reset here and saved again after the new page is selected.
            SpUtils.resetInt(EvaluateActivity.this,"last_position",0);
            // 当前正在播放正文句子录音
            if (isSentencePlaying()) {
                sentencePlayer.reset();
                playbackStopped = false;
                sentences.get(leftPosition).setFavorite(false);
            }

            if (isFilePlaying()) {
                filePlaybackStopped = false;
                filePlayer.stop();
                filePlayer.release();
                filePlayer = null;
                sentences.get(leftPosition).setSelected(false);
            }
            // The summary page, the appended blank sentence, cannot be recorded and gets the
            // active share icon; every other page re-enables recording.
            if (currentIndex == sentences.size() - 1) {
                shareButton.setImageResource(R.drawable.share);
                recordButton.setImageResource(R.drawable.tape_3);
                recordText.setVisibility(View.INVISIBLE);
                recordButton.setClickable(false);
                recordButton.setEnabled(false);
                recordButton.setTouchDisabled(true);
            } else {
                shareButton.setImageResource(R.drawable.share_black);
                recordButton.setImageResource(R.drawable.tape_1);
                recordText.setVisibility(View.VISIBLE);
                recordButton.setClickable(true);
                recordButton.setEnabled(true);
                recordButton.setTouchDisabled(false);
            }
            // Selection is only set on the new page; the old page's flag is cleared above only
            // when its file was playing.
            sentences.get(currentIndex).setSelected(true);
            SpUtils.saveInt(EvaluateActivity.this,"last_position",currentIndex);
            playOnline(currentIndex);
            sentenceAdapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An explicit share permission from the intent decides the button's visibility at once.
     * Otherwise a config request is sent and ConfigCallback handles the reply.
     */
    public void loadConfig() {
        if (sharePermission != null) {
            if (sharePermission.equals("1")) {
                shareButton.setVisibility(View.VISIBLE);
                return;
            }
            if (sharePermission.equals("2")) {
                shareButton.setVisibility(View.GONE);
                return;
            }
        }
        // A Retrofit instance is built on each call, with the shared client and base URL and a
        // Gson converter.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(HttpClientFactory.getClient());
        retrofitBuilder.baseUrl(HttpClientFactory.getBaseUrl());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        // The test flag picks the test endpoint; both calls use the same path and callback.
        SpellApi userApi = retrofitBuilder.build().create(SpellApi.class);
        (ApiConstants.isTest ? userApi.fetchTestData(ApiConstants.PATH) : userApi.fetchData(ApiConstants.PATH))
                .enqueue(new ConfigCallback(EvaluateActivity.this));
    }

    private boolean titleFlag;
    /**
     * EventBus subscriber that stores the event's flag; titleFlag is not read elsewhere in this
     * class.
     */
    @Subscribe
    public void changeTitle(TitleEvent titleEvent) {
        if (titleEvent != null) {
            titleFlag = titleEvent.isFlag();
        }

    }
    @Subscribe
    public void getPosition(PositionEvent positionEvent) {
    }


    /**
     * Share needs a login token and a network connection, and goes ahead only on the summary page
     * once PlayHelper reports every sentence evaluated. Back closes the screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_upload_share) {
            if (TextUtils.isEmpty(ApiConstants.token)) {
                ToastUtil.makeText(EvaluateActivity.this, "登入后才能分享", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!UiUtils.isNetworkAvailable(EvaluateActivity.this)) {
                return;
            }
            // On any other page a share tap does nothing; on the summary page with unscored
            // sentences it tracks the attempt and shows a toast.
            if (PlayHelper.isAllEvaluated(sentences) && currentIndex == sentences.size() - 1) {
                isSharing = true;
                try {
                    if (!isFromCpbg) {
                        EventTracker.onEvent("dd010041", "", "", groupId);
                    } else
                        EventTracker.onEvent("dd010014", "", "", groupId);
                    // This local group shadows the field, so the share text below uses
                    // this.evaluateGroup for the remark, while the JSON uses the local copy with
                    // the current sentences and groupId.
                    EvaluateGroup evaluateGroup = new EvaluateGroup();
                    evaluateGroup.setSentences(sentences);
                    evaluateGroup.setAudioUrl(groupId);
                    int score = averageScore();
                    // For example a score of 86 gives bookInfo, then the group remark, then the
                    // score text.
                    String shareStr = bookInfo + this.evaluateGroup.getRemark() + " " + "得分" + score + "分";
                    ShareInfo shareInfo = new ShareInfo();
                    String sentence = new Gson().toJson(evaluateGroup);
                    String playInfo = new Gson().toJson(evaluateResult);
                    shareInfo.setSentence(sentence);
                    shareInfo.setPlayInfo(playInfo);
                    shareInfo.setShareStr(shareStr);
                    shareInfo.setFromPcbg(isFromCpbg);
                    openShare(shareInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (currentIndex == sentences.size() - 1) {
                    EventTracker.onEvent("dd010040", "", "", "g_id:" + groupId);
                    ToastUtil.makeText(EvaluateActivity.this, "请评测完再分享", Toast.LENGTH_SHORT).show();
                }


            }
        }else  if (view.getId() == R.id.iv_back) {
            finish();
        }

    }

    /**
     * Extras are read first because bindViews and fillGroup use them, and views are bound before
     * loadConfig touches the share button. showGroup may finish the activity when the group has no
     * sentences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        currentPage = intent.getIntExtra("currentPage", 0);
        chapterId = getIntent().getStringExtra("chapter_id");
        bookId = getIntent().getStringExtra("book_ID");
        bookInfo = getIntent().getStringExtra("book_info");
        indexPosition = getIntent().getIntExtra("index", 0);
        pageNumber = getIntent().getIntExtra("page", 1);
        isFromCpbg = getIntent().getBooleanExtra("isFromCpbg", false);
        sharePermission = getIntent().getStringExtra("isCanSharePermission");
        evaluateGroup = getIntent().getParcelableExtra("groupsBean");
        // bookInfo must be present: a null "book_info" extra throws here.
        isEnglish = bookInfo.contains("英语");

        bindViews();
        loadConfig();
        bindListeners();

        showGroup(evaluateGroup);

        // The poll timer keeps running until onDestroy.
        startPolling();

        // Tries page 0 at once; it plays only if that clip was already cached from an earlier
        // visit.
        playOnline(0);
        SpUtils.saveInt(EvaluateActivity.this, "last_position", 0);
    }


    /**
     * Audio URL of the shown group, set in fillGroup.
     */
    String groupId;

    /**
     * Clears the sentences, posts the serialized results when a user is logged in, then releases
     * both players, stops polling, drops pending handler messages and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sentences.clear();
        EventTracker.onEvent("dd010036", evaluateGroup.getAudioUrl());

        // The results are posted only with a token, so listeners get nothing for anonymous use.
        if (!TextUtils.isEmpty(ApiConstants.token)) {
            String audioRecordInfoJson = new Gson().toJson(evaluateResult);
            PlayInfoEvent playInfoEvent = new PlayInfoEvent();
            playInfoEvent.setJson(audioRecordInfoJson);
            EventBus.getDefault().post(playInfoEvent);
        }

        if (sentencePlayer != null) {
            sentencePlayer.reset();
            sentencePlayer.release();
            sentencePlayer = null;
        }

        if (filePlayer != null) {
            filePlayer.reset();
            filePlayer.release();
            filePlayer = null;
        }

        // The task and timer are both cancelled, and the timer is purged, so no poll runs after
        // the activity is gone.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        // Messages still queued, such as those from the prefetch threads, are dropped so they
        // cannot reach a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);


    }

    /**
     * 跟读评测回调监听
     */
    private class EvaluateListener implements EvaluatorListener {
        private EvaluateSentence sentence;
        private PlayItem item;

        /**
         * Holds the sentence and PlayItem taken when recording started, so a page change during
         * scoring still writes to the sentence that was recorded.
         */
        public EvaluateListener(EvaluateSentence sentence, PlayItem item) {
            this.sentence = sentence;
            this.item = item;
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        /**
         * Recording volume drives the record button's dialog image.
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            recordButton.setDialogImage(volume);
        }

        /**
         * Only the final result is parsed; every call, final or not, refreshes the adapter.
         */
        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            if (isLast) {
                String s = "" + evaluatorResult.getResultString();
                if (!TextUtils.isEmpty(s)) {
                    EvalResult result = new ResultParser().parse(s);
                    // 获取返回结果
                    if (result != null) {
                        String lang = result.lang;
                        ArrayList<WordItem> words = result.sentences.get(0).words;
                        float score = result.score;
                        // The parsed score is scaled by 20 and rounded half up, so 4.3 gives 86.5
                        // and then 86. It is stored both as a string in audioPath and as the
                        // PlayItem score.
                        int points = (int) (score * 20 + 0.5f);
                        this.sentence.setAudioPath("" + points);
                        this.item.setScore(points);

                        // Holds one value, the clip length in whole seconds.
                        ArrayList durations = new ArrayList();

                        if (this.sentence != null) {
                            // End time minus start time, truncated: 3.8 - 1.2 = 2.6 gives 2.
                            int clipSeconds = (int) (Double.parseDouble(this.sentence.getTextContent()) - Double.parseDouble(this.sentence.getSentenceId()));
                            durations.add(clipSeconds);
                        }

                        item.setDurations(durations);
                        // Chinese results keep no words. English results store the converted words
                        // and refill the shared scoredWords with the filtered ones. Any other
                        // language leaves the words unchanged.
                        if (lang.equals("cn")) {
                            item.setWords(null);
                        } else if (lang.equals("en")) {
                            item.setWords(PlayHelper.toWords(words));
                            scoredWords.clear();
                            wordLog = "";
                            scoredWords.addAll(filterWords(words));
                            for (int i = 0; i < scoredWords.size(); i++) {
                                wordLog += scoredWords.get(i).text + "-";
                            }
                            // A copy: the next sentence's result refills scoredWords.
                            this.sentence.setWordList(new ArrayList<>(scoredWords));
                            this.sentence.setFeedback(wordLog);
                        }
                    } else {
                        ToastUtil.makeText(getApplicationContext(), "解析结果为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (sentenceAdapter != null) {
                sentenceAdapter.refresh();
            }
        }

        /**
         * A failed evaluation is reported with the sentence's record path, then scored as "0" with
         * empty feedback, so averageScore can still parse it.
         */
        @Override
        public void onError(SpeechError speechError) {
            String errorCode = "" + speechError.getErrorCode();
            String description = speechError.getErrorDescription();
            ErrorReporter.report(errorCode, description, sentence.getRecordPath());
            sentence.setAudioPath("" + 0);
            sentence.setFeedback("");
            if (sentenceAdapter != null) {
                sentenceAdapter.refresh();
            }
        }

        @Override
        public void onEndOfSpeech() {

        }
    }

    /**
     * Only request code 10001 is handled here; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives no result: nothing was granted or refused.
        if (requestCode == 10001 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.debug("EvaluateActivity", "获取录音权限成功");
            } else {
                AppLog.debug("EvaluateActivity", "获取录音权限失败");
                // When the system will no longer show the prompt, a dialog offers the settings
                // screen, because asking again has no effect.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(EvaluateActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EvaluateActivity.this);
                    builder.setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权");
                    builder.setPositiveButton("去授权", new OpenSettingsListener(EvaluateActivity.this));
                    builder.setNegativeButton("取消", new CancelPermissionListener(EvaluateActivity.this));
                    builder.setOnCancelListener(new PermissionDialogCancelListener(EvaluateActivity.this));
                    builder.show();
                }
                // The toast is shown on every denial, with or without the dialog.
                ToastUtil.makeText(getApplicationContext(), "请打开录音权限", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
/**
 * EventBus subscriber that draws a QR code for the group's share URL onto the share background,
 * saves the image to the gallery and opens a share chooser for it.
 */
@Subscribe
    public void share(ShareEvent event){
        String url = HttpClientFactory.getShareUrl(groupId);
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.share_back);
        Bitmap temp = ImageUtils.createQrCode(url, 666);
        background = ImageUtils.composite(background, temp);
        // insertImage returns the new image's content URI as a string, or null when it could not
        // be saved.
        String saved = MediaStore.Images.Media.insertImage(getContentResolver(), background, null, null);
        if (saved == null) {
            // The gallery refused the image (e.g. no storage access): there is nothing to offer.
            ToastUtil.makeText(getApplicationContext(), "分享失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(saved);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The chooser is started with a new-task flag and the image URI as its stream extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "分享"));
    }


    /**
     * Fetches one clip file for the sentence at downloadIndex, or skips it when it repeats the
     * previous URL or is already cached.
     */
    class DownloadThread extends Thread {
        List<EvaluateSentence> sentences;
        String url;
        String currentPath;

        /**
         * currentPath is read at construction time, so a later change to downloadIndex does not
         * change which file name is used.
         */
        public DownloadThread(List<EvaluateSentence> sentences, String url) {
            this.sentences = sentences;
            this.url = url;
            Log.i("EvaluateTrace", sentences.size() + "______" + downloadIndex);
            if (sentences != null && sentences.size() > downloadIndex) {
                currentPath = sentences.get(downloadIndex).getTranslation();
            }
        }

        @Override
        public void run() {
            // Nothing left to fetch once downloadIndex is past the end of the list.
            if (sentences.size() <= downloadIndex) {
                return;
            }
            try {
                String currentUrl = sentences.get(downloadIndex).getTranslation();
                String lastUrl = "";
                // The first sentence has no previous URL to compare against.
                if (downloadIndex == 0) {
                    lastUrl = "";
                } else {
                    lastUrl = sentences.get(downloadIndex - 1).getTranslation();
                }
                String[] strings = currentPath.split("/");
                String saveName = strings[strings.length - 1];
                File file = new File(getCacheDir(), saveName);
                //跳过相同的audio
                if ((!TextUtils.isEmpty(lastUrl) && lastUrl.equals(currentUrl)) || file.exists()) {
                    // A skipped entry advances downloadIndex and sends message 4 to the handler.
                    // Any exception in this block falls through to the download.
                    Message msg = new Message();
                    msg.what = 4;
                    downloadIndex++;
                    handler.sendMessage(msg);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request fetches url but saves under currentPath's file name in the cache dir,
            // which is the name playOnline looks for.
            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new DownloadCallback(this, new File(getCacheDir(), new File(currentPath).getName())));
        }
    }
    /**
     * Checks the clip file of the sentence at downloadIndex: a cached file moves on to the next
     * index through the handler, and a missing one starts a DownloadTask.
     */
    class PrefetchThread extends Thread {

        List<EvaluateSentence> sentences;

        public PrefetchThread(List<EvaluateSentence> sentences) {
            this.sentences = sentences;
        }

        @Override
        public void run() {
            try {
                // Sets the shared audioPath field. A null or empty URL does nothing and leaves
                // downloadIndex where it is.
                audioPath = sentences.get(downloadIndex).getTranslation();
                if (audioPath != null && !audioPath.isEmpty()) {
                    String url = sentences.get(downloadIndex).getTranslation();
                    String[] strings = url.split("/");
                    String saveName = strings[strings.length - 1];
                    File file = new File(getCacheDir(), saveName);

                    if (file.exists()) {
                        // At the last sentence the index is not advanced and no message is sent,
                        // so prefetching stops there.
                        if (downloadIndex < sentences.size() - 1) {
                            Message msg = new Message();
                            msg.what = 4;
                            downloadIndex++;
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                    // The DownloadTask gets this thread, the app context, the login token and the
                    // URL.
                    new DownloadTask(this, getApplicationContext(), ApiConstants.token, audioPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Record callback for the strategy; only the integer volume is used, to drive the record
     * button's dialog image.
     */
    private class RecordListener implements RecordCallback {

        @Override
        public void onRecordResult(String filePath) {

        }

        @Override
        public void onVolumeChanged(float v) {

        }

        @Override
        public void onVolume(int volume) {
            recordButton.setDialogImage(volume);
        }
    }
}
