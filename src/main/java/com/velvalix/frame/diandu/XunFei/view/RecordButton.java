package com.velvalix.frame.diandu.XunFei.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.event.RecordPressEvent;
import com.velvalix.frame.diandu.record.strategy.RecordStrategy;

import org.greenrobot.eventbus.EventBus;

/**
 * Press-and-hold record button. Pressing posts a RecordPressEvent and shows the dialog. Sliding up
 * marks the take as cancelled. Releasing stops the RecordStrategy, then either cancels or finishes
 * it. A touch taken away (by a parent or the system) stops and cancels it.
 */
public class RecordButton extends AppCompatImageButton {

    public interface OnRecordStartListener {
        void onRecordStart();
    }

    private float startY;
    private Dialog dialog;
    private Context context;
    private ImageView micImage;
    private ImageView dialogImage;
    private ClipDrawable volumeDrawable;//进度条drawable
    private RecordStrategy strategy;
    /**
     * When true, every touch is consumed without effect. Set through setTouchDisabled.
     */
    private boolean touchDisabled;
    private OnRecordStartListener recordStartListener;
    /**
     * Decides at ACTION_UP whether the recording is discarded. It is driven by the slide distance
     * in ACTION_MOVE, cleared at ACTION_DOWN and set by ACTION_CANCEL.
     */
    private boolean canceled = false;

    public RecordButton(Context context) {
        super(context);
        initContext(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);

    }

    public RecordButton(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    public void setOnRecordStartListener(OnRecordStartListener listener) {
        recordStartListener = listener;
    }

    /**
     * The dialog and its views are built once, on first show, and then reused. States 0 and 1 both
     * set the empty microphone image.
     */
    private void showRecordDialog(int state) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.record_dialog);
            dialog.setContentView(R.layout.dialog_record_pep);
            micImage = dialog.findViewById(R.id.record_dialog_img);
            dialogImage = dialog.findViewById(R.id.record_dialog_img2);
            // The record_dialog_img2 drawable in the layout must be a ClipDrawable, or this cast
            // throws ClassCastException.
            volumeDrawable = (ClipDrawable) dialogImage.getDrawable();
        }
        if (state == 0 || state == 1) {
            micImage.setImageResource(R.drawable.micro_phone_empty);
        }
        dialog.show();
    }
    private void initContext(Context context) {
        this.context = context;
    }

    public void setTouchDisabled(boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() keeps the pointer-index bits, so secondary-pointer actions match no case
        // below and are simply consumed.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!touchDisabled) {
                    EventBus.getDefault().post(new RecordPressEvent());
                    canceled = false;
                    showRecordDialog(0);
                    // Reference point for the slide distance measured in ACTION_MOVE.
                    startY = event.getY();
                    if (recordStartListener != null) {
                        recordStartListener.onRecordStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchDisabled)
                    break;
                float y = event.getY();
                // Positive when the finger moves up, since Y grows downward. Example: down at 300,
                // now at 180, gives disY 120, which marks the take cancelled. Between 20 and 100
                // the previous state is kept.
                float disY = startY - y;
                // 上滑超过 100 取消，回到 20 以内恢复
                if (disY >= 100) {
                    canceled = true;
                    showRecordDialog(1);
                }
                if (disY <= 20) {
                    canceled = false;
                    showRecordDialog(0);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // The touch was taken away: the take is stopped and discarded, as after a slide up.
                canceled = true;
            case MotionEvent.ACTION_UP:
                if (touchDisabled)
                    break;
                // setRecordStrategy must have been called before the first release. stopRecord
                // always runs first, then exactly one of cancelRecord or finishRecord.
                dialog.dismiss();
                strategy.stopRecord();
                if (canceled) {
                    strategy.cancelRecord();
                } else {
                    strategy.finishRecord();
                }
                break;
        }
        // Returning true for every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    public void setRecordStrategy(RecordStrategy strategy) {
        this.strategy = strategy;
    }


    /**
     * Maps a volume of 0..30 onto the ClipDrawable level range 0..10000. Example: 15 gives 5000,
     * so half is shown. Only valid after the dialog has been shown once, since that is where
     * volumeDrawable is assigned.
     */
    public void setDialogImage(int volume) {
        int level = (int) (10000 * 1.0 * volume / 30);
        volumeDrawable.setLevel(level);
    }
}
