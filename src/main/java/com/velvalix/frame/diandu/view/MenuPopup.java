/*
 * Builds a settings popup in code: two checkboxes and a row of three speed radio buttons, each
 * starting from a value read from SpUtils. Changes go straight to the Listener; the stored values
 * are only read here, never written. setListener has to be called before the popup is shown or
 * touched, because every handler calls the listener without a null check.
 */
package com.velvalix.frame.diandu.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvalix.frame.diandu.utils.SpUtils;

/**
 * The reader's settings: the tappable areas outlined, the translation shown, the reading speed.
 */
public class MenuPopup {

    public interface Listener {
        void onAreaShow(boolean show);

        void onTranslate(boolean show);

        /** Percent: 75, 100 or 125. */
        void onSpeed(int percent);

        void onDismiss();
    }

    /**
     * These also serve as the radio button ids, so the checked id is the percent itself.
     */
    private static final int[] SPEEDS = {75, 100, 125};
    private final PopupWindow window;
    private Listener listener;

    /** lrcUrl: the book's kind of practice; the settings are the same for all. */
    public MenuPopup(Activity activity, String lrcUrl) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        CheckBox area = new CheckBox(activity);
        area.setText("显示点读区域");
        area.setChecked(SpUtils.getBoolean(activity, "click_read_area_show", true));
        // setChecked above runs before this listener is attached, so the starting state fires no
        // callback.
        area.setOnCheckedChangeListener((v, checked) -> listener.onAreaShow(checked));
        CheckBox translate = new CheckBox(activity);
        translate.setText("显示翻译");
        translate.setChecked(SpUtils.getBoolean(activity, "click_read_translate", true));
        translate.setOnCheckedChangeListener((v, checked) -> listener.onTranslate(checked));
        RadioGroup speed = new RadioGroup(activity);
        speed.setOrientation(RadioGroup.HORIZONTAL);
        int current = SpUtils.getInt(activity, "click_read_speed", 100);
        for (int percent : SPEEDS) {
            RadioButton option = new RadioButton(activity);
            // Labels come from percent / 100f: 75 shows "0.75x" and 100 shows "1.0x".
            option.setText(percent / 100f + "x");
            option.setId(percent);
            speed.addView(option);
        }
        // Checks the button whose id equals the stored percent; a stored value other than 75, 100
        // or 125 matches no button. The change listener is not attached yet, so nothing is
        // reported.
        speed.check(current);
        speed.setOnCheckedChangeListener((group, id) -> listener.onSpeed(id));
        content.addView(area);
        content.addView(translate);
        content.addView(speed);
        // The last argument makes the popup focusable from the start; show can change that.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Fires on any close, including one through dismiss or close.
        window.setOnDismissListener(() -> listener.onDismiss());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Over the anchor; focusable takes the taps outside to close it. */
    public void show(View anchor, boolean focusable) {
        window.setFocusable(focusable);
        // showAsDropDown places the popup below the anchor's bottom-left corner, or above it when
        // there is no room below.
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void close() {
        dismiss();
    }

    public void dismiss() {
        window.dismiss();
    }
}
