/*
 * Hosts the Unity player and bridges it to the GarsalixActionHelper screens and to activity
 * results. Each start*Screen call opens a helper screen with the game code and service id held in
 * static fields. Every outcome, whether it arrives through the static callback or through
 * onActivityResult, ends in OnResult, which hands the JSON to a Unity object and method that are
 * also held in static fields. onCreate registers the billing handler under key 0 of a static map,
 * keeps the screen on and asks for storage permissions.
 */
package com.ZallaVio.Aurora7;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.ZallaVio.tools.iabWrapper;
import com.lanrotra.garsalix.GarsalixActionCallback;
import com.lanrotra.garsalix.GarsalixActionHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unity host activity that forwards login/account screens to GarsalixActionHelper and routes their
 * results back into Unity by UnitySendMessage.
 */
public class ZallaVioActivity extends UnityPlayerActivity {
	/**
	 * Handler for a forwarded activity result; cbEvent returns true when it consumed the result,
	 * which stops onActivityResult from passing it on.
	 */
	public interface IEventNetResult
	{
		public boolean cbEvent(int requestCode, int resultCode, Intent data);
	}	
	
	/**
	 * Static, so registrations outlive any single activity instance. Keys are request codes, but
	 * onActivityResult only reads key 0, and it drops an entry under a non-zero key once a result
	 * with that code arrives.
	 */
	protected static Map<Integer, IEventNetResult> mMapNetResults = new TreeMap<Integer, IEventNetResult>();
	
	static String SAMPLE_CODE_NAME = "AURORALEGEND";
	static int SAMPLE_SERVICE_ID = 1010;
	static String RESULT_OBJECT = "#Daemon";
	static String RESULT_FUNC = "OnSDKCallback";
	/**
	 * Writes static fields, so the new values apply to every later screen start and every later
	 * OnResult, including results for a screen opened before this call.
	 */
	public void initParameter(String gameCode, int serviceId, String objectName, String callBackFuncName){
		SAMPLE_CODE_NAME = gameCode;
		SAMPLE_SERVICE_ID = serviceId;
		RESULT_OBJECT = objectName;
		RESULT_FUNC = callBackFuncName;
		Log.d("initParameter", SAMPLE_CODE_NAME + ":" + SAMPLE_SERVICE_ID);
		Log.d("setCallBackName", RESULT_OBJECT+"."+RESULT_FUNC);
	}
	
	/**
	 * Single static callback shared by every start*Screen call and by onActivityResult; each
	 * method forwards the JSON unchanged, so Unity must tell the result kinds apart from the JSON
	 * itself.
	 */
	private static GarsalixActionCallback garsalixActionCallback = new GarsalixActionCallback() {

		@Override
		public void onLoginResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onLoginResultReturned" );
			OnResult(resultJsonString);
		}

		@Override
		public void onLogoutResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onLogoutResultReturned" );
			OnResult(resultJsonString);
		}

		@Override
		public void onBindAccountResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onBindAccountResultReturned" );
			OnResult(resultJsonString);
		}

		@Override
		public void onNewsOfTodayResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onNewsOfTodayResultReturned" );
			OnResult(resultJsonString);
		}

		@Override
		public void onPromoOfTodayResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onPromoOfTodayResultReturned" );
			OnResult(resultJsonString);
		}

		@Override
		public void onReminderResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onReminderResultReturned" );
			OnResult(resultJsonString);
		}

		@Override
		public void onReservedResultReturned(String resultJsonString) {
			Log.d("GarsalixActionCallback",  "onReservedResultReturned" );
			OnResult(resultJsonString);
		}

		
	};
	
	/**
	 * Passes UnityPlayer.currentActivity rather than this as the host; the sibling methods below
	 * follow the same pattern with a different helper screen.
	 */
	public void startLoginScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "login");
		GarsalixActionHelper.startLoginScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }
	 
	public void startLogoutScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "logout");
		GarsalixActionHelper.startLogoutScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }
	 
	public void startBindAccountScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "bindAccount");
		GarsalixActionHelper.startBindAccountScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }
	 
	public void startNewsOfTodayScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "newOfToday");
		GarsalixActionHelper.startNewsOfTodayScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }
	 
	public void startPromoOfTodayScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "promoOfToday");
		GarsalixActionHelper.startPromoOfTodayScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }
	 
	public void startReminderScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "reminder");
		GarsalixActionHelper.startReminderScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }
	 
	public void startReservedScreen(boolean enableBackButton, boolean isDialog){
		Log.d("ZalbeToActivity", "reserved");
		GarsalixActionHelper.startReservedScreen(UnityPlayer.currentActivity, SAMPLE_CODE_NAME, SAMPLE_SERVICE_ID, enableBackButton, isDialog, garsalixActionCallback);
	 }

	/**
	 * Reads RESULT_OBJECT and RESULT_FUNC at delivery time; with the defaults the string goes to
	 * method OnSDKCallback on the Unity object #Daemon.
	 */
	static void OnResult(String resultJsonString){
		Log.d("OnResult", RESULT_OBJECT+"."+RESULT_FUNC + " : " + resultJsonString);
		UnityPlayer.UnitySendMessage(RESULT_OBJECT, RESULT_FUNC, resultJsonString);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ZallaVioActivity", "onCreate called!");
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Key 0 is the only key onActivityResult reads, so the billing wrapper sees every activity
		// result first, whatever its request code.
		registerOnActivityResultCBFunc(0,
				new IEventNetResult() {
					@Override
					public boolean cbEvent(int requestCode, int resultCode,
							Intent data)
					{
						return iabWrapper.HandleActivityResult(requestCode, resultCode, data);
					}
				});

		requestAppPermissions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		boolean ret = false;
		
		// Always key 0, not requestCode: the single registered handler is asked about every
		// result.
		IEventNetResult ie = mMapNetResults.get(0);
		
		if (ie != null) {
			try
			{
				// Exceptions from the handler are swallowed and treated as not handled, so the
				// result falls through to Garsalix.
				ret = ie.cbEvent(requestCode, resultCode, data);
			}
			catch(Exception e)
			{}
			
			// Example: a result with code 5 removes any entry under 5, while the key-0 handler
			// stays registered for the next result.
			if (requestCode != 0)
				mMapNetResults.remove(requestCode);
		}
		
		Log.d("com.ZallaVio.Aurora7.ZallaVioActivity", "onActivityResult called! requestCode: " 
			+ requestCode + "  ret:" + ret);
		// Order: billing handler first, then Garsalix, then the framework default, each only if the
		// earlier one did not consume the result.
		if(!ret){
			// A true return is taken as handled, with Garsalix reporting through
			// garsalixActionCallback; otherwise the framework default runs.
			if(!GarsalixActionHelper.onActivityResult(requestCode, resultCode, data, garsalixActionCallback))
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void registerOnActivityResultCBFunc(int requestCode, IEventNetResult iEventNetResult)
	{
		mMapNetResults.put(requestCode, iEventNetResult);
	}
	
	@Override
	protected void onResume() {
		Log.d("com.ZallaVio.Aurora7.ZallaVioActivity", "onResume");
		super.onResume();
	}
	
	/**
	 * Returns the default locale's language code, for example "en", read fresh on each call.
	 */
	public String GetLanguage() {		
		String language = Locale.getDefault().getLanguage();
		Log.d("com.ZallaVio.Aurora7.ZallaVioActivity", "GetLanguage: " + language);
		return language;
	}
	
	
	/**
	 * Returns only the country part of the default locale, such as "US", which can be empty when
	 * the locale has no country.
	 */
	public String GetLocale() {		
		String country = Locale.getDefault().getCountry();
		Log.d("com.ZallaVio.Aurora7.ZallaVioActivity", "GetCountry: " + country);
		return country;
	}

	/**
	 * On API 21 and above, if either storage permission is missing, both are requested together
	 * with request code 112; below 21 nothing is asked.
	 */
	private void requestAppPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (hasReadPermissions() && hasWritePermissions()) {
				return;
			}

			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 112);
		}
	}

	/**
	 * Any state other than PERMISSION_GRANTED counts as missing.
	 */
	private boolean hasReadPermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	private boolean hasWritePermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}
}
