/*
 * Runs the launch sequence before the ad screen: show a static splash, ask for privacy consent
 * once, check runtime permissions, then hand over to SplashAD. onCheckPermissionBefore draws the
 * splash and schedules afterShowSplash after 2000 ms. afterShowSplash shows the privacy dialog
 * unless the stored PrivatePolicyIsPop flag is set. startCheckPermissions then calls goNext
 * directly below API 23, or defers to CheckAppPermission. The permission callbacks lead to goNext,
 * which starts SplashAD and finishes this activity.
 */
package com.mellanex.popstar.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mellanex.popstar.mobAd.SplashAD;
import com.mellanex.popstar.z4399.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameSplashActivity extends PermissionCheckerActivity {

	//此处填写游戏所需申请的权限
	@Override
	public String[] getAppPermissions() {
		// The same four permissions as getAppNecessaryPermissions, so every requested permission
		// is also treated as required.
		String[] necessaryPermission = new String[]{
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION
		};
		return necessaryPermission;
	}

	//此处填写游戏需要的必要权限 若有权限被玩家拒绝可根据此方法的返回值来进行判断
	@Override
	public String[] getAppNecessaryPermissions() {
		// onCheckPermissionFinished turns this array into a set, so order and duplicates here do
		// not matter.
		String[] necessaryPermission = new String[]{
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION
		};
		// TODO 此处手动游戏所需要的权限 注意：争取最小原则
		return necessaryPermission;
	}

	@Override
	public boolean onCheckPermissionBefore() {
		// TODO 游戏配置启动图 可在此添加跳转广告，但写广告逻辑时，需要考虑到隐私弹窗没有显示的情况
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);     //设置该界面为全屏状态
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}
		setContentView(R.layout.zplay_game_splash);   //设置启动画面layout
		// The Handler is created on the thread running this callback. The 2000 ms delay keeps the
		// splash layout on screen before the consent and permission steps begin.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the activity is already finishing within those two seconds, the consent and
				// permission flow is skipped.
				if (!isFinishing()) {
					afterShowSplash();
				}
			}
		}, 2000);
		return false;
	}

	private void afterShowSplash() {
		// The flag defaults to false, so a first launch, or one after the app data is cleared,
		// shows the dialog.
		if(getPrivatePolicyIsPop() == false){
			// 如果未弹出过就弹出
			PrivacyDialogBuilder.showPrivacyDialog(this, new ZplayPrivacyPolicyCallback() { // 弹出隐私政策框
				@Override
				public void userAgreesToPrivacyPolicy() {
					// The flag is saved only on agreement, so declining leaves it false and the
					// dialog appears again on the next launch.
					setPrivatePolicyIsPop(true);
					startCheckPermissions();
				}

				@Override
				public void userDisagreesWithPrivacyPolicy() {
					runOnUiThread(new Runnable() {
						public void run() {
							GameSplashActivity.this.finish();
							// Finishing alone would leave the process running; killing it ends the
							// app when consent is refused.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
				}

				@Override
				public void privacyPolicyShown() {

				}
			});
		}else{
			// 如果弹出过直接继续
			startCheckPermissions();
		}
	}
	private void startCheckPermissions() {
		// Below API 23, permissions are granted at install, so there is nothing to request and the
		// flow goes straight on.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			goNext(false);
		}else{
			CheckAppPermission();
		}
	}

	@Override
	public void goNext(boolean waitAdLoadFinish) {
		// TODO 权限检查结束逻辑写此处，注意此函数不要嵌套异步函数
		startActivity(new Intent(this, SplashAD.class));
    	// Finishing removes this splash from the back stack, so pressing back on the next screen
    	// does not return here.
    	this.finish();
	}

	@Override
	public void onCheckPermissionFinished(List<String> notReqPermissions) {
		super.onCheckPermissionFinished(notReqPermissions);

		// goNext runs only when notReqPermissions holds every necessary permission. For example,
		// with all four listed it proceeds, but with only three of them this method does nothing
		// further.
		Set<String> appNecessaryPermissions = new HashSet<>(Arrays.asList((getAppNecessaryPermissions())));
		if(notReqPermissions.containsAll(appNecessaryPermissions)){
			goNext(false);
		}
	}

	@Override
	public void onRequestPermissionsFinished(List<String> permissions, Map<String, Boolean> permissionResult) {
		super.onRequestPermissionsFinished(permissions, permissionResult);
		// TODO 若需要调整权限申请通过的情况，可修改以下代码
		// Continues whatever the user granted or denied.
		goNext(false);
	}
	public void setPrivatePolicyIsPop(boolean value){
		SharedPreferences privatePolicy = getSharedPreferences("PrivatePolicy", MODE_PRIVATE);
		SharedPreferences.Editor editor = privatePolicy.edit();
		editor.putBoolean("PrivatePolicyIsPop", value);
		// commit writes synchronously, so the flag is stored before startCheckPermissions runs.
		editor.commit();
	}
	public boolean getPrivatePolicyIsPop(){
		SharedPreferences privatePolicy = getSharedPreferences("PrivatePolicy", MODE_PRIVATE);
		return privatePolicy.getBoolean("PrivatePolicyIsPop",false);
	}
}
