/* Stand-in for the iFlytek speech evaluator (cloud scoring, not to be had here): the members this app calls. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
    void onBeginOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeChanged(int volume, byte[] data);

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEndOfSpeech();
}
