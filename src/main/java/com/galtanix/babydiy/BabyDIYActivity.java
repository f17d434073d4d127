/*
 * Sets up a drawing screen for baby face pictures on top of DrawingActivity. It supplies the face
 * drawable, the part-button icons and the about dialog. It also adds a banner ad view two seconds
 * after creation, then pauses, resumes and destroys that view alongside the activity's own
 * lifecycle calls.
 */
package com.galtanix.babydiy;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galtanix.commons.hash.Md5Util;
import com.galtanix.commons.threads.DelayedRunner;
import com.galtanix.diycommon.AppHelper;
import com.galtanix.diycommon.DrawingActivity;

public class BabyDIYActivity extends DrawingActivity {
   static {
      // Runs once at class load, before any instance exists. It registers a folder, a file prefix
      // and a name pattern that accepts names such as baby0042.png, with exactly four digits.
      AppHelper.setFileConfig("/BabyDIY", "baby", "^baby\\d{4}\\.png$");
   }

   private AdView adView;

   @Override
   protected Dialog createAboutDialog() {
      return AppHelper.createAboutDialog(this, R.string.app_name, R.drawable.ic_launcher, null);
   }

   @Override
   protected String getAppName() {
      return getString(R.string.app_name);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The base onCreate runs first because emoticonView and the three part buttons used below
      // come from DrawingActivity.
      super.onCreate(savedInstanceState);

      // Close the app if its name does not hash to the expected value
      if (!Md5Util.md5Hex(getString(R.string.app_name)).equals("8e0339cedb94a5e81cf81f7fea43de04")) {
         finish();
      }

      // FaceView supplies the baby-specific part images and their placement to the shared emoticon
      // view.
      emoticonView.setDrawable(new FaceView(this));

      faceButton.setImageResource(R.drawable.ic_face);
      eyesButton.setImageResource(R.drawable.ic_eyes);
      mouthButton.setImageResource(R.drawable.ic_mouth);

      adView = new AdView(this);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

      final AdRequest request = new AdRequest.Builder()
          .build();
      // After 2000 ms, the banner is attached to ad_layout and only then asked to load, so the
      // request is made once the view sits in the layout.
      DelayedRunner.runDelayedOnUi(this, 2000L, new Runnable() {
    	    @Override
    	    public void run() {
    	        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
    	        layout.addView(adView);
    	        adView.loadAd(request);
    	    }
    	});

   }

   @Override
   protected void onDestroy()
   {
	        if (adView != null) {
	            adView.destroy();
	        }
	        super.onDestroy();
	    }

	    @Override
	    protected void onPause() {
	        // The ad is paused before the base onPause and resumed only after the base onResume,
	        // so it runs only while the activity is active.
	        if (adView != null) {
	            adView.pause();
	        }
	        super.onPause();
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        if (adView != null) {
	            adView.resume();
	        }
	    }
}
