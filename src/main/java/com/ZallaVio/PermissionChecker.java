/*
 * Gates the game launch on the write-external-storage permission and then starts the activity
 * named by this activity's "next_intent_uri" manifest meta-data. Below API 23 it launches at once.
 * On 23 and above, checkPermission collects the missing permissions. The first time any are
 * missing, initView shows an image and re-enters checkPermission, which then opens a dialog that
 * requests them. onRequestPermissionsResult either launches or opens a second dialog that
 * re-requests or leads to the system app settings, and onResume checks again on return from those
 * settings.
 */
package com.ZallaVio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionChecker extends Activity {
	static final String TAG = "PermissionChecker"; 

	/**
	 * Each entry is checked, and any that are missing are requested together in one batch.
	 */
	static final String[] m_permissions =
			new String[] {

			"android.permission.WRITE_EXTERNAL_STORAGE",

	};

	Activity m_activity;
	boolean m_allGranted			 = false;
	/**
	 * Set just before opening the system settings, so onResume can tell a return from settings
	 * apart from any other resume.
	 */
	boolean m_isLaunchAndroidPermissionSetting 	= false;
	/**
	 * Becomes true in initView before it calls checkPermission, which stops checkPermission from
	 * calling initView again and sends it on to showTips instead.
	 */
	boolean m_isHelpImageShow = false;

	@Override
	protected  void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Log.d(TAG, TAG + " running...");

		m_activity = this;

		// Below API 23 permissions are granted at install time, so the request flow is skipped. On
		// 23+ a missing permission makes checkPermission show the view through initView first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermission();
		}
		else {
			launchGame();
		}
	}

	ImageView imgView;
	RelativeLayout layout;

    /**
     * Builds a black full-screen layout with the drawable named "background" fitted in the centre;
     * when no such drawable exists the id is 0 and only an error is logged.
     */
    void initView() {

		Log.d("MainActivity", "initView");

		final int backgroundId = getResources().getIdentifier("background", "drawable", getPackageName());

		if (backgroundId == 0) {
			Log.e("MainActivity", "failed to find splash2 image!");
		}


		layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		layout.setVisibility(View.VISIBLE);

		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		imgView = new ImageView(this);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgView.setImageResource(backgroundId);
		imgView.setVisibility(View.VISIBLE);

		// Must come before the checkPermission call below, or the two methods would call each
		// other without end.
		m_isHelpImageShow = true;

		checkPermission();

		layout.addView(imgView, lp);
		addContentView(layout, lp);

		Log.d("MainActivity", "initView - done!");
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Only a resume that follows launchAndroidPermissionSetting checks again; the flag is
        // cleared first so later resumes don't.
        if (m_isLaunchAndroidPermissionSetting) {

        	m_isLaunchAndroidPermissionSetting = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	checkPermission();
			}
        }
	}

	/**
	 * Example: with WRITE_EXTERNAL_STORAGE denied, renewList holds that one entry. The first pass
	 * shows initView, which calls back here, and the second pass opens the tips dialog. With
	 * nothing missing, the game launches.
	 */
	void checkPermission() {

		List<String> renewList = new ArrayList<String>();

		for (int i = 0; i < m_permissions.length; i++) {
			int _ret =  ContextCompat.checkSelfPermission(this, m_permissions[i]);

			if(_ret != PackageManager.PERMISSION_GRANTED) {
				renewList.add(m_permissions[i]);
			}
		}

		if (renewList.size() != 0) {
			if (!m_isHelpImageShow) {
				initView();
				return;
			}
			showTips(renewList);
		}
		else {
			Log.d(TAG, "all permission granted");
			launchGame();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode
			, String[] permissions
			, int[] grantResults) {

		Log.d(TAG, "onRequestPermissionsResult -> " + requestCode + "\nPermission: "
						+ Arrays.toString(permissions) + "->" + Arrays.toString(grantResults)
			);

    	// Starts true, so an empty grantResults array counts as all granted and launches the game.
    	boolean _allGranted = true;

		for(int r : grantResults) {
			if(r != PackageManager.PERMISSION_GRANTED) {
				_allGranted = false;
				break;
			}
		}

		if(_allGranted) {
			launchGame();
		}
		else {
			showPermissionDialog(permissions);
		}
	}
	
	/**
	 * The target class comes from this activity's manifest meta-data. Any failure, such as an
	 * absent meta-data bundle, is only logged, and this activity stays open.
	 */
	void launchGame() {

		Log.d(TAG, "launch game");

		try {
			ActivityInfo ai = getPackageManager()
					.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

			String className = ai.metaData.getString("next_intent_uri");

			Log.d(TAG, "try launch: " + className);

			Intent intent = new Intent();

			intent.setClassName(m_activity, className);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);

			// Reached only after startActivity succeeds, so the checker leaves the back stack only
			// once the game is started.
			finish();
		} catch (Exception e) {
			Log.e(TAG, "launchGame failed: " + e.getMessage());
		}
	}
	
	void launchAndroidPermissionSetting() {
		Log.d(TAG,"launch android permission setting");
        m_isLaunchAndroidPermissionSetting = true;
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(),null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			|  Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Returns 0 when the named resource does not exist, and getString(0) then throws
	 * Resources.NotFoundException, so every name used below must exist.
	 */
	int getResId(String defType, String name) {
		return getResources().getIdentifier(name
			, defType, getPackageName());
	}

    /**
     * The dialog can't be cancelled, so its one button is the way out; it requests exactly the
     * missing permissions with request code 0, and the answer arrives in
     * onRequestPermissionsResult.
     */
    void showTips(final List<String> renewList) {

    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
				ActivityCompat.requestPermissions(
					      m_activity
					    , renewList.toArray(new String[0])
					    , 0);
	        }
	    };

		String sTitle = getString(
							getResId("string", "pchecker_permission_deny_title")
							);

		String sMsg = getString(
							getResId("string", "pchecker_permission_deny_write_external")
							);

		String sBtn = getString(
							getResId("string", "pchecker_confirm")
							);

		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(sTitle)
		.setMessage(sMsg)
		.setPositiveButton(sBtn, listener)
		.setCancelable(false)
		.create();

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
    }

    void showPermissionDialog(final String[] permissions) {

    	Log.d(TAG,	"showPermissionDialog");

    	boolean _shouldShowPermissionRationale = false;

    	// True if any permission may still be asked for in-app; false when each was denied with
    	// further requests blocked, which is why that branch offers the settings screen instead.
    	for (String p : permissions) {
    		_shouldShowPermissionRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, p);
    	}

        Log.d(TAG, "shouldShowPermissionRationale = " + _shouldShowPermissionRationale);

        String sTitle = getString(
					getResId("string", "pchecker_tips_title")
					);

        Log.d(TAG, "title=" + sTitle);

        String sMsg = getString(
					getResId("string", "pchecker_tips_open_settings")
					);

        Log.d(TAG, "msg=" + sMsg);

        String sNegBtn = getString(
						getResId("string", "pchecker_cancel")
						);

        Log.d(TAG, "negbtn=" + sNegBtn);

        DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				launchGame();
			}
		};

        DialogInterface.OnClickListener posListener	= null;

        String sPosBtn = null;

        // Rationale case: the button re-requests the same permissions with code 0, looping back
        // through onRequestPermissionsResult.
        if(_shouldShowPermissionRationale) {

			sTitle = getString(
					getResId("string", "pchecker_resetting")
					);

            posListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
					ActivityCompat.requestPermissions(
							m_activity
							, permissions
							, 0);
                }
            };


            sMsg = m_activity.getString(
            		getResId("string", "pchecker_permission_deny_write_external")
            		);

			sPosBtn = m_activity.getString(
					getResId("string", "pchecker_confirm"));

			Log.d(TAG, "posbtn=" + sPosBtn);
		}
	 	else {

            // No-rationale case: the button opens this app's system settings page, and onResume
            // checks again on return.
            posListener = new DialogInterface.OnClickListener() {

		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            launchAndroidPermissionSetting();
		        }
		    };

            sPosBtn = m_activity.getString(
					getResId("string", "pchecker_app_setting")
					);

			Log.d(TAG, "posbtn=" + sPosBtn);
		}

       AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this
				, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		dialogBuilder.setTitle(sTitle);
		dialogBuilder.setMessage(sMsg);
		dialogBuilder.setPositiveButton(sPosBtn, posListener);
		// Only the positive button is set and cancelling is disabled, so the user can leave only
		// through that button.
		dialogBuilder.setCancelable(false);

		AlertDialog dialog	= dialogBuilder.create();

		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
    }
}
