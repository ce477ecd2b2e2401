/*
 * Hosts a single YouzanFragment in a placeholder container. The activity sends back presses to the
 * fragment first, and listens for local broadcasts on its own name while it exists. The intent
 * extras, which YTYZWebViewManager.openUrl fills from JavaScript params, become the fragment's
 * arguments. The receiver is registered in onCreate and unregistered in onDestroy, so its lifetime
 * matches the activity's.
 */
package cn.valnevel.saas.youzan;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ucolle.waiyuapp.R;

public class YouzanActivity extends AppCompatActivity {

    /**
     * Used as the broadcast action that YTYZWebViewManager sends after syncing a login token.
     */
    public static final String NAME = "YouzanActivity";

    private BroadcastReceiver finishReceiver = new YouzanFinishReceiver(this);
    YouzanFragment contentFragment;

    @Override
    public void onBackPressed() {
        // let the fragment handle back navigation first
        if (this.contentFragment == null || !this.contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_placeholder);

        // A recreated activity (after a rotation) keeps the fragment the system restored.
        this.contentFragment = (YouzanFragment) this.getSupportFragmentManager().findFragmentById(R.id.placeholder);
        if (this.contentFragment == null) {
            this.contentFragment = new YouzanFragment();
            // Extras may be null when the activity is started without them, and the fragment then
            // gets no arguments.
            this.contentFragment.setArguments(this.getIntent().getExtras());

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.placeholder, this.contentFragment);
            transaction.commit();
        }

        // Registration in onCreate happens on every recreation as well, which is paired with the
        // unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter(YouzanActivity.NAME));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
    }

}
