/*
 * Captures microphone audio on a background thread into a raw PCM file and hands the finished take
 * to the speech evaluator SDK. evaluate stores the text, file and listener, then starts a thread
 * running record, which appends each chunk to the file and posts its volume to the main thread.
 * stopRecord clears the shared recording flag and joins that thread, so the file is closed and the
 * AudioRecord released when it returns. finishRecord reads the whole file into a new
 * SpeechEvaluator, and cancelRecord deletes it instead. Both of them clear file, which is what
 * makes a second call do nothing.
 */
package com.velvalix.frame.diandu.record.strategy;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.velvalix.frame.diandu.record.callback.RecordCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Records the microphone (16 kHz 16-bit mono PCM) into a file from evaluate until stopRecord;
 * finishRecord then has the take scored by the speech evaluator, cancelRecord drops it. Either
 * ends the take: without a new evaluate, they do nothing.
 */
public class RecordStrategy {
    private static final int RATE = 16000;
    private final Context context;
    /**
     * The recorder thread posts every listener and callback call through this handler, so they run
     * on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordCallback recordCallback;
    /**
     * Written by the caller's thread and polled by the recorder thread on each pass; volatile
     * makes stopRecord's false visible there.
     */
    private volatile boolean recording;
    private Thread recorder;
    private String text;
    private File file;
    private EvaluatorListener listener;

    public RecordStrategy(Context context) {
        // Keeps the application context, which outlives any screen that passes itself in.
        this.context = context.getApplicationContext();
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    /**
     * Starts recording the text's reading into the file; the listener hears the volume and, after
     * finishRecord, the result.
     */
    public void evaluate(String text, File file, EvaluatorListener listener) {
        // Ends and joins any running take first, so the old thread is done with file and listener
        // before they are replaced.
        stopRecord();
        this.text = text;
        this.file = file;
        this.listener = listener;
        recording = true;
        recorder = new Thread(this::record);
        recorder.start();
    }

    private void record() {
        // At least 3200 bytes per read: 1600 16-bit samples, which is 100 ms of audio at 16 kHz.
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord audio = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        audio.startRecording();
        // Captured once, so callbacks already posted from this take still reach its own listener
        // after a later evaluate replaces the field.
        EvaluatorListener l = listener;
        main.post(l::onBeginOfSpeech);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[size];
            while (recording) {
                int n = audio.read(buffer, 0, buffer.length);
                // A read of zero or an error code writes nothing, and the loop reads again while
                // recording stays true.
                if (n <= 0) continue;
                out.write(buffer, 0, n);
                int volume = volume(buffer, n);
                // The posted runnable runs after the next read has overwritten buffer, so it gets
                // its own copy of exactly n bytes.
                byte[] data = java.util.Arrays.copyOf(buffer, n);
                main.post(() -> {
                    if (recordCallback != null) recordCallback.onVolume(volume);
                    l.onVolumeChanged(volume, data);
                });
            }
        } catch (IOException e) {
            main.post(() -> l.onError(new SpeechError(10118, "cannot record: " + e.getMessage())));
        } finally {
            // Runs on leaving the loop or on a write failure, so the microphone is freed either
            // way.
            audio.stop();
            audio.release();
        }
    }

    /** 0 to 30, from the loudness of the buffer. */
    static int volume(byte[] pcm, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Little-endian sample: the low byte is masked to 0..255, the high byte keeps its
            // sign, and the short cast gives the signed value; an odd trailing byte is skipped.
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        // The divisor is at least 1, so an empty buffer gives 0. An RMS of 10000 maps to 30 and
        // anything louder is capped there: samples all at ±5000 give RMS 5000, so the volume is
        // 15.
        double rms = Math.sqrt(sum / Math.max(1.0, length / 2.0));
        return (int) Math.min(30, rms * 30 / 10000);
    }

    public void stopRecord() {
        recording = false;
        if (recorder != null) {
            try {
                // Waits for record to close the file and release the recorder; on interrupt it
                // stops waiting and restores the interrupt flag.
                recorder.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recorder = null;
        }
    }

    public void cancelRecord() {
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public void finishRecord() {
        // The field is cleared before any work, so a repeated call or a later cancel does nothing.
        // The recorder thread keeps writing until stopRecord, so that call comes first if the file
        // is to hold the whole take.
        File file = this.file;
        if (file == null) return;
        this.file = null;
        try {
            // The whole take is read into memory and written in one chunk between start and stop;
            // scores arrive through listener, not from these calls.
            byte[] pcm = Files.readAllBytes(file.toPath());
            SpeechEvaluator evaluator = SpeechEvaluator.createEvaluator(context, null);
            evaluator.startEvaluating(text, null, listener);
            evaluator.writeAudio(pcm, 0, pcm.length);
            evaluator.stopEvaluating();
            // Reports the path once the audio is handed over; the file itself is kept.
            if (recordCallback != null) recordCallback.onRecordResult(file.getPath());
        } catch (IOException e) {
            // Unlike the recorder thread's errors, this one reaches the listener on the calling
            // thread without being posted.
            listener.onError(new SpeechError(10118, "no recording: " + e.getMessage()));
        }
    }
}
