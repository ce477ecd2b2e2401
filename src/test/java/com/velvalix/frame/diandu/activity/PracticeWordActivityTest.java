package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.config.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeWordActivityTest extends ServerTest {

    private static Intent intent(String catalog) {
        return new Intent(RuntimeEnvironment.getApplication(), PracticeWordActivity.class)
                .putExtra("catalog_id", catalog).putExtra("unit_id", "u7").putExtra("token", "t1");
    }

    private PracticeWordActivity open(String catalog) throws Exception {
        PracticeWordActivity activity = Robolectric.buildActivity(PracticeWordActivity.class, intent(catalog)).setup().get();
        waitFor(300);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types on the keyboard: a letter key, or "⌫". */
    private static void type(PracticeWordActivity activity, String keys) throws Exception {
        RecyclerView keyboard = activity.findViewById(R.id.recy_keyboard);
        for (String key : keys.split("")) {
            boolean found = false;
            for (int i = 0; i < keyboard.getChildCount() && !found; i++) {
                TextView view = (TextView) keyboard.getChildAt(i);
                if (view.getText().toString().equals(key)) found = view.performClick();
            }
            assertTrue("no key " + key, found);
            waitFor(50);
        }
    }

    private static String boxes(PracticeWordActivity activity) {
        StringBuilder shown = new StringBuilder();
        RecyclerView input = activity.findViewById(R.id.recy_input);
        for (int i = 0; i < input.getChildCount(); i++) {
            String box = ((TextView) input.getChildAt(i)).getText().toString();
            shown.append(box.isEmpty() ? "_" : box);
        }
        return shown.toString();
    }

    private static void press(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        waitFor(200);
    }

    private static void dialogButton(int id) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        waitFor(300);
    }

    @Test
    public void practiceACatalog() throws Exception {
        PracticeWordActivity activity = open("c1");
        assertEquals("拼写评测(1/2)", text(activity, R.id.tv_title));
        // the word's audio is kept in the cache once downloaded
        waitFor(300);
        assertTrue(new File(activity.getCacheDir(), "listen_word_mp3_cache/unit1.mp3").exists());

        type(activity, "appel");
        press(activity, R.id.confirm);
        assertEquals("正确答案:apple", text(activity, R.id.question_item));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
        press(activity, R.id.btn_retry);
        assertEquals("_____", boxes(activity));
        type(activity, "apple");
        press(activity, R.id.confirm);
        assertEquals("恭喜你,答对了!", text(activity, R.id.question_item));
        press(activity, R.id.confirm);

        // the apostrophe box is not typed: delete skips it
        assertEquals("拼写评测(2/2)", text(activity, R.id.tv_title));
        type(activity, "its");
        assertEquals("it's", boxes(activity));
        type(activity, "⌫");
        assertEquals("it'_", boxes(activity));
        type(activity, "⌫");
        assertEquals("i_'_", boxes(activity));
        type(activity, "ts");
        press(activity, R.id.confirm);
        assertEquals("恭喜你,答对了!", text(activity, R.id.question_item));
        press(activity, R.id.confirm);

        // after the last word: all records submitted, the result shown
        String submitted = server.received("/spell/submit").get(0).text();
        assertTrue(submitted, submitted.contains("\"submit_type\":1") && submitted.contains("\"word_id\":\"103\""));
        TextView score = ShadowDialog.getLatestDialog().findViewById(R.id.tv_result_score);
        assertEquals("答对 2/2", score.getText().toString());
        dialogButton(R.id.btn_result_done);
        assertTrue(activity.isFinishing());
        String result = shadowOf(activity).getResultIntent().getStringExtra("cmd_type");
        assertTrue(result, result.contains("\"type\":\"wordwrite\"") && result.contains("\"answer\":\"it\\u0027s\""));
    }

    @Test
    public void leavingKeepsProgressToResumeAndTheLastWordSubmits() throws Exception {
        PracticeWordActivity first = open("c1");
        type(first, "apple");
        press(first, R.id.confirm);
        first.onBackPressed();
        waitFor(200);
        dialogButton(R.id.btn_dialog_no);
        assertTrue(first.isFinishing());

        PracticeWordActivity again = open("c1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogButton(R.id.btn_dialog_yes);
        assertEquals("拼写评测(2/2)", text(again, R.id.tv_title));
        type(again, "its");
        press(again, R.id.confirm);
        // back on the last word with every word answered submits and leaves
        again.onBackPressed();
        waitFor(300);
        assertTrue(again.isFinishing());
        assertTrue(server.received("/spell/submit").get(1).text().contains("\"submit_type\":1"));
    }

    @Test
    public void collectAWord() throws Exception {
        PracticeWordActivity activity = open("c1");
        press(activity, R.id.iv_collect);
        assertEquals("已收藏", text(activity, R.id.tv_collect));
        assertEquals("已收藏", text(open("c1"), R.id.tv_collect));
        press(activity, R.id.iv_collect);
        assertEquals("收藏", text(open("c1"), R.id.tv_collect));

        // on the second practised word (the catalog's third), that word is marked
        type(activity, "apple");
        press(activity, R.id.confirm);
        press(activity, R.id.confirm);
        press(activity, R.id.iv_collect);
        assertTrue(server.received("/spell/submit").get(2).text().contains("\"word_id\":\"103\""));

        ApiConstants.userId = "";
        press(activity, R.id.iv_collect);
        assertEquals("请先登入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWordSoundTheServerLacksIsNotKeptAndTheStudyTimeCountsTheShownTime() throws Exception {
        File data = java.nio.file.Files.createTempDirectory("server").toFile();
        new File(data, "spell").mkdir();
        java.nio.file.Files.writeString(new File(data, "spell/c3.json").toPath(),
                "{catalog_id:'c3',words:[{id:'1',word:'pen',mp3:'{server}/files/audio/none.mp3',flag_emphasis:1}]}");
        server.stop();
        server = new stub.server.StandInServer(data);
        com.velvalix.frame.diandu.http.HttpClientFactory.setBaseUrl(server.start());
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<PracticeWordActivity> controller = Robolectric.buildActivity(PracticeWordActivity.class, intent("c3")).setup();
            waitFor(600);
            assertEquals(List.of(), crashes);
            assertEquals(0, new File(controller.get().getCacheDir(), "listen_word_mp3_cache").list().length);

            controller.pause().resume().pause();
            long saved = controller.get().getSharedPreferences("ddsdk", 0).getLong("study_time", -1);
            assertTrue(String.valueOf(saved), saved >= 0 && saved < 60000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aCatalogWithoutEmphasisedWordsCloses() throws Exception {
        assertTrue(open("c2").isFinishing());
        assertEquals("没有重点单词", ShadowToast.getTextOfLatestToast());
    }
}
