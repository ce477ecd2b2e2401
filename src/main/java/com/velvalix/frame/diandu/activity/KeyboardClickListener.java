package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;
import com.velvalix.frame.diandu.event.DeleteKeyEvent;
import com.velvalix.frame.diandu.event.RefreshEvent;
import com.velvalix.frame.diandu.utils.WordUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A key typed while the answer is open: a letter goes into the next box (no more letters than
 * the answer has), the delete key takes the last one away.
 */
class KeyboardClickListener implements ChooseGroupAdapter.OnItemClickListener {
    private final PracticeWordActivity activity;

    KeyboardClickListener(PracticeWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (!activity.submitEnabled) return;
        if (position == activity.keyboardLetters.size()) {
            if (!activity.userInput.isEmpty()) EventBus.getDefault().post(new DeleteKeyEvent());
            return;
        }
        if (activity.userInput.length() >= WordUtils.getAnswerText(String.join("", activity.answerLetters)).length()) return;
        activity.userInput = PracticeWordActivity.callTrimToAnswerLength(activity, activity.userInput + activity.keyboardLetters.get(position));
        EventBus.getDefault().post(new RefreshEvent());
    }
}
