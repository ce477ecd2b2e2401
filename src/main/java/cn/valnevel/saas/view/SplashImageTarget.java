package cn.valnevel.saas.view;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a loaded splash image into the splash view's image view with the given layout params.
 */
class SplashImageTarget extends SimpleTarget<Bitmap> {
    private final DefaultSplashView view;
    private final FrameLayout.LayoutParams params;

    SplashImageTarget(DefaultSplashView view, FrameLayout.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        view.imageView.setLayoutParams(params);
        view.imageView.setImageBitmap(resource);
    }
}
