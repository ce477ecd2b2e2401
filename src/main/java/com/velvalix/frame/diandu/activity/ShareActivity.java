/*
 * Submits a learner's play record, then uploads their cached sentence recordings one at a time
 * behind a progress bar with a cancel button. onCreate parses the group and play info from Intent
 * extras and posts the play info. It then counts which recordings exist in the external cache dir
 * and starts the first upload if there are any. Each upload has two steps: uploadEvaluation asks
 * the server for an upload URL, and uploadAudio PUTs the file to that URL. Replies from OkHttp
 * threads become handler messages, and the next upload starts only from the handler after the
 * previous one ends. Once uploadIndex reaches cachedCount the screen posts a ShareEvent and
 * closes.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.bean.PlayInfo;
import com.velvalix.frame.diandu.bean.PlayItem;
import com.velvalix.frame.diandu.utils.FileNameUtils;
import com.velvalix.frame.diandu.utils.SpUtils;
import com.velvalix.frame.diandu.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.api.SpellApi;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.event.ShareEvent;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * Sentences of the group, in order; a recording is matched to its sentence by position in this
     * list.
     */
    List<EvaluateSentence> sentences;
    /**
     * Cache file name of the sentence now in progress; set by uploadEvaluation and read back by
     * uploadAudio, so only one upload may run at a time.
     */
    private String fileName;
    private String userId;
    private String remotePath;
    LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText, cancelText;
    /**
     * Number of sentences, all but the last, whose recording exists in the external cache dir;
     * counted once in onCreate and used both as the stop value for uploadIndex and as the progress
     * bar's max.
     */
    int cachedCount;
    /**
     * Set by the cancel button and by onDestroy; the upload steps and callbacks check it first and
     * stop.
     */
    private boolean cancelled;
    /**
     * Built lazily and used only for the file PUTs; the Retrofit calls use HttpClientFactory's
     * client instead.
     */
    private OkHttpClient httpClient;
    private EvaluateGroup evaluateGroup;
    private PlayInfo playInfo;
    /**
     * From the isFromPcbg extra; when set, the end branch in uploadAudio does not call finish
     * itself.
     */
    private boolean fromPcbg;
    private String shareStr;
    private String groupTitle;

    private int uploadLimit = 5;
    /**
     * The count of recordings uploaded; plus skipped, the index into sentences of the one being
     * uploaded. The run ends when it reaches cachedCount.
     */
    int uploadIndex;
    /** Sentences passed over for having no recording. */
    private int skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If landscape is off, the screen is locked to portrait. If landscape is on and rotatable
        // is off, it is locked to landscape. With both on, the orientation is left unset.
        if (!ApiConstants.landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (ApiConstants.landscape && !ApiConstants.rotatable) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        progressLayout = findViewById(R.id.linear_progress);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);
        cancelText = findViewById(R.id.tv_progress_cancle);
        cancelText.setOnClickListener(this);
        String sentenceJson = getIntent().getStringExtra("sentence");
        String playInfoJson = getIntent().getStringExtra("playInfo");
        fromPcbg = getIntent().getBooleanExtra("isFromPcbg", false);
        shareStr = getIntent().getStringExtra("str");
        userId = ApiConstants.userId;
        // Both the sentence and playInfo extras are required: Gson returns null for a missing
        // extra, and the parsed objects are used at once.
        evaluateGroup = new Gson().fromJson(sentenceJson, EvaluateGroup.class);
        playInfo = new Gson().fromJson(playInfoJson, PlayInfo.class);
        List<PlayItem> items = playInfo.getItems();
        // Drops the last play item before the record is submitted; the list must hold at least one
        // item, since remove(-1) on an empty list throws.
        items.remove(items.size() - 1);
        playInfo.setItems(items);
        sentences = evaluateGroup.getSentences();
        groupTitle = evaluateGroup.getAudioUrl();
        // Nothing waits for the submit call. Counting must come before showProgress, which uses
        // cachedCount to decide whether to start.
        submitEvaluation();
        countCachedFiles();
        showProgress();


    }

    /**
     * With no cached recordings no upload starts and no ShareEvent follows; otherwise the first
     * URL request goes out and the bar starts at 0 of cachedCount.
     */
    private void showProgress() {
        if (cachedCount > 0) {
            uploadEvaluation(sentences);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("0/" + cachedCount);
            progressBar.setMax(cachedCount);
        }
    }

    /**
     * obj is the new uploadIndex, shown plus one: with 3 cached files, obj 1 sets the text to 2/3
     * and the bar to 2.
     */
    private void updateProgress(Object obj) {
        int index = (int) obj;
        progressText.setText((index + 1) + "/" + cachedCount);
        progressBar.setProgress(index + 1);
    }

    private void uploadEvaluation(List<EvaluateSentence> evaluateSentenceList) {
        // Picks sentence uploadIndex + skipped, so sentences passed over shift later picks. The
        // name uses the same formula as countCachedFiles, so it finds the same cached file.
        fileName = FileNameUtils.toSafeName(userId + evaluateSentenceList.get(uploadIndex + skipped).getAudioUrl()) + ".mp3";
        remotePath = "user/" + userId + "/evaluation/" + fileName;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(HttpClientFactory.getClient());
        builder.baseUrl(HttpClientFactory.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit2.Call<JsonObject> call;
        SpellApi api = builder.build().create(SpellApi.class);
        // altEndpoint chooses between two API methods that take the same arguments: app key, user
        // id, target path and the string SpUtils stores under the user id.
        if (ApiConstants.altEndpoint) {
            call = api.requestUploadUrlAlt(ApiConstants.appKey, ApiConstants.userId, remotePath, SpUtils.getString(this, ApiConstants.userId));
        } else {
            call = api.requestUploadUrl(ApiConstants.appKey, ApiConstants.userId, remotePath, SpUtils.getString(this, ApiConstants.userId));
        }
        call.enqueue(new UploadUrlCallback(this));
    }

    private void countCachedFiles() {
        // The bound size - 1 leaves out the last sentence, so a list of zero or one sentences
        // counts nothing.
        for (int i = 0; i < sentences.size() - 1; i++) {
            String fileName = FileNameUtils.toSafeName(userId + sentences.get(i).getAudioUrl()) + ".mp3";
            File file = new File(getExternalCacheDir(), fileName);
            if (file.exists()) {
                cachedCount++;
            }
        }
    }

    /**
     * obj is the upload URL for fileName. A null URL shows a toast and closes the screen. A
     * missing file skips ahead to the next sentence without uploading.
     */
    final void uploadAudio(Object obj) {
        if (cancelled) {
            return;
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        String url = (String) obj;
        // A null URL ends the whole share with a failure toast and closes the screen; later
        // sentences are not tried.
        if (url == null) {
            ToastUtil.makeText(this, "分享失败，请稍后再试！").show();
            finish();
            return;
        }
        File file = new File(getExternalCacheDir(), fileName);
        // A sentence with no recording is passed over: a what-1 message with no obj moves on
        // without a progress update, and skipped rises while uploadIndex stays. Example with files
        // for sentences 0 and 2 but not 1, cachedCount 2: after 0, uploadIndex is 1; sentence 1 is
        // missing, so skipped becomes 1; the next pick is 1 + 1 = 2.
        if (!file.exists()) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            skipped++;
            return;
        }
        // Sends the file's raw bytes as a PUT to the returned URL, with the user id in a metadata
        // header.
        final RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("x-oss-meta-author", ApiConstants.userId)
                .put(body).build();

        // OkHttp runs these callbacks on its own threads, so they touch no views and hand each
        // next step to the handler.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cancelled) {
                    return;
                }
                // retry the same upload url later
                Message message = new Message();
                message.what = 2;
                message.obj = url;
                // Retries repeat every 5 seconds with the same URL for as long as the PUT fails
                // and the screen is not cancelled; the number of retries has no cap.
                handler.sendMessageDelayed(message, 5000);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status is read: the connection is handed back at once.
                response.close();
                if (cancelled) {
                    return;
                }
                // A non-success status sends no message, so neither a retry nor the next sentence
                // follows.
                if (response.isSuccessful()) {
                    if (uploadIndex == cachedCount) {
                        if (fromPcbg) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            finish();
                        }
                    } else {
                        // Counts this upload before the handler reads it. With cachedCount 2, the
                        // first success sets it to 1; the handler shows 2/2 and asks for the next
                        // URL. The second success sets it to 2; the handler hides the bar, posts
                        // ShareEvent and finishes.
                        uploadIndex++;
                        Message message = new Message();
                        message.what = 1;
                        message.obj = uploadIndex;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    // 1: advance to the next sentence, 2: retry an upload
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (uploadIndex == cachedCount) {
                        progressLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new ShareEvent());
                        finish();
                    } else {
                        // Skip messages carry no obj and leave the bar as it is.
                        if (msg.obj != null) {
                            updateProgress(msg.obj);
                        }
                        uploadEvaluation(sentences);
                    }
                    break;
                case 2:
                    if (!cancelled) {
                        uploadAudio(msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Posts the trimmed playInfo as a JSON body; the reply goes to SubmitCallback, which is given
     * this activity. It also builds httpClient early for the uploads.
     */
    private void submitEvaluation() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        retrofit2.Call<JsonObject> call;
        String json = new Gson().toJson(playInfo);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(HttpClientFactory.getClient());
        builder.baseUrl(HttpClientFactory.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        SpellApi api = builder.build().create(SpellApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (ApiConstants.altEndpoint) {
            call = api.submitPlayInfoAlt(requestBody, ApiConstants.appKey, ApiConstants.userId, SpUtils.getString(this, ApiConstants.userId));
        } else {
            call = api.submitPlayInfo(requestBody, ApiConstants.appKey, ApiConstants.userId, SpUtils.getString(this, ApiConstants.userId));
        }
        call.enqueue(new SubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Sets cancelled before finish, so any reply still in flight is ignored.
        if (v.getId() == R.id.tv_progress_cancle) {
            progressLayout.setVisibility(View.GONE);
            cancelled = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaving ends the uploads: no callback or retry acts on the closed screen.
        cancelled = true;
        // Drops queued advance and retry messages, including pending 5-second retries.
        handler.removeCallbacksAndMessages(null);
    }

}
