/*
 * Stand-in for the device's microphone under Robolectric: it gives audio in real time (a read
 * takes as long as the audio it returns), silence unless a test or the start makes it speak. Each
 * recording hears the speech from its start.
 */
package stub.device;

import org.robolectric.shadows.ShadowAudioRecord;

public class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private static byte[] voice = new byte[0];
    private int position;

    /** From now on a recording hears a voice-like tone for the given seconds, then silence. */
    public static synchronized void speak(double seconds) {
        int samples = (int) (seconds * 16000);
        voice = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 16000.0));
            voice[2 * i] = (byte) s;
            voice[2 * i + 1] = (byte) (s >> 8);
        }
    }

    @Override
    public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
        try {
            Thread.sleep(Math.max(1, size / 32));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (Microphone.class) {
            for (int i = 0; i < size; i++) {
                buffer[offset + i] = position < voice.length ? voice[position++] : 0;
            }
        }
        return size;
    }
}
