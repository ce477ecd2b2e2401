/*
 * Runs a voice-evaluation test on two annotations of the PDF page given by "currentNum". onCreate
 * asks for microphone permission and builds VoiceTestData in NORMAL mode from the page's first and
 * last annotations. It then creates and initialises a VoiceTester, attaches a
 * VoiceTestRecordListener built on this activity, and shows results through a VoiceTestAdapter.
 * The tester follows the activity lifecycle: paused in onPause, resumed in onResume and released
 * in onDestroy.
 */
package com.velvalix.frame.diandu.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.common.log.AppLog;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.VoiceTestAdapter;
import com.velvalix.frame.diandu.bean.EvaluateMode;
import com.velvalix.frame.diandu.bean.VoiceTestData;
import com.velvalix.frame.diandu.bean.VoiceTestItem;
import com.velvalix.frame.diandu.evaluate.VoiceTester;
import com.velvalix.frame.diandu.listener.EvaluateListener;
import com.velvalix.frame.diandu.view.ToastUtil;
import com.velvalix.frame.pdf.PdfManager;

import java.util.ArrayList;
import java.util.List;

public class ReadVoiceTestActivity extends BaseActivity {

    private RecyclerView recyclerView;
    List<VoiceTestItem> items = new ArrayList<>();
    VoiceTestAdapter adapter;
    private VoiceTestData testData;
    private VoiceTester voiceTester;
    private int currentNum;

    /**
     * Built at field initialisation, before onCreate runs, and attached to the tester only after
     * the tester's init.
     */
    private EvaluateListener recordCallback = new VoiceTestRecordListener(this);

    /**
     * Asks only when the permission is not held; the answer comes back in
     * onRequestPermissionsResult under request code 10001.
     */
    private void requestRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            AppLog.info("ReadVoiceTestActivity", "获取录音权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_test);
        recyclerView = findViewById(R.id.rclv_voice_test);
        requestRecordPermission();
        // Page index read from the Intent, 5 when absent. The page needs at least one annotation,
        // since both ends of the list are read; with a single annotation, the same one is added
        // twice.
        currentNum = getIntent().getIntExtra("currentNum", 5);
        testData = new VoiceTestData(EvaluateMode.NORMAL);
        // PdfManager's document must already be loaded when this activity starts.
        List<Annot> annotList = PdfManager.getInstance().getDocument().getPageAnnots(currentNum);
        testData.addResData(annotList.get(0));
        testData.addResData(annotList.get(annotList.size() - 1));
        voiceTester = new VoiceTester(this, testData);
        voiceTester.init();
        voiceTester.setListener(recordCallback);
        adapter = new VoiceTestAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceTester.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        voiceTester.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An interrupted request gives no result: nothing was granted or refused.
        if (requestCode == 10001 && grantResults.length > 0) {
            // Only the first result is checked, since only one permission was requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.info("ReadVoiceTestActivity", "获取录音权限成功");
            } else {
                AppLog.info("ReadVoiceTestActivity", "获取录音权限失败");
                // After a refusal, a false rationale flag means the system will not ask again, so
                // the dialog sends the user to Settings instead. The toast below shows on every
                // refusal either way.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权");
                    builder.setPositiveButton("去授权", new OpenSettingsListener(this));
                    builder.setNegativeButton("取消", new CancelPermissionListener(this));
                    builder.setOnCancelListener(new PermissionDialogCancelListener(this));
                    builder.show();
                }
                ToastUtil.makeText(getApplicationContext(), "请打开录音权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes, and empty results, go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        voiceTester.resume();
    }

}
