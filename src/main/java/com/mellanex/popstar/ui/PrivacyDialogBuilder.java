/*
 * Builds and shows a consent dialog whose layout, style and view ids are looked up by name through
 * IdentifierGetter. The description text gets two clickable phrases that each launch a page
 * through ZplayLockyMoneyAdmitPrompt. The agree and disagree taps and the act of showing the
 * dialog are all reported to the optional callback.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class PrivacyDialogBuilder {
	private static final String TAG = "PrivacyDialogBuilder";
	private static final String data = "　　感谢您使用由示例互娱工作室运营的游戏。在您开始接受我们的服务前，请您务必审慎阅读、充分理解《隐私政策》和《服务协议》全部条款，以帮助您充分了解我们收集、使用、存储和共享个人信息的情况。\n"
			+ "　　我们的游戏会在复活、获取代币等场景中为您提供广告服务，为了给您提供更精确的广告推送，我们合作的第三方广告SDK会需要定位权限，游戏将以弹窗的形式向您请求权限，您可以选择授予或拒绝权限。授予或拒绝权限后，您可以随时在设置界面进行修改。\n"
			+ "　　此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护好您的个人信息所采用的安全技术。如您已详细阅读并同意，请点击下方按钮开始接受我们的服务。";
	
	private static boolean hasPrivacyDialogShowing;
	
	public static void showPrivacyDialog(final Activity mActivity, final ZplayPrivacyPolicyCallback callback) {
		final Dialog privacyDialog = new Dialog(mActivity, IdentifierGetter.getStyleIdentifier(mActivity, "zplayDialogWindow"));
		// Back presses and outside taps cannot close the dialog, so the agree handler's dismiss is
		// the only exit the shown code provides.
		privacyDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		
		View convertView = inflater.inflate(IdentifierGetter.getLayoutIdentifier(mActivity, "zplay_game_privacy_dialog"), null);
		
		TextView agreeText = convertView.findViewById(IdentifierGetter.getIdentifier(mActivity, "agree_tv", "id"));
		agreeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before notifying, so the dialog is already closing when the callback
				// runs.
				privacyDialog.dismiss();
				if (callback != null) callback.userAgreesToPrivacyPolicy();
			}
		});
		TextView disagreeText = convertView.findViewById(IdentifierGetter.getIdentifier(mActivity, "disagree_tv", "id"));
		disagreeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not dismiss, so the dialog stays up after a refusal until the user agrees.
				if (callback != null) callback.userDisagreesWithPrivacyPolicy();
			}
		});
		TextView contentText = convertView.findViewById(IdentifierGetter.getIdentifier(mActivity, "description", "id"));
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
		spannableStringBuilder.setSpan(new RelativeSizeSpan(1), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The phrase must occur in data. Otherwise indexOf returns -1, and setSpan throws on the
		// negative start.
		int fxIndex = data.indexOf("《服务协议》");
		ForegroundColorSpan lightBlueSpan = new ForegroundColorSpan(Color.parseColor("#0099CC"));
		spannableStringBuilder.setSpan(
				lightBlueSpan, 
				fxIndex, 
				fxIndex + "《服务协议》".length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(
				new ClickableSpan() {
					@Override
					public void onClick(View arg0) {
						ZplayLockyMoneyAdmitPrompt.launch(mActivity, "https://www.appmaker.example/termService.html");
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(Color.parseColor("#0099CC"));
						// ClickableSpan underlines by default; this keeps only the blue colour.
						ds.setUnderlineText(false);
					}

				}, 
				fxIndex, 
				fxIndex + "《服务协议》".length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		fxIndex = data.indexOf("《隐私政策》");
		// Reapplying the same lightBlueSpan object moves it to this range. The service-agreement
		// phrase keeps its blue only through its ClickableSpan's updateDrawState.
		spannableStringBuilder.setSpan(
				lightBlueSpan, 
				fxIndex, 
				fxIndex + "《隐私政策》".length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(
				new ClickableSpan() {
					@Override
					public void onClick(View arg0) {
						ZplayLockyMoneyAdmitPrompt.launch(mActivity, "https://www.appmaker.example/privacyPolicy.html");
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(Color.parseColor("#0099CC"));
						ds.setUnderlineText(false);
					}

				}, 
				fxIndex, 
				fxIndex + "《隐私政策》".length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
		// handlers.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setText(spannableStringBuilder);
		
		privacyDialog.setContentView(convertView);
		privacyDialog.show();
		// Fires right after show(), whatever the user goes on to choose.
		if (callback != null) callback.privacyPolicyShown();
	}
}
