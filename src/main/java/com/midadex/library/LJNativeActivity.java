/*
 * Connects an Android activity to the native library loaded as native-activity. Every lifecycle
 * callback, the menu key, menu choices, clicks, permission results, deep-link intents and
 * configuration changes are passed to a matching native method, after the platform's own handling
 * where super is called. The public methods request runtime permissions, post notifications, load
 * and show interstitial ads, edit a shared menu list, and hold or release wake and screen-on
 * state. The menu list mMainMenu and the handle mMenuHandler are shared state: the options menu
 * and the popup menu both read the list, and both return selections with the handle. Click
 * handlers find their native window by walking up the view parents to the first LDIALOG_PTR tag.
 */
package com.midadex.library;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.midadex.R;

import java.util.Enumeration;
import java.util.Vector;

public class LJNativeActivity extends LJActivityNonRestorable implements View.OnClickListener
{
	/**
	 * The wake lock is acquired and released by SetSuspendStandByDeny and SetSuspendStandByAllow,
	 * and destroyed in onDestroy.
	 */
	private LJWakeLock wakeLock = new LJWakeLock();

	/**
	 * Stays null until the first requestNewInterstitial call creates it through initInterstitial.
	 */
	public InterstitialAd mInterstitialAd;
	public boolean mInterstitialAdInitialized = false;

	/**
	 * Sent with every permission request; onRequestPermissionsResult ignores results that carry
	 * any other code.
	 */
	final int MY_PERMISSIONS_REQUEST_CODE = 1;
	/**
	 * Permission codes shared with native code; they map to RECORD_AUDIO, READ_EXTERNAL_STORAGE
	 * and WRITE_EXTERNAL_STORAGE in both directions.
	 */
	final int LPERMISSION_RECORD_AUDIO = 1;
	final int LPERMISSION_READ_STORAGE = 2;
	final int LPERMISSION_WRITE_STORAGE = 3;

	/**
	 * Status codes returned by the permission methods, and written into grantResults before they
	 * reach native code.
	 */
	final int LANDROIDPERMISSIONSTATUS_GRANTED = 1;
	final int LANDROIDPERMISSIONSTATUS_REJECTED = 2;
	final int LANDROIDPERMISSIONSTATUS_WAIT = 3;

	/**
	 * A single fixed id, so each showNotification call replaces the notification posted before it.
	 */
	final int NOTIFY_ID = 0;

	static {

		// Runs when the class loads, before any native method can be called.
		System.loadLibrary("native-activity");
	}

	/**
	 * Maps each code to a manifest permission. An unsupported code returns REJECTED at once and
	 * nothing is requested. If any permission is missing, the whole array is requested, including
	 * ones already held, and WAIT is returned; the answer comes later in
	 * onRequestPermissionsResult. Example: {1, 2} with audio held and read storage missing
	 * requests both and returns 3. An empty array skips the loop and returns GRANTED.
	 */
	public int requestPermissions(int[] arrayPermissions) {

		int iResult = LANDROIDPERMISSIONSTATUS_REJECTED;

		String[] permissionsArray = new String[arrayPermissions.length];

		boolean requestForPermission = false;

		for (int i = 0; i < arrayPermissions.length; i++) {
			switch (arrayPermissions[i]) {
				case LPERMISSION_RECORD_AUDIO:
					permissionsArray[i] = Manifest.permission.RECORD_AUDIO;
					break;
				case LPERMISSION_READ_STORAGE:
					permissionsArray[i] = Manifest.permission.READ_EXTERNAL_STORAGE;
					break;
				case LPERMISSION_WRITE_STORAGE:
					permissionsArray[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
					break;
				default:
					Log.e("NCH", " permission type is not supported.");
					return iResult;
			}

			int checkPermision = ActivityCompat.checkSelfPermission(this, permissionsArray[i]);
			if (checkPermision != PackageManager.PERMISSION_GRANTED) {
				requestForPermission = true;
			}
		}

		if (requestForPermission) {
			ActivityCompat.requestPermissions(this, permissionsArray, MY_PERMISSIONS_REQUEST_CODE);
			iResult = LANDROIDPERMISSIONSTATUS_WAIT;
		}
		else {
			iResult = LANDROIDPERMISSIONSTATUS_GRANTED;
		}

		return iResult;
	}

	/**
	 * Returns GRANTED if the permission is held. If it is not held and the system wants a
	 * rationale, a dialog is shown and WAIT is returned. Otherwise REJECTED is returned and
	 * nothing is requested, and the same happens for an unsupported code.
	 */
	public int CheckShowPermissionRationale(int iPermission, String szTitle, String szMessage) {

		int iResult = LANDROIDPERMISSIONSTATUS_REJECTED;

		String szPermission;

		switch (iPermission) {
			case LPERMISSION_RECORD_AUDIO:
				szPermission = Manifest.permission.RECORD_AUDIO;
				break;
			case LPERMISSION_READ_STORAGE:
				szPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
				break;
			case LPERMISSION_WRITE_STORAGE:
				szPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;
			default:
				Log.e("NCH", " permission type is not supported.");
				return iResult;
		}

		int checkPermisionResult = ActivityCompat.checkSelfPermission(this, szPermission);
		if (checkPermisionResult == PackageManager.PERMISSION_GRANTED) {
			iResult = LANDROIDPERMISSIONSTATUS_GRANTED;
		}
		else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, szPermission)) {

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				alertBuilder.setCancelable(true);
				alertBuilder.setTitle(szTitle);
				alertBuilder.setMessage(szMessage);
				final String permission = szPermission;
				// Only the yes button requests the permission; cancelling closes the dialog with
				// no callback and no native call.
				alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String[] permissionsArray = {permission};
						ActivityCompat.requestPermissions(LJNativeActivity.this, permissionsArray, MY_PERMISSIONS_REQUEST_CODE);
					}
				});

				AlertDialog alert = alertBuilder.create();
				alert.show();

				iResult = LANDROIDPERMISSIONSTATUS_WAIT;

			}
		}

		return iResult;
	}


	/**
	 * Turns permission names into codes and grant results into status codes, then passes both to
	 * native code. An unknown name returns without any native call. A cancelled request gives
	 * empty arrays, so native code gets a length of 0.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// if request is cancelled, the result arrays are empty.

		Log.e("NCH", "onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == MY_PERMISSIONS_REQUEST_CODE)
		{
			int[] permissionsInt = new int[permissions.length];
			for(int i = 0; i < permissions.length; ++i)
			{
				if(permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
				{
					permissionsInt[i] = LPERMISSION_READ_STORAGE;
				}
				else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					permissionsInt[i] = LPERMISSION_WRITE_STORAGE;
				}
				else if(permissions[i].equals(Manifest.permission.RECORD_AUDIO))
				{
					permissionsInt[i] = LPERMISSION_RECORD_AUDIO;
				}
				else
				{
					//Invalid
					Log.e("NCH",  "Invalid permission type: " + permissions[i]);
					return;
				}

				// Overwrites the platform's array in place: PERMISSION_GRANTED (0) becomes 1 and
				// PERMISSION_DENIED (-1) becomes 2, so {0, -1} becomes {1, 2}.
				grantResults[i] = (grantResults[i] == PackageManager.PERMISSION_GRANTED)? LANDROIDPERMISSIONSTATUS_GRANTED: LANDROIDPERMISSIONSTATUS_REJECTED ;

			}

			Log.e("NCH",  "calling nativeRequestPermissionsResult");

			nativeOnRequestPermissionsResult(permissionsInt, grantResults, permissionsInt.length);
		}
	}


	/**
	 * A tap reopens this activity. CLEAR_TOP with SINGLE_TOP sends the intent to the instance
	 * already running, through onNewIntent, instead of starting a new one. From Android O on,
	 * importance, vibration and lights belong to the channel; before O they are set on the
	 * builder.
	 */
	public void showNotification(String channelID, String channelName, String notificationTitle, String notificationContent, int appIcon) {

		Intent intent = new Intent(this, LJNativeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Notification.Builder notificationBuilder;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			int iNotificationImportance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel channel = notificationManager.getNotificationChannel(channelID);
			// A channel is set up only the first time its id is seen; an existing channel keeps
			// its own name, importance and vibration, and the arguments are ignored.
			if (channel == null) {
				channel = new NotificationChannel(channelID, channelName, iNotificationImportance);
				channel.enableVibration(true);
				channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				channel.enableLights(true);

				notificationManager.createNotificationChannel(channel);
			}

			notificationBuilder = new Notification.Builder(this, channelID)
				.setContentTitle(notificationTitle)
				.setContentText(notificationContent)
				.setSmallIcon(appIcon)
				.setSound(soundUri)
				.setContentIntent(pIntent)
				.setAutoCancel(true);
		}
		else {

			notificationBuilder = new Notification.Builder(this)
				.setContentTitle(notificationTitle)
				.setContentText(notificationContent)
				.setSmallIcon(appIcon)
				.setPriority(Notification.PRIORITY_HIGH)
				.setSound(soundUri)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
		}

		Notification notification = notificationBuilder.build();

		notificationManager.notify(NOTIFY_ID, notification);
	}


	/**
	 * The menu list, menu handle and handler are all set before nativeOnCreate, so addMenu and the
	 * menu callbacks have them from the first native call on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mAssetMgr = getAssets();

		mDefaultView = new LJAbsoluteLayout(this);
		
		mMainMenu = new Vector<LJMenuItem>();
		mMenuHandler = 0;
	
		setContentView(mDefaultView);
		mDefaultView.setFocusable(true);

		handler = new Handler();

		nativeOnCreate();
	}
	
	
	// so we can create a menu
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Releasing the menu key goes to native code and is consumed without calling super;
		// pressing it, like every other key, goes through the normal dispatch.
		boolean res = true;

		int keyCode = event.getKeyCode();
		int action = event.getAction();

		// check for menu button release
		if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_UP)
		{
			nativeOnMenuEvent();
		}
		else
		{
			res = super.dispatchKeyEvent(event);
		}
		    
		return res;
	}

	/**
	 * Runs only once per activity; later unit ids passed to requestNewInterstitial are ignored.
	 */
	private void initInterstitial(String adUnitId) {

		// Ad events for this interstitial go to LJNativeInterstitialAdListener.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(adUnitId);

		mInterstitialAd.setAdListener(new LJNativeInterstitialAdListener());
		mInterstitialAdInitialized = true;
	}

	/**
	 * Each call starts a new load with a single keyword, whatever its state; only the first call's
	 * adUnitId is used.
	 */
	public void requestNewInterstitial(String adUnitId, String adKeyword) {

		if (!mInterstitialAdInitialized)
			initInterstitial(adUnitId);

		// Create an ad request.
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addKeyword(adKeyword);
		AdRequest adRequest = builder.build();

		// Start loading the ad in the background.
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Needs requestNewInterstitial to have run first, because mInterstitialAd is created there.
	 */
	public void showInterstitialAd(){

		mInterstitialAd.show();
	}

	@Override
	protected void onNewIntent(Intent intent){

		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest one.
		setIntent(intent);
		String szDeepLink = null;
		String action = intent.getAction();
		// Only ACTION_VIEW intents pass their data string on; any other action sends null.
		if(Intent.ACTION_VIEW.equals(action))
			szDeepLink = intent.getDataString();
		nativeOnNewIntent(szDeepLink);
	}

	@Override
	public void onUserLeaveHint(){

		super.onUserLeaveHint();
		nativeOnUserLeaveHint();
	}

	/**
	 * Static fields set in onCreate, so any class sees the values of the most recently created
	 * instance.
	 */
	static public AssetManager mAssetMgr;
	static public View mDefaultView;

	/**
	 * Items are kept in insertion order, and only those with id > 0 are shown.
	 */
	private Vector<LJMenuItem> mMainMenu;
	private PopupWindow popup;
	/**
	 * An opaque handle passed back to native code with every menu choice; it is 0 until
	 * setMenuHandler is called.
	 */
	private int mMenuHandler;

	/**
	 * Created in onCreate on the main thread, and used to delay options-menu choices.
	 */
	private Handler handler;

	private String currentUser;

	@Override
	public void onStart(){

		super.onStart();
		nativeOnStart();
	}

	@Override
	protected void onStop(){

		super.onStop();
		nativeOnStop();
	}

	@Override
	protected void onPause(){

		super.onPause();
		nativeOnPause();
	}

	@Override
	protected void onResume(){

		super.onResume();
		nativeOnResume();
	}

	@Override
	protected void onRestart(){

		super.onRestart();
		nativeOnRestart();
	}

	@Override
	protected void onDestroy(){

		super.onDestroy();
		// Native code is told before the wake lock is destroyed.
		nativeOnDestroy();
		wakeLock.Destroy();
	}

	public native void nativeOnCreate();
	public native void nativeOnMenuEvent();
	public native void nativeOnActivityResult(int requestCode, int resultCode, Intent data);
	public native boolean nativeOnOptionsItemSelected(int handle, int command);
	public native void nativeOnClick(View v, int pControlItem, int controlId);
	public native void nativeOnClickControl(View v, int pControlItem, int controlId);
	public native void nativeOnNewIntent(String szDeepLink);
	public native void nativeOnUserLeaveHint();
	public native void nativeOnConfigurationChanged(Configuration newConfig);
	public native void nativeOnStart();
	public native void nativeOnStop();
	public native void nativeOnRestart();
	public native void nativeOnPause();
	public native void nativeOnResume();
	public native void nativeOnDestroy();
	public native boolean nativeOnBackPressed();
	public native void nativeOnRequestPermissionsResult(int[] permissions, int[] grantResults, int arrayLength);

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// wait for the next layout pass before notifying the native side
		mDefaultView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				nativeOnConfigurationChanged(newConfig);

				// The listener removes itself after one run, so each change makes one native call.
				// If several changes come before a layout, each adds its own listener, each
				// holding its own newConfig.
				mDefaultView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

		});

	}

	@Override
	public void onBackPressed() {

		// super is not called, so the system never closes the activity by itself. The native check
		// is posted to run after the current event, and the activity finishes only when it returns
		// true.
		Handler handler = new Handler();

		handler.post(new Runnable() {

			@Override
			public void run() {

				boolean result = nativeOnBackPressed();

				if (result)
					finish();
			}
		});
	}

	/**
	 * Only the first item with that id changes, and an unknown id changes nothing. Menus already
	 * on screen keep their state until onCreateOptionsMenu or showMenu builds them again.
	 */
	public void enableMenuItem(int id, boolean bEnabled) {

		Enumeration<LJMenuItem> e = mMainMenu.elements();
		while (e.hasMoreElements()) {
			LJMenuItem menuItem = e.nextElement();
			if (menuItem.id == id) {
				menuItem.enabled = bEnabled;
				break;
			}
		}
	}

	/**
	 * Each call builds a new popup from mMainMenu and replaces the popup field, which the item
	 * click handlers use to dismiss it.
	 */
	public void showMenu(Context context, View anchor){
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.popup_menu, null);
		
		ScrollView scrollLayout = v.findViewById(R.id.popup_layout);
		LinearLayout content = v.findViewById(R.id.popup_content);
		
		// create the popup window
        popup = new PopupWindow(scrollLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addMenu(context, content);
        
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // show the popup window
        popup.showAsDropDown(anchor);        
	}
	
	private void addMenu(Context context, LinearLayout content)
	{
		Enumeration<LJMenuItem> e = mMainMenu.elements();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margins are raw pixels (5 on the sides, 10 above and below), not dp.
		lp.setMargins(5, 10, 5, 10);
		
		while (e.hasMoreElements()){
		
			LJMenuItem menuItem = e.nextElement();
			if (menuItem.id > 0)
			{
				// create the menu item
				TextView textView = new TextView(context);
				textView.setLayoutParams(lp);
				textView.setId(menuItem.id);
				textView.setText(menuItem.text);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textView.setEnabled(menuItem.enabled);
				textView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						popup.dismiss();
						// Unlike onOptionsItemSelected, this choice goes to native code at once,
						// right after the popup is dismissed.
						nativeOnOptionsItemSelected(mMenuHandler, v.getId());	
					}
				});
				
				content.addView(textView);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		// Uses the same id > 0 filter as the popup menu; returning true lets the menu be shown.
		Enumeration<LJMenuItem> e = mMainMenu.elements();
		while (e.hasMoreElements()){
	
			LJMenuItem menuItem = e.nextElement();
			if (menuItem.id > 0)
			{
				MenuItem item = menu.add(Menu.NONE, menuItem.id, Menu.NONE, menuItem.text);
				item.setEnabled(menuItem.enabled);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		final int itemId = item.getItemId();

		Runnable task = new Runnable() {

			@Override
			public void run() {

				// mMenuHandler is read when the task runs, not when the item was chosen.
				nativeOnOptionsItemSelected(mMenuHandler, itemId);
			}
		};

		// Posting lets the framework finish handling the menu before native code runs.
		handler.post(task);

		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode, resultCode, data);
		nativeOnActivityResult(requestCode,  resultCode, data);
	}

	public void addMenu(int id, String text){

		// Duplicate ids are allowed; enableMenuItem only affects the first of them.
		LJMenuItem menuItem = new LJMenuItem(id, text);
		mMainMenu.add(menuItem);
	}
	
	public void clearMenu(){
		
		mMainMenu.clear();
	}
	
	public void setMenuHandler(int menuHandler){
		
		mMenuHandler = menuHandler;
	}
	
	/**
	 * The search starts at v's parent, not at v itself, and goes up while each parent is a View.
	 * The first LDIALOG_PTR tag found wins and must be an Integer; if there is none, the result is
	 * 0.
	 */
	public int getActiveWindow(View v){
		
		int pActiveWindow = 0;
		View parent = (View)v.getParent();
		
		while(parent != null){
	
			Object obj = parent.getTag(R.id.LDIALOG_PTR);
			
			if(obj != null){
				
				pActiveWindow = ((Integer)obj).intValue();
				break;
			}
			
			parent = parent.getParent() instanceof View ? (View)parent.getParent() : null;
		}
		
		return pActiveWindow;
	}
	
	public void onClickStandardButton(View v){

		int pActiveWindow = getActiveWindow(v);
		// A click with no window found is dropped.
		if(pActiveWindow != 0){
		
			nativeOnClick(v, pActiveWindow, v.getId());
		}
	}
	
	public void onClickControl(View v){

		int pActiveWindow = getActiveWindow(v);
		if(pActiveWindow != 0){
		
			// A tag must be a String holding a decimal integer, and it replaces the view id; a tag
			// of "42" sends 42.
			Object obj = v.getTag();
			int id = v.getId();
			if(obj != null){
				
				id = Integer.valueOf((String)obj);
				 
			}
			nativeOnClickControl(v, pActiveWindow, id);
		}
	}
	
	@Override
	public void onClick(View v){

		int pActiveWindow = getActiveWindow(v);
		if(pActiveWindow != 0){
		
			// Like onClickControl, except the result goes to nativeOnClick. onClickStandardButton
			// always sends the view id and ignores any tag.
			Object obj = v.getTag();
			int id = v.getId();
			if(obj != null){
				
				id = Integer.valueOf((String)obj);
			}
		
			nativeOnClick(v, pActiveWindow, id);
		}
	}

	String getCurrentUser() {
		return currentUser;
	}

	void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	//-------------------------------------------------------------------//
	public void SetSuspendStandByDeny()
	//-------------------------------------------------------------------//
	{
		// Pair this with SetSuspendStandByAllow; onDestroy also destroys the lock.
		wakeLock.Acquire(this);
	}

	//-------------------------------------------------------------------//
	public void SetSuspendStandByAllow()
	//-------------------------------------------------------------------//
	{
		wakeLock.Release();
	}

	//-------------------------------------------------------------------//
	public void SetDisplaySleepDeny()
	//-------------------------------------------------------------------//
	{
		// FLAG_KEEP_SCREEN_ON only applies while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	//-------------------------------------------------------------------//
	public void SetDisplaySleepAllow()
	//-------------------------------------------------------------------//
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
