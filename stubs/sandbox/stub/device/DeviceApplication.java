/*
 * Stand-in for the device under Robolectric (named in robolectric.properties): its microphone,
 * a media player that knows every source (one minute long, ready at once), and a VM that libraries
 * know for Android's (Retrofit then answers on the main thread, as on a device).
 */
package stub.device;

import android.app.Application;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

public class DeviceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        System.setProperty("java.vm.name", "Dalvik");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowAudioRecord.setSource(new Microphone());
        Microphone.speak(0);
    }
}
