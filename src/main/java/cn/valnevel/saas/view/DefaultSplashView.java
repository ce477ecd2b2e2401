/*
 * Builds a full-screen white splash view from the view_splash_default layout and loads a
 * start-page image into its ImageView through Glide. All three constructors go through initView,
 * which inflates the layout, sets the size and background, and then calls loadSplashImage. That
 * method prefers an image path stored under "startPageImgPath" and falls back to a bundled
 * drawable. Each load gets a new SplashImageTarget built from this view and the image's layout
 * params.
 */
package cn.valnevel.saas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.valnevel.saas.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ucolle.waiyuapp.R;

import java.util.Arrays;

public class DefaultSplashView extends FrameLayout {
    ImageView imageView;

    public DefaultSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultSplashView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.view_splash_default, this);
        this.imageView = findViewById(R.id.iv_image);
        // MATCH_PARENT in both directions makes the splash cover its parent, and the white
        // background shows until the image arrives or if loading fails.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundResource(R.color.white);

        this.loadSplashImage();
    }

    /**
     * This is false both when the device-code lookup throws, since the exception leaves code null,
     * and when the code is not one of the six listed values.
     */
    final boolean isSupportedDevice() {
        Integer code = null;
        try {
            code = AppUtils.getDeviceCode(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code != null && Arrays.asList(10, 8, 48, 13, 46, 59).contains(code);
    }

    public void loadSplashImage() {
        try {
            String imgPath = AppUtils.getStoredString(getContext().getApplicationContext(), "startPageImgPath");
            // DiskCacheStrategy.ALL caches both the source data and the decoded result, so a later
            // start can reuse a remote splash image without downloading it again.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            if (!TextUtils.isEmpty(imgPath)) {
                Glide.with(this)
                        .asBitmap()
                        .load(imgPath)
                        .apply(options)
                        .into(this.createImageTarget());
            } else {
                // no stored start page image, fall back to the bundled one
                Glide.with(this)
                        .asBitmap()
                        .load(R.drawable.start_page_img_path)
                        .apply(options).into(this.createImageTarget());
            }
        } catch (Exception ex) {
            // Any failure, including the layout-params cast in createImageTarget, is only printed,
            // which leaves the white background in place.
            ex.printStackTrace();
        }

    }

    private SimpleTarget<Bitmap> createImageTarget() {
        // The cast needs the ImageView to carry FrameLayout params, which holds when its parent in
        // view_splash_default is a FrameLayout such as this view.
        LayoutParams params = (LayoutParams) this.imageView.getLayoutParams();
        return new SplashImageTarget(this, params);
    }
}
