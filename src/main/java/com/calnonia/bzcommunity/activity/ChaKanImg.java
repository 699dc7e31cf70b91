/*
 * Shows one image, named by the "url" extra, in a zoomable view, loaded through Glide. The
 * activity stays registered on the default EventBus while it lives, and closes when a
 * MessageEventImag with message "1" is posted.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.MessageEventImag;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.MyZoomImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChaKanImg extends Activity {

    private MyZoomImageView imgdt;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chakanimg_activity);
        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        try {
            url = getIntent().getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgdt = findViewById(R.id.imgdt);
        // The extra is turned into a full address by MyUrlUtilsImage. Both the source and the
        // transformed image are cached on disk, and the launcher icon is shown if loading fails.
        Glide.with(this)
                .load(MyUrlUtilsImage.getFullURL(url))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_launcher)
                .into(imgdt);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventImag messageEvent) {
        try {
            // Any other message is ignored. A null message throws here and is silently caught.
            if (messageEvent.getMessage().equals("1")) {
                finish();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
