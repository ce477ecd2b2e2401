package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ucolle.waiyuapp.start.StartRun;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest extends ServerTest {

    /**
     * The extras set here (page 5, currentPage 4, book_ID b1, chapter_id c1) are the values the
     * tests later expect to reappear in the started intent, so changing one means changing those
     * assertions.
     */
    private <T extends Activity> T open(Class<T> screen, String json) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("book_info", "英语三年级上").putExtra("page", 5).putExtra("currentPage", 4)
                .putExtra("book_ID", "b1").putExtra("chapter_id", "c1");
        // With a null json no group data is attached; the last intro case relies on this to check
        // that the screen closes.
        if (json != null) StartRun.putJsonExtras(intent, json, server.baseUrl());
        // setup() drives the activity through create, start and resume, so its views exist before
        // the short wait.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(200);
        return activity;
    }

    /** Taps the group at the position; gives the evaluation it opened. */
    private static Intent tap(Activity activity, int list, int position) {
        RecyclerView groups = activity.findViewById(list);
        // findViewByPosition gives null for a row that is not laid out, so only positions visible
        // on the test screen can be tapped.
        groups.getLayoutManager().findViewByPosition(position).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; if nothing was
        // started it is null and the next line fails.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static String title(Intent intent) {
        // The group travels as a Parcelable under the key groupsBean; its title identifies which
        // row was tapped.
        return ((EvaluateGroup) intent.getParcelableExtra("groupsBean")).getTitle();
    }

    @Test
    public void chooseAGroup() throws Exception {
        ChooseGroupActivity choose = open(ChooseGroupActivity.class, "examples/groups.json");
        RecyclerView groups = choose.findViewById(R.id.recy_choose_group);
        // Each row of this list is itself a TextView, so its text is the group name.
        assertEquals("Unit 1", ((TextView) groups.getLayoutManager().findViewByPosition(0)).getText().toString());
        // Position 1 is the second group in the example data, hence "Unit 2".
        Intent opened = tap(choose, R.id.recy_choose_group, 1);
        assertEquals("Unit 2", title(opened));
        assertEquals(5, opened.getIntExtra("page", 0));
        assertEquals("b1", opened.getStringExtra("book_ID"));
        assertEquals("c1", opened.getStringExtra("chapter_id"));
        choose.findViewById(R.id.iv_back).performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void evaluateGroupScreenSizesItsItemFromTheScreen() throws Exception {
        // The qualifiers must be set before open so the activity is created with a landscape
        // 900x500 dp screen.
        RuntimeEnvironment.setQualifiers("w900dp-h500dp-land");
        EvaluateGroupActivity land = open(EvaluateGroupActivity.class, "examples/groups.json");
        ViewGroup.LayoutParams item = land.findViewById(R.id.rl_item).getLayoutParams();
        int height = land.getResources().getDisplayMetrics().heightPixels;
        // In landscape the side is derived from the screen height with integer division; a
        // heightPixels of 500 gives 500 * 580 / 820 = 353, and the item is square.
        assertEquals(height * 580 / 820, item.width);
        assertEquals(item.width, item.height);
        Intent opened = tap(land, R.id.rclv_groups, 0);
        assertEquals("Unit 1", title(opened));
        assertEquals(4, opened.getIntExtra("currentPage", 0));
        land.findViewById(R.id.rl_back).performClick();
        assertTrue(land.isFinishing());

        // In portrait the width comes from the screen width instead: a widthPixels of 400 gives
        // 400 * 400 / 620 = 258, and the height 258 * 5 / 4 = 322.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-port");
        EvaluateGroupActivity port = open(EvaluateGroupActivity.class, "examples/groups.json");
        item = port.findViewById(R.id.rl_item).getLayoutParams();
        assertEquals(port.getResources().getDisplayMetrics().widthPixels * 400 / 620, item.width);
        assertEquals(item.width * 5 / 4, item.height);
    }

    @Test
    public void introStartsTheFirstGroupOnceItsDataArrived() throws Exception {
        GuideReadActivity intro = open(GuideReadActivity.class, "examples/groups.json");
        intro.findViewById(R.id.start_read).performClick();
        Intent opened = shadowOf(intro).getNextStartedActivity();
        assertEquals("Unit 1", title(opened));
        // Start opens the first group, so index is 0.
        assertEquals(0, opened.getIntExtra("index", -1));
        assertEquals("1", opened.getStringExtra("isCanSharePermission"));
        assertEquals("c1", opened.getStringExtra("chapter_id"));
        // Starting the evaluation also finishes the intro.
        assertTrue(intro.isFinishing());

        // no data yet: Start only says it is loading
        HttpClientFactory.setBaseUrl("http://127.0.0.1:1");
        GuideReadActivity waiting = open(GuideReadActivity.class, "examples/evaluate.json");
        waiting.findViewById(R.id.start_read).performClick();
        assertEquals("正在加载中...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertFalse(waiting.isFinishing());
        waiting.findViewById(R.id.iv_menu_back).performClick();
        assertTrue(waiting.isFinishing());

        // no group: the intro closes
        assertTrue(open(GuideReadActivity.class, null).isFinishing());
    }
}
