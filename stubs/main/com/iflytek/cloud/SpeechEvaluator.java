/*
 * Stand-in for the iFlytek speech evaluator (cloud scoring, not to be had here). It scores the
 * recording against the text it is given: 16 kHz 16-bit mono PCM, cut in 10 ms frames, a frame
 * voiced when loud enough. The score (0 to 5) is how well the voiced time matches the time the
 * text takes to read (0.35 s a word, 0.25 s a Chinese character); silence scores 0. The answer is
 * XML: <xml_result><read_sentence lan= total_score=><sentence content=><word content= dur=/>...
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechEvaluator {
    private static final int VOICED_RMS = 500;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String text;
    private EvaluatorListener listener;
    private ByteArrayOutputStream audio;

    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        return new SpeechEvaluator();
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        this.text = text;
        this.listener = listener;
        this.audio = new ByteArrayOutputStream();
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return 0;
    }

    public void cancel() {
        listener = null;
    }

    /** Scores on a worker thread; the listener hears on the main thread. */
    public void stopEvaluating() {
        final EvaluatorListener l = listener;
        final byte[] pcm = audio.toByteArray();
        final String t = text;
        new Thread(() -> {
            String result;
            try {
                result = score(t, pcm);
            } catch (RuntimeException e) {
                main.post(() -> l.onError(new SpeechError(11401, "cannot score: " + e.getMessage())));
                return;
            }
            main.post(() -> {
                l.onEndOfSpeech();
                l.onResult(new EvaluatorResult(result), true);
            });
        }).start();
    }

    static String score(String text, byte[] pcm) {
        // a header line such as "<customizer:interphonic>" is not read aloud
        String read = text.startsWith("<") && text.contains("\n") ? text.substring(text.indexOf('\n') + 1) : text;
        boolean chinese = read.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        List<String> words = new ArrayList<>();
        if (chinese) {
            read.codePoints().filter(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                    .forEach(c -> words.add(new String(Character.toChars(c))));
        } else {
            for (String w : read.toLowerCase(Locale.ROOT).split("[^a-z']+")) {
                if (!w.isEmpty()) words.add(w);
            }
        }
        int frames = pcm.length / 320, first = -1, last = -1, voiced = 0;
        for (int f = 0; f < frames; f++) {
            long sum = 0;
            for (int i = f * 320; i < f * 320 + 320; i += 2) {
                int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += (long) s * s;
            }
            if (Math.sqrt(sum / 160.0) >= VOICED_RMS) {
                voiced++;
                if (first < 0) first = f;
                last = f;
            }
        }
        double speech = voiced / 100.0, expected = words.size() * (chinese ? 0.25 : 0.35);
        double score = speech == 0 || expected == 0 ? 0 : 5 * Math.min(speech, expected) / Math.max(speech, expected);
        StringBuilder xml = new StringBuilder("<xml_result><read_sentence lan=\"").append(chinese ? "cn" : "en")
                .append(String.format(Locale.ROOT, "\" total_score=\"%.2f\"><sentence content=\"", score))
                .append(read.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\">");
        if (first > 0) word(xml, "sil", first / 100.0);
        for (String w : words) word(xml, w, speech / words.size());
        if (last >= 0 && last < frames - 1) word(xml, "sil", (frames - 1 - last) / 100.0);
        return xml.append("</sentence></read_sentence></xml_result>").toString();
    }

    private static void word(StringBuilder xml, String content, double seconds) {
        xml.append("<word content=\"").append(content.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                .append(String.format(Locale.ROOT, "\" dur=\"%.2f\"/>", seconds));
    }
}
