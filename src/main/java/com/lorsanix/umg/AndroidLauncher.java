/*
 * Android entry point that places the game view and an overlay +1 button together in one
 * full-screen RelativeLayout. It creates the Bluetooth handler before the game so the game
 * receives it, and it registers itself as the game's linker. The game calls showPlus, hidePlus and
 * openLink through that linker. The show and hide calls are posted through a Handler so the
 * button's visibility is changed on the UI thread.
 */
package com.lorsanix.umg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.plus.PlusOneButton;
import com.lorsanix.umg.utils.ILinker;

public class AndroidLauncher extends AndroidApplication implements ILinker {
    protected BTHandler bth;

    protected PlusOneButton plusOneButton;

    private final int SHOW_G = 1;
    private final int HIDE_G = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;

        // Window features must be requested before setContentView, which is called at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // set up custom view
        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        // The handler registers a discovery receiver on this activity, so it must exist before the
        // game that uses it is started.
        bth = new BTHandler(this);

        // Set up the gdx view with the bluetooth handler
        View gdxView = initializeForView(new UMGGame(bth), config);
        RelativeLayout.LayoutParams gdxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gdxView.setLayoutParams(gdxParams);
        // The game view is added first, so the button added afterwards is drawn on top of it.
        layout.addView(gdxView);

        this.createPlusButton(layout);

        setContentView(layout);

        // The game's Bluetooth constructor does not set a linker, so this assignment supplies the
        // one the game uses to control the button and to open pages.
        UMGGame.linker = this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        String link = "https://market.android.com/details?id=com.lorsanix.umg";
        // The button is initialised again on each resume, so it is set up after any return from
        // the background.
        plusOneButton.initialize(link, 0);
    }

    @Override
    public void onDestroy() {
        // Bluetooth threads, sockets and the broadcast receiver are released before the activity
        // itself is torn down.
        bth.cleanUp();
        super.onDestroy();
    }

    // 
    // Plus 
    // 

    private void createPlusButton(RelativeLayout layout) {
        plusOneButton = new PlusOneButton(this);
        plusOneButton.setAnnotation(2);
        plusOneButton.setSize(2);
        plusOneButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams plusButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each margin is a fiftieth of a screen dimension; a display 1280 pixels wide, for
        // example, gives a bottom margin of 25 pixels.
        plusButtonParams.bottomMargin = (int) (metrics.widthPixels / 50f);
        plusButtonParams.leftMargin = (int) (metrics.heightPixels / 50f);

        layout.addView(plusOneButton, plusButtonParams);
    }

    // 
    // Linker methods
    // 

    @Override
    public void showPlus() {
        // The linker methods can be called from the game's render thread, so they only post a
        // message; the Handler applies the change.
        handler.sendEmptyMessage(SHOW_G);
    }

    @Override
    public void hidePlus() {
        handler.sendEmptyMessage(HIDE_G);
    }

    @Override
    public void openLink(final int link) {
        // 1 and 2 choose other pages, and any other value opens this default page.
        String site = "https://www.youtube.com/channel/EXAMPLE_CHANNEL";
        switch (link) {
            case 1:
                site = "https://instagram.com/example_reviews";
                break;
            case 2:
                site = "https://twitter.com/ExampleReviews";
                break;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site)));
    }

    /**
     * A Handler created without a Looper is bound to the thread that creates it, here the
     * activity's main thread, so the visibility changes happen on the UI thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SHOW_G:
                    plusOneButton.setVisibility(View.VISIBLE);
                    break;
                case HIDE_G:
                    plusOneButton.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
}
