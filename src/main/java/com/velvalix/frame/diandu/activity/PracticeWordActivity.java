/*
 * Runs a timed spelling quiz over the words flagged as emphasis in a catalog fetched from the
 * server, one word at a time, with an on-screen letter keyboard. When the word list arrives,
 * showWordAt and showQuestion pick the current word, loadLetters derives the keyboard and answer
 * slots, and setupRecyclers binds them to the two grids. playMp3 plays the word audio from a local
 * cache or by URL, and DownloadThread refreshes that cache. Typed letters live in userInput and
 * the shared inputLetters list, which the RefreshEvent and DeleteKeyEvent handlers keep in step.
 * checkAnswer grades each word and stores a SpellRecord, nextWord advances, and on the last word
 * the records go out through submitSpell and a result dialog is shown.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.bean.MarkRecord;
import com.velvalix.frame.diandu.bean.SpellRecord;
import com.velvalix.frame.diandu.bean.SpellSubmit;
import com.velvalix.frame.diandu.bean.WordCatalog;
import com.velvalix.frame.diandu.bean.WordItem;
import com.velvalix.frame.diandu.bean.WordTestPaper;
import com.velvalix.frame.diandu.utils.CommonUtils;
import com.velvalix.frame.diandu.utils.FileCacheUtils;
import com.velvalix.frame.diandu.utils.FileNameUtils;
import com.velvalix.frame.diandu.utils.StudyTimeUtils;
import com.velvalix.frame.diandu.utils.TimeUtils;
import com.velvalix.frame.diandu.utils.WordUtils;
import com.velvalix.frame.diandu.view.ConfirmDialog;
import com.velvalix.frame.diandu.view.PracticeResultDialog;
import com.velvalix.frame.diandu.view.ToastUtil;
import com.velvalix.frame.diandu.webview.bean.ListenWorldResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.LetterKeyboardAdapter;
import com.velvalix.frame.diandu.adapter.SpellInputAdapter;
import com.velvalix.frame.diandu.api.SpellApi;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.event.ActivityDestroyEvent;
import com.velvalix.frame.diandu.event.AutoSubmitDoneEvent;
import com.velvalix.frame.diandu.event.AutoSubmitEvent;
import com.velvalix.frame.diandu.event.DeleteKeyEvent;
import com.velvalix.frame.diandu.event.RefreshEvent;
import com.velvalix.frame.diandu.event.RetryEvent;
import com.velvalix.frame.diandu.event.WrongAnswerEvent;
import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.utils.UiUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PracticeWordActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView playIcon;
    private RecyclerView keyboardRecycler, inputRecycler;
    private LetterKeyboardAdapter keyboardAdapter;
    private SpellInputAdapter inputAdapter;
    private GridLayoutManager keyboardLayoutManager;
    private Toolbar toolbar;
    private MediaPlayer mediaPlayer;

    /**
     * Letters shown on the keyboard grid, rebuilt by loadLetters from wordLetters for each word.
     */
    ArrayList<String> keyboardLetters;
    /**
     * Alias, not a copy: recordAnswer points it at inputLetters, so edits through it change
     * inputLetters too.
     */
    public ArrayList<String> tempLetters = new ArrayList<>();
    private ArrayList<String> wordLetters;
    /**
     * Expected answer slots for currentWord from WordUtils.toAnswerLetters; its non-letter entries
     * are the fixed slots that refillInputLetters skips over.
     */
    public ArrayList<String> answerLetters = new ArrayList<>();
    /**
     * Typed characters, one per slot. The instance never changes: toLetterList clears and refills
     * it, refillInputLetters edits it in place, and both return this same list to callers that
     * assign it back.
     */
    public ArrayList<String> inputLetters = new ArrayList<>();
    private List<WordItem> wordList;
    private String currentWord;
    private Button confirmButton;
    private String unitName, bookName, token, unitId, catalogId;
    private TextView titleView, questionView, distanceView;
    private Button retryButton;
    private Chronometer timer; //运行时间表
    private int cachedCount;
    private File cacheFile;
    /**
     * Time of the latest playMp3 call, used for its 1500 ms debounce; it starts at 0, so the first
     * call always passes.
     */
    private long lastPlayTime;
    private WordTestPaper spellPaper;
    private boolean isLastWord;
    private TextView collectText;
    private ImageView collectIcon;
    private WordItem currentWordItem;
    /**
     * Start of the current visible stretch in ms; onPause turns it into a duration before saving
     * it.
     */
    private long startTime;
    /**
     * Current cache download; replaced on each playMp3 call while online and cancelled by
     * stopDownload.
     */
    private PracticeWordActivity.DownloadThread downloadThread;
    /**
     * Per-word outcomes added by recordAnswer, possibly seeded from the unit's cache file, and
     * returned by finishWithResults.
     */
    private List<ListenWorldResult.TestListBean> testResults = new ArrayList<>();
    /**
     * Characters typed so far for the current word; cleared on retry and on moving on, and
     * shortened by refillInputLetters.
     */
    String userInput = "";
    ConfirmDialog exitDialog;
    // 默认未答题 0，答对题为 1，答错题为 2
    private int answerState;
    /**
     * Zero-based index into wordList of the word on screen; nextWord briefly steps it to
     * wordList.size() and then steps it back.
     */
    int currentIndex;
    /**
     * Payload for submitSpell, holding the catalog id, spell_index and the SpellRecord list.
     */
    SpellSubmit submitBean;
    /**
     * One SpellRecord per graded word, stored at that word's index by checkAnswer.
     */
    List<SpellRecord> spellRecords;
    WordCatalog wordCatalog;
    /**
     * Index last graded by checkAnswer; -1 means none, so a first answer never replaces an
     * existing record.
     */
    private int lastAnswerIndex = -1;
    /**
     * Cleared when the confirm button or an auto submit is handled, and set again on retry or when
     * moving to a new word; this class itself never reads it.
     */
    boolean submitEnabled = true;

    /**
     * Collects the positions whose first character falls outside 'A'..'z', such as an apostrophe
     * or a space, in ascending order. For [i, t, ', s] it returns [2].
     */
    private ArrayList<Integer> findNonLetterIndexes(ArrayList<String> letters) {
        ArrayList<Integer> indexes = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).toCharArray()[0] < 'A' || letters.get(i).toCharArray()[0] > 'z') {
                // count always equals indexes.size(), so this appends.
                indexes.add(count, i);
                count = count + 1;
            }
        }
        return indexes;
    }

    /**
     * Keeps only the words with flag_emphasis 1, in their original order; a null or empty input
     * gives an empty list, never null.
     */
    private List<WordItem> filterEmphasisWords(List<WordItem> words) {
        List<WordItem> result = new ArrayList<>();
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                if (words.get(i).getFlag_emphasis() == 1) {
                    result.add(words.get(i));
                }
            }

        }

        return result;
    }

    /**
     * Takes a one-based position, so loadWordAt(1, …) loads wordList.get(0); isLast suppresses the
     * audio so the final reload in nextWord stays silent.
     */
    private void loadWordAt(int n, boolean isLast) {
        currentWord = wordList.get(n - 1).getWord();
        loadLetters(currentWord);
        if (!isLast) {
            playAudio();
        }

    }

    /**
     * reset returns the shared player to the idle state, which MediaPlayer requires before
     * setDataSource. The player is only prepared here; nothing in this method starts it.
     */
    private void playUri(Uri uri) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(this, uri);
        mediaPlayer.prepareAsync();
    }

    // 供同包的回调类调用
    static void callPlayUri(PracticeWordActivity activity, Uri uri) throws IOException {
        activity.playUri(uri);
    }

    /**
     * Runs once the word list has arrived. It resets spellRecords and keeps only the emphasis
     * words. With none it ends the screen with a toast; with halfway data whose spell_index is not
     * -1 it asks whether to resume; otherwise it starts at the first word.
     */
    private void onWordsLoaded(WordCatalog catalog) {
        submitBean.setCatalog_id(catalogId);
        spellRecords = new ArrayList<SpellRecord>();
        wordList = filterEmphasisWords(catalog.getWords());
        if (wordList == null || wordList.size() == 0) {
            ToastUtil.makeText(this, "没有重点单词", Toast.LENGTH_SHORT).show();
            // finish does not return early, but the else branch keeps the view setup from running
            // on an empty list.
            finish();
        } else {
            if (catalog.getHalfway_datas() != null && catalog.getHalfway_datas().getSpell_index() != -1) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setContent(getResources().getString(R.string.dialog_title_word), getResources().getString(R.string.dialog_message_word),
                        null, getResources().getString(R.string.dialog_yes_word), getResources().getString(R.string.dialog_no_word));
                confirmDialog.setOnButtonClickListener(new HalfwayDialogListener(this, confirmDialog, catalog));
                confirmDialog.show(getFragmentManager(), "breakDdialog");
            } else {
                showWordAt(0);
            }

        }
    }

    /**
     * Sends a mark (collect) change as JSON. A new Retrofit instance is built on each call, and
     * the reply goes to MarkSubmitCallback together with the submitted object.
     */
    private void submitMarks(SpellSubmit submit) {
        String body = new Gson().toJson(submit);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(HttpClientFactory.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        SpellApi service = builder.build().create(SpellApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        service.submitSpell(requestBody, ApiConstants.appKey, ApiConstants.userId, token).enqueue(new MarkSubmitCallback(this, submit));
    }

    /**
     * Submits at once, without asking, only when a catalog is set, the last word is on screen, a
     * user is logged in and spell_index is above 0. Even then it also needs arrangeRecords to
     * leave exactly one record per word; every other case shows the stop-or-exit dialog.
     */
    final void handleBackPress() {
        if (wordCatalog != null) {
            if (wordList.size() > 0 && currentIndex == wordList.size() - 1 && !TextUtils.isEmpty(ApiConstants.userId) && submitBean.getSpell_index() > 0) {
                // The record count below is checked after arrangeRecords has run, so the decision
                // uses the arranged list.
                WordUtils.arrangeRecords(spellRecords);
                if (spellRecords.size() == wordList.size()) {
                    submitBean.setSpell_datas(spellRecords);
                    submitBean.setSubmit_type(1);
                    submitSpell(submitBean, false, true, true, false);
                    return;
                }
            }
        }
        // The dialog object is reused across back presses; its content and listener are set again
        // each time.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog();
        }
        exitDialog.setContent(getResources().getString(R.string.dialog_title_word), getResources().getString(R.string.dialog_message_stop),
                null, getResources().getString(R.string.dialog_yes_word), "确认退出");
        exitDialog.setOnButtonClickListener(new ExitDialogListener(this));
        exitDialog.show(getFragmentManager(), "breakDdialog");
    }

    /**
     * Posts the spell records as JSON; with no logged-in user nothing is sent and no callback
     * runs. The four boolean flags are not used here; they only reach SpellSubmitCallback.
     */
    final void submitSpell(final SpellSubmit submit, boolean hasFinished, final boolean exitEnable, final boolean playResultAudio, final boolean autoSubmit) {
        if (TextUtils.isEmpty(ApiConstants.userId)) {
            return;
        }
        String body = new Gson().toJson(submit);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(HttpClientFactory.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        SpellApi service = builder.build().create(SpellApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        service.submitSpell(requestBody, ApiConstants.appKey, ApiConstants.userId, token)
                .enqueue(new SpellSubmitCallback(this, autoSubmit, playResultAudio, hasFinished, exitEnable));
    }

    /**
     * Same reset-then-prepare sequence as playUri, but reading from a local path.
     */
    private void playFile(File file) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.prepareAsync();
    }

    // 供同包的回调类调用
    static String callTrimToAnswerLength(PracticeWordActivity activity, String inputWord) {
        return activity.trimToAnswerLength(inputWord);
    }

    /**
     * Must run after loadLetters, because both adapters take the current keyboardLetters,
     * inputLetters and answerLetters instances. New adapters and layout managers are created on
     * every call, and the keyboard shows six keys per row.
     */
    private void setupRecyclers() {
        keyboardAdapter = new LetterKeyboardAdapter(this, keyboardLetters);
        keyboardLayoutManager = new GridLayoutManager(this, 6);
        inputAdapter = new SpellInputAdapter(inputLetters, answerLetters, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        inputRecycler.setLayoutManager(layoutManager);
        inputRecycler.setAdapter(inputAdapter);
        keyboardRecycler.setLayoutManager(keyboardLayoutManager);
        keyboardRecycler.setAdapter(keyboardAdapter);
        keyboardAdapter.setOnItemClickListener(new KeyboardClickListener(this));

    }

    /**
     * The order matters: cached results load before showQuestion, and showQuestion runs before
     * setupRecyclers so the adapters get the letters of word n.
     */
    private void showWordAt(int n) {
        confirmButton.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        loadCachedResults();
        showQuestion(n);
        setupRecyclers();
    }

    // 供同包的回调类调用
    static void callShowWordAt(PracticeWordActivity activity, int n) {
        activity.showWordAt(n);
    }

    // 供同包的回调类调用
    static void callOnWordsLoaded(PracticeWordActivity activity, WordCatalog catalog) {
        activity.onWordsLoaded(catalog);
    }

    /**
     * Starts the word list request for catalogId asynchronously; WordListCallback handles the
     * reply, so wordList stays unset until it returns.
     */
    private void loadWordData(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(HttpClientFactory.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.build().create(SpellApi.class).getWordList(ApiConstants.appKey, catalogId, token).enqueue(new WordListCallback(this));
    }

    // 如果输入单词的长度大于目标单词的长度时，取输入字符串长度等于目标字符串长度的子串并返回
    private String trimToAnswerLength(String inputWord) {
        // Side effect: toLetterList refills inputLetters from inputWord. Example: with answer
        // slots [c, a, t], the input "cats" gives "cat", while "ca" is returned unchanged.
        ArrayList<String> inputs = (ArrayList<String>) toLetterList(inputWord);
        if (inputs.size() <= answerLetters.size()) {
            return inputWord;
        } else {
            String tmp = "";
            for (int i = 0; i < answerLetters.size(); i++) {
                tmp = tmp + inputs.get(i);
            }
            return tmp;
        }
    }

    /**
     * An empty mp3 string skips both playback and the cache download that playMp3 would start.
     */
    private void playAudio() {
        if (!currentWordItem.getMp3().isEmpty()) {
            playMp3();
        }
    }

    /**
     * Derives the three per-word lists in one place. answerLetters gets a new instance, so
     * adapters built earlier keep the old one until setupRecyclers or setData runs.
     */
    private void loadLetters(String currentWord) {
        wordLetters = WordUtils.splitWord(currentWord);
        keyboardLetters = WordUtils.buildKeyboardLetters(wordLetters);
        answerLetters = WordUtils.toAnswerLetters(currentWord);

    }

    /**
     * Returns the inputLetters field itself, cleared and filled with one string per char; an empty
     * str leaves the list empty.
     */
    private List<String> toLetterList(String str) {
        inputLetters.clear();
        char[] chars = str.toCharArray(); // 将输入字符串转为char类型数组
        for (int i = 0; i < chars.length; i++) {
            inputLetters.add(chars[i] + "");
        }
        return inputLetters;
    }

    /**
     * Any n at or past the end wraps to 0, and each call creates a fresh spellPaper with one blank
     * answer. Example: n = 2 with five words sets currentIndex to 2, loads wordList.get(2) through
     * loadWordAt(3, false), and titles the screen (3/5).
     */
    private void showQuestion(int n) {
        spellPaper = new WordTestPaper();
        WordTestPaper.WordAnswer wordAnswer = new WordTestPaper.WordAnswer();
        List<WordTestPaper.WordAnswer> words = new ArrayList<>();
        words.add(wordAnswer);
        spellPaper.setWords(words);
        spellPaper.setCatalog_id("");
        if (n >= wordList.size()) {
            currentWordItem = wordList.get(0);
            n = 0;
        } else {
            currentWordItem = wordList.get(n);
        }
        currentIndex = n;
        loadWordAt(currentIndex + 1, false);
        titleView.setText("拼写评测(" + (currentIndex + 1) + "/" + wordList.size() + ")");
        if (wordList.get(currentIndex).getFlag_mark() == 1) {
            collectIcon.setBackgroundResource(R.drawable.word_collect);
            collectText.setText("已收藏");
        } else {
            collectIcon.setBackgroundResource(R.drawable.word_uncollect);
            collectText.setText("收藏");
        }

    }

    /**
     * Every clickable view is routed to onClick, except the toolbar navigation, which has its own
     * listener.
     */
    private void initViews() {
        // 初始化各控件
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(CommonUtils.getColor(this, R.color.ddsdk_theme_color));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        titleView = findViewById(R.id.tv_title);
        playIcon = findViewById(R.id.iv_paly);
        keyboardRecycler = findViewById(R.id.recy_keyboard);
        inputRecycler = findViewById(R.id.recy_input);
        questionView = findViewById(R.id.question_item);
        confirmButton = findViewById(R.id.confirm);
        distanceView = findViewById(R.id.tv_distance);
        retryButton = findViewById(R.id.btn_retry);
        timer = findViewById(R.id.time_sum);   //初始化时间计录表
        collectIcon = findViewById(R.id.iv_collect);
        collectText = findViewById(R.id.tv_collect);
        playIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    private void showToast(int resId) {
        ToastUtil.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Grades with relaxed matching and logs the outcome in testResults. Empty slots become " ",
     * then all spaces are dropped before a case-insensitive compare with the word minus its spaces
     * or minus its apostrophes. Example: "it's" with slots [i, t, , s] builds "it s", compacts to
     * "its" and matches, so right is 1 and the stored answer is "it's".
     */
    private void recordAnswer(String word) {
        tempLetters = inputLetters;
        String target = word.replace(" ", "");
        String target2 = word.replace("'", "");
        int right = 0;
        String result = "";
        for (int i = 0; i < tempLetters.size(); i++) {
            // Removing and then adding at i replaces the entry in place, so the list size and loop
            // index stay valid.
            if (TextUtils.isEmpty(tempLetters.get(i))) {
                tempLetters.remove(i);
                tempLetters.add(i, " ");

            }

            result = result + inputLetters.get(i);

        }
        String compactResult = result.replace(" ", "");
        if (compactResult.equalsIgnoreCase(target)) {
            right = 1;
        } else if (compactResult.equalsIgnoreCase(target2)) {
            right = 1;
        }
        ListenWorldResult.TestListBean bean = new ListenWorldResult.TestListBean();
        bean.setRight(right);
        if (right == 1) {
            bean.setAnswer(word);
        } else {
            bean.setAnswer(result);
        }
        bean.setWord(currentWordItem.getWord());
        bean.setWordId(currentWordItem.getId());
        testResults.add(bean);
    }

    /**
     * A call within 1500 ms of the previous one is dropped but still moves lastPlayTime, so steady
     * taps 1000 ms apart never play after the first. The player is created once and reused. A
     * cached file plays directly; otherwise the URL plays through UriPlayThread when online.
     */
    private void playMp3() {
        try {

            long time = System.currentTimeMillis();
            if (time - lastPlayTime < 1500) {
                lastPlayTime = time;
                return;
            } else {
                lastPlayTime = time;
            }

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
                mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
            }
            if (getMp3CacheFile().exists()) {
                stopDownload();
                playFile(getMp3CacheFile());
            } else if (UiUtils.isNetworkAvailable(this)) {
                stopDownload();
                Uri uri = Uri.parse(currentWordItem.getMp3());
                Thread mp3Thread = new UriPlayThread(this, uri);
                mp3Thread.start();
            } else {
                showToast(R.string.check_network);
            }
            // This runs even after a cached file has started playing, so while online every play
            // also fetches the file anew into the cache.
            if (UiUtils.isNetworkAvailable(PracticeWordActivity.this)) {
                if (downloadThread != null) {
                    downloadThread.cancel();
                }
                downloadThread = new DownloadThread(currentWordItem.getMp3());
                downloadThread.start();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button has two roles, chosen by answerState. Unanswered (0), it grades
        // through checkAnswer. Once graded (1 or 2), it moves on, and on the last word nextWord
        // alone submits and shows the result dialog.
        int id = v.getId();
        if (id == R.id.iv_paly) {
            playAudio();
        } else if (id == R.id.confirm) {
            // Cleared at the start of every confirm press; of the confirm branches, only the one
            // that moves to a word that is not last sets it back.
            submitEnabled = false;
            if (answerState == 1 || answerState == 2) {
                // 点击下一个
                if (currentIndex < wordList.size()) {
                    if (currentIndex == wordList.size() - 1) {
                        // 最后一个单词 -- 提交数据
                        nextWord();
                    } else {
                        // 点击下一个
                        submitEnabled = true;
                        retryButton.setVisibility(View.GONE);
                        distanceView.setVisibility(View.GONE);
                        // This loads the old word's letters, but nextWord then reloads them for
                        // the new word, and the lines below rebuild the lists from the new
                        // currentWord before recreating the adapters.
                        loadLetters(currentWord);
                        answerState = 0;
                        confirmButton.setText("确定");
                        questionView.setText("");
                        nextWord();
                        userInput = "";
                        wordLetters = WordUtils.splitWord(currentWord);
                        keyboardLetters = WordUtils.buildKeyboardLetters(wordLetters);
                        setupRecyclers();
                        // The refresh handler in this class receives this and rebinds the now
                        // empty userInput to the input row.
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }
            } else {
                checkAnswer(currentIndex);
            }
        } else if (id == R.id.btn_retry) {
            // 重新作答时，若为最后一个单词则恢复计时
            isLastWord = currentIndex == wordList.size() - 1;
            if (isLastWord) {
                timer.setBase(TimeUtils.getChronometerBase(timer.getText().toString()));
                timer.start();
            }
            // Returns to the unanswered state without touching spellRecords; the next grade
            // replaces this word's record because lastAnswerIndex still equals currentIndex.
            submitEnabled = true;
            answerState = 0;
            userInput = "";
            // 点击重做，发布重做事件
            EventBus.getDefault().post(new RetryEvent());
            EventBus.getDefault().post(new RefreshEvent());
            retryButton.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
            confirmButton.setText("确定");
            questionView.setText("");
        } else if (id == R.id.iv_collect) {
            if (TextUtils.isEmpty(ApiConstants.userId)) {
                ToastUtil.makeText(this, "请先登入").show();
                return;
            }
            // Builds a one-entry mark request that flips the word's flag_mark (0 to 1, anything
            // else to 0) and switches the icon before the server replies.
            SpellSubmit spn = new SpellSubmit();
            spn.setCatalog_id(wordCatalog.getCatalog_id());
            WordItem wt = wordList.get(currentIndex);
            MarkRecord markRecord = new MarkRecord();
            markRecord.setWord_id(wt.getId());
            if (wt.getFlag_mark() == 0) {
                markRecord.setFlag(1);
                collectIcon.setBackgroundResource(R.drawable.word_collect);
                collectText.setText("已收藏");
            } else {
                markRecord.setFlag(0);
                collectIcon.setBackgroundResource(R.drawable.word_uncollect);
                collectText.setText("收藏");
            }
            List<MarkRecord> markRecords = new ArrayList<>();
            markRecords.add(markRecord);
            spn.setMark_datas(markRecords);
            spn.setSubmit_type(1);
            submitMarks(spn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before any event can arrive, and submitBean is created
        // before the word list request, since onWordsLoaded sets its catalog id. The chronometer
        // starts from zero here, before the words have loaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_word); // 导入控件xml
        EventBus.getDefault().register(this); // 注册事件订阅
        initViews();  //初始化页面视图
        Intent intent = getIntent(); // 获取跳转单元名，单元id，bookName
        submitBean = new SpellSubmit();
        unitName = intent.getStringExtra("unit_name");
        unitId = intent.getStringExtra("unit_id");
        bookName = intent.getStringExtra("bookName");
        token = intent.getStringExtra("token");
        catalogId = intent.getStringExtra("catalog_id");
        loadWordData(token);
        timer.setBase(SystemClock.elapsedRealtime()); //开始计数(获取到系统开机到现在的毫秒数)
        timer.start();

    }

    @Override
    protected void onDestroy() {
        // ActivityDestroyEvent is posted while this class is still registered, then the
        // subscription ends. The player is stopped only if it is playing, but it is released
        // whenever it exists.
        super.onDestroy();
        EventBus.getDefault().post(new ActivityDestroyEvent());
        EventBus.getDefault().unregister(this);  // 解除注册
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        // Example: resumed at 10,000 ms and paused at 70,000 ms, this saves 60,000 ms of study
        // time. The timer and audio stop while the screen is hidden.
        super.onPause();
        // 计算用户在当前页的时间差
        startTime = System.currentTimeMillis() - startTime;
        StudyTimeUtils.saveStudyTime(this, startTime);
        if (timer != null) {
            timer.stop();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        // Chronometer.stop does not move its base, so without rebasing from the shown text the
        // paused interval would appear in the time on restart.
        super.onResume();
        // The time on the page is counted again from here; onPause saves it.
        startTime = System.currentTimeMillis();
        // 恢复计时
        if (timer != null) {
            timer.setBase(TimeUtils.getChronometerBase(timer.getText().toString()));
            timer.start();
        }

    }


    @Override
    protected void onStart() {
        // onResume always follows onStart and sets startTime again.
        super.onStart();
        // 实例化时，获取系统当前毫秒数
        startTime = System.currentTimeMillis();
    }

    @Subscribe
    public void refresh(RefreshEvent event) {
        // Rebuilds inputLetters from userInput and reloads answerLetters. When more characters
        // were typed than there are slots, the adapter keeps its previous data.
        inputLetters.clear();
        inputLetters = (ArrayList<String>) toLetterList(userInput);
        answerLetters = WordUtils.toAnswerLetters(currentWord);
        if (inputLetters.size() > answerLetters.size()) {
            return;
        }
        inputAdapter.setData(inputLetters, answerLetters);
        inputAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void delete(DeleteKeyEvent event) {
        // The adapter already holds this same list instance, so after the in-place edit a change
        // notification is enough.
        inputLetters = (ArrayList<String>) refillInputLetters(userInput);
        inputAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Shortens userInput by one character and blanks the slot that character occupied in
     * inputLetters, which still holds the slots from before the delete. ch.length is the length
     * before removal. Each non-letter entry of answerLetters that comes before the character
     * shifts its slot one place to the right.
     */
    public List<String> refillInputLetters(String string) {
        userInput = "";
        char[] ch = string.toCharArray();
        for (int i = 0; i < ch.length - 1; i++) {
            userInput = userInput + ch[i];
        }
        // 获取所有特殊字符的索引
        ArrayList<Integer> indexS = findNonLetterIndexes(answerLetters);
        // 补全锁定符和变形符如it's，I'am
        if (indexS.size() > 0) {
            // 取第一个锁定符
            int s1Position = indexS.get(0);
            int s2Position = -1;
            int s3Position = -1;
            if (indexS.size() >= 2) {
                // 补全锁定符延长符
                s2Position = indexS.get(1);
                if (indexS.size() >= 3) {
                    // 补全锁定符延长符
                    s3Position = indexS.get(2);
                }
            }
            // Example with answer slots [i, t, ', s] (s1Position 2): deleting from "it" blanks
            // slot 1, and deleting from "its" blanks slot 3, past the apostrophe.
            if (ch.length < s1Position + 1) {
                inputLetters.remove(ch.length - 1);
                inputLetters.add(ch.length - 1, "");
            } else if (ch.length == s1Position + 1) {
                // 移除字符
                inputLetters.remove(ch.length);
                // 补全空字符到锁定符之前的位置
                inputLetters.add(ch.length, "");
            } else if (ch.length > s1Position + 1) {
                if (s2Position != -1) {
                    // With three fixed slots the shift grows to two once ch.length is greater than
                    // s3Position - 2.
                    if (s3Position != -1) {
                        if (ch.length < s2Position) {
                            // 移除字符
                            inputLetters.remove(ch.length);
                            // 补全空字符到锁定符之前的位置
                            inputLetters.add(ch.length, "");
                        } else if (ch.length >= s2Position && ch.length <= s3Position - 2) {
                            // 移除字符
                            inputLetters.remove(ch.length + 1);
                            // 补全空字符到锁定符之前的位置
                            inputLetters.add(ch.length + 1, "");
                        } else if (ch.length > s3Position - 2) {
                            // 移除字符
                            inputLetters.remove(ch.length + 2);
                            // 补全空字符到锁定符之前的位置
                            inputLetters.add(ch.length + 2, "");
                        }
                    } else {
                        // With two fixed slots, characters before s2Position shift one place and
                        // later ones two. Example: for slots [a, ', b, ', c], deleting from "abc"
                        // blanks slot 4.
                        if (ch.length < s2Position) {
                            // 移除字符
                            inputLetters.remove(ch.length);
                            // 补全空字符到锁定符之前的位置
                            inputLetters.add(ch.length, "");
                        } else if (ch.length >= s2Position) {
                            // 移除字符
                            inputLetters.remove(ch.length + 1);
                            // 补全空字符到锁定符之前的位置
                            inputLetters.add(ch.length + 1, "");
                        }
                    }
                } else {
                    // 移除字符
                    inputLetters.remove(ch.length);
                    // 补全空字符到锁定符之前的位置
                    inputLetters.add(ch.length, "");
                }

            }

        } else {
            // 移除字符
            inputLetters.remove(ch.length - 1);
            // 补全空字符
            inputLetters.add(ch.length - 1, "");
        }
        return inputLetters;
    }

    // 将结果封装并返回
    public void finishWithResults() {
        // Returns the whole testResults list, including any entries loaded from the unit's cache
        // file, as JSON in the cmd_type extra with RESULT_OK, then closes the screen.
        Intent intent = new Intent();
        ListenWorldResult result = new ListenWorldResult();
        result.setType("wordwrite");
        result.setUnitId(unitId);
        result.setTestList(testResults);
        String json = new Gson().toJson(result);
        intent.putExtra("cmd_type", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 判断答案是否正确
    public void checkAnswer(int index) {
        // Grading here is an exact, case-sensitive match of userInput against
        // WordUtils.getAnswerText(currentWord), which is stricter than recordAnswer. currentIndex
        // decides which word is graded.
        SpellRecord spellRecord = new SpellRecord();
        spellRecord.setWord_id(wordList.get(currentIndex).getId());
        spellRecord.setWord_user(userInput);
        WordTestPaper.WordAnswer wordAnswer = new WordTestPaper.WordAnswer();
        wordAnswer.setWord_id(Integer.parseInt(wordList.get(currentIndex).getId()));
        wordAnswer.setWord(userInput);
        // 如果用户输入和答案相同
        if (WordUtils.getAnswerText(currentWord).equals(userInput)) {
            wordAnswer.setCorrect(1);
            spellRecord.setFlag(1);
            answerState = 1;// 将状态设为答对
            questionView.setText("恭喜你,答对了!");
            questionView.setTextColor(Color.parseColor("#f68b12"));
            confirmButton.setText("下一个");
        } else {
            spellRecord.setFlag(0);
            EventBus.getDefault().post(new WrongAnswerEvent());
            EventBus.getDefault().post(new RefreshEvent());
            answerState = 2;// 将状态设为答错
            retryButton.setVisibility(View.VISIBLE);
            distanceView.setVisibility(View.VISIBLE);
            confirmButton.setText("下一个");
            questionView.setText("正确答案:" + currentWord);
            questionView.setTextColor(Color.parseColor("#444444"));

        }
        // Keeps one record per word. A leading null entry is dropped, and when the same index is
        // graded again after a retry, the old record at currentIndex is removed before the new one
        // is inserted. Example: grade word 0, retry, grade again; lastAnswerIndex 0 equals
        // currentIndex 0, so only one record remains.
        if (spellRecords != null && spellRecords.size() > 0) {
            if (spellRecords.get(0) == null) {
                spellRecords.remove(0);
            } else {
                if (lastAnswerIndex == currentIndex) {
                    SpellRecord spellRecord_ = spellRecords.get(currentIndex);
                    spellRecords.remove(spellRecord_);
                }
            }

        }

        // Inserting at an index needs spellRecords to hold at least currentIndex entries.
        spellRecords.add(currentIndex, spellRecord);
        // This is the spell_index that handleBackPress compares against 0.
        submitBean.setSpell_index(currentIndex);
        lastAnswerIndex = currentIndex;
    }


    // 自动提交时判断当前答案
    @Subscribe
    public void autoSubmit(AutoSubmitEvent event) {
        // Acknowledges with AutoSubmitDoneEvent before grading, then grades whatever has been
        // typed so far.
        EventBus.getDefault().post(new AutoSubmitDoneEvent());
        checkAnswer(currentIndex);
        submitEnabled = false;
    }

    /**
     * Fetches one mp3 into a part file named after this thread and gives it the cache name only
     * when it is fully read and not cancelled; after a failure or cancellation the part file is
     * deleted.
     */
    private class DownloadThread extends Thread {
        private String url;
        private Call call;
        private boolean cancelled;

        public DownloadThread(String url) {
            super("DownloadThread");
            this.url = url;
        }

        /**
         * The flag ends the copy loop at the next chunk and prevents the rename. Cancelling the
         * OkHttp call makes a pending execute or read fail with an IOException, which run catches.
         */
        public void cancel() {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public void run() {
            super.run();
            InputStream in = null;
            FileOutputStream out = null;
            File cacheFile = null;
            File partFile = null;
            try {
                cacheFile = getMp3CacheFile();
                // Each download writes its own part file; only a whole one takes the cache name.
                partFile = new File(cacheFile.getPath() + "." + getId());
                // FORCE_NETWORK bypasses OkHttp's response cache, so the bytes come from the
                // server.
                Request request = new Request.Builder().url(CommonUtils.formatUrl(url)).cacheControl(CacheControl.FORCE_NETWORK).build();
                OkHttpClient okHttpClient = HttpClientFactory.getClient();
                // The old cached copy is removed before the request, so the word has no cached
                // file until the rename succeeds.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                call = okHttpClient.newCall(request);
                Response response = call.execute();
                in = response.body().byteStream();
                // The body stream was opened just above, so the finally block also closes it when
                // the status is an error.
                if (!response.isSuccessful()) throw new IllegalStateException("Response is not successful.");
                long contentLength = response.body().contentLength();
                // An unknown length (-1) is rejected, like an error status: no file is kept.
                if (contentLength == -1) {
                    throw new IllegalStateException("invalid contentLength");
                }
                out = new FileOutputStream(partFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks; a cancellation stops between chunks and leaves the part
                // file for the cleanup below.
                while (!cancelled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                if (!cancelled) {
                    // If renameTo fails, the part file stays where it is and the cleanup below
                    // deletes it.
                    partFile.renameTo(cacheFile);
                }
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 下载被取消或失败时删除不完整的文件
            if (partFile != null && partFile.exists()) {
                partFile.delete();
            }
        }
    }

    /**
     * Replaces testResults with the list stored for this unit when a cache file exists. A null
     * read gives an empty list, and a read error leaves testResults as it was. This runs on every
     * showWordAt.
     */
    private void loadCachedResults() {
        cacheFile = FileCacheUtils.getCacheFile(this, "listenword" + unitId);
        if (cacheFile.exists()) {
            try {
                testResults = FileCacheUtils.readResults(cacheFile);
                if (testResults == null) {
                    testResults = new ArrayList<>();
                }
                cachedCount = testResults.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The cache path is the app cache dir, then listen_word_mp3_cache, then a name derived from
     * the mp3 URL of currentWordItem at call time; the folder is created when missing.
     */
    private File getMp3CacheFile() {
        File dir = new File(getCacheDir().getAbsolutePath(), "listen_word_mp3_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, FileNameUtils.getFileName(currentWordItem.getMp3()));
    }

    /**
     * Clearing the reference means the next playMp3 starts a new thread instead of cancelling this
     * one again.
     */
    private void stopDownload() {
        if (downloadThread != null) {
            downloadThread.cancel();
            downloadThread = null;
        }
    }

    // 下一题
    private void nextWord() {
        // Records the current answer in testResults before advancing. Past the end, it reloads the
        // last word silently, submits all records with autoSubmit set, stops the timer and shows
        // the result dialog with the submit data and elapsed time.
        recordAnswer(currentWordItem.getWord());
        currentIndex++;
        if (currentIndex == wordList.size()) {
            // 最后一个单词进行时间结束
            loadWordAt(wordList.size(), true);
            submitBean.setSpell_datas(spellRecords);
            submitBean.setSubmit_type(1);
            submitSpell(submitBean, false, true, true, true);
            spellPaper.setCatalog_id(unitId);
            timer.stop();
            PracticeResultDialog practiceResultDialog = new PracticeResultDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("submitData", submitBean);
            bundle.putString("time", timer.getText().toString());
            practiceResultDialog.setArguments(bundle);
            practiceResultDialog.show(getFragmentManager(), "practiceDialog");
            // Without this step back, currentIndex would equal wordList.size(), and
            // wordList.get(currentIndex) in onClick or checkAnswer would throw.
            currentIndex--;
        } else {
            // Otherwise the next word's title, mark icon and letters are shown, and its audio
            // plays.
            currentWordItem = wordList.get(currentIndex);
            titleView.setText("拼写评测(" + (currentIndex + 1) + "/" + wordList.size() + ")");
            if (wordList.get(currentIndex).getFlag_mark() == 1) {
                collectIcon.setBackgroundResource(R.drawable.word_collect);
                collectText.setText("已收藏");
            } else {
                collectIcon.setBackgroundResource(R.drawable.word_uncollect);
                collectText.setText("收藏");
            }
            loadWordAt(currentIndex + 1, false);
        }

    }


}
