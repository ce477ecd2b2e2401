/*
 * Robolectric tests for ReadVoiceTestActivity, the read-aloud screen. open() loads
 * examples/book.pdf into the shared PdfManager before building the activity, so each test starts
 * with a page whose annotations become the screen's items. One test records the first and the last
 * item of the page across a pause and resume. The other test feeds the permission result handler
 * an empty answer and then a denied RECORD_AUDIO answer.
 */
package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.pdf.PdfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.device.Microphone;

@RunWith(RobolectricTestRunner.class)
public class ReadVoiceTestActivityTest extends ServerTest {

    /**
     * Opens the book before the activity is built, so the activity is created against an open
     * document. setup() then takes the activity through create, start and resume.
     */
    private ActivityController<ReadVoiceTestActivity> open() throws Exception {
        PdfManager.getInstance().open("examples/book.pdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadVoiceTestActivity.class);
        return Robolectric.buildActivity(ReadVoiceTestActivity.class, intent).setup();
    }

    @Test
    public void recordTheFirstAndLastAnnotationOfThePage() throws Exception {
        ActivityController<ReadVoiceTestActivity> controller = open();
        ReadVoiceTestActivity activity = controller.get();
        Microphone.speak(0.7);
        waitFor(300);
        // After 300 ms only the first annotation is listed, and it is already recording without
        // any tap.
        assertEquals(1, activity.items.size());
        assertEquals("Good morning.", activity.items.get(0).getText());
        assertTrue(activity.items.get(0).isRecording());

        // leaving for a while drops the take under way; coming back records it again
        controller.pause();
        assertFalse(activity.items.get(0).isRecording());
        // Speech is queued before resume so the new take for item 0 has input. The 2500 ms wait
        // covers that take and the move on to item 1.
        Microphone.speak(0.7);
        controller.resume();
        waitFor(2500);
        assertTrue(activity.items.get(0).getScore() > 60);
        assertEquals("See you later.", activity.items.get(1).getText());
        // Item 1 is the last annotation of the page and gets the louder level of 1.0.
        Microphone.speak(1.0);
        waitFor(2700);
        assertTrue(activity.items.get(1).getScore() > 60);

        // Runs the rest of the lifecycle so the activity doesn't outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDeniedMicrophoneOffersTheSettings() throws Exception {
        // The permission is denied before open(), so the activity starts without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ReadVoiceTestActivity activity = open().get();
        // an interrupted request gives empty results: nothing shows
        activity.onRequestPermissionsResult(10001, new String[0], new int[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // Only a real denial with request code 10001 brings up the settings dialog and the toast.
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请打开录音权限", ShadowToast.getTextOfLatestToast());
    }
}
