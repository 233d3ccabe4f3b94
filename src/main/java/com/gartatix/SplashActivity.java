/*
 * Gates entry to the app on a stored privacy-consent flag. If the flag is set, MainActivity starts
 * at once and the splash finishes; otherwise a consent dialog is built and shown. Agreeing saves
 * the flag and continues to MainActivity, while declining finishes the activity. A second dialog
 * is built alongside it, and its buttons either reopen the consent dialog or finish.
 */
package com.gartatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class SplashActivity extends Activity {

    protected ImageView img;
    private CommonDialog privacyDialog;
    private CommonDialog secondDialog;
    private SharedPreferences.Editor editor;
    /**
     * These two addresses open in PrivacyWebViewActivity when the matching link span in the
     * consent text is tapped.
     */
    private String userRegisterPolicyUrl = "https://app.example/pages/user/userAgreement/index";
    private String privacyPolicyUrl = "https://app.example/pages/user/userPrivacy/index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the window is set up.
        setTheme(R.style.AppTheme);
        super.onCreate(null);
        checkIfAgreePrivacy();
    }

    private void checkIfAgreePrivacy() {
        // getPreferences uses a file private to this activity, so the key written in onYesClick is
        // read back here on the next launch; a missing key counts as not agreed.
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        boolean ifAgreePrivacy = sharedPref.getBoolean("ifAgreePrivacy", false);
        if (!ifAgreePrivacy) {
            initPrivacyDialog();
            initSecondDialog();
            privacyDialog.show();
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initPrivacyDialog() {
        privacyDialog = new CommonDialog(this);
        privacyDialog.setContentView(R.layout.common_dialog);
        privacyDialog.setYesOnclickListener("同意并继续", new CommonDialog.yesButtonOnclickListener() {
            @Override
            public void onYesClick() {
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                editor = sharedPref.edit();
                editor.putBoolean("ifAgreePrivacy", true);
                // commit writes synchronously, so the flag is stored before MainActivity starts
                // and the splash finishes.
                editor.commit();
                privacyDialog.dismiss();

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        privacyDialog.setNoOnclickListener("不同意", new CommonDialog.noButtonOnclickListener() {
            @Override
            public void onNoClick() {
                // Declining saves nothing, so the consent dialog appears again on the next launch.
                finish();
            }
        });
        privacyDialog.setMessageOnclickListener(new CommonDialog.messageOnclickListener() {
            @Override
            public void messageClick(String url) {
                // Null or empty URLs are ignored; any other URL opens WebViewActivity with the
                // address in the "url" extra.
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        privacyDialog.setTitle("服务协议和隐私协议");

        SpannableStringBuilder content = new SpannableStringBuilder();

        // The span offsets below are fixed character indices into this text. Range 20–26 covers
        // the first 《…》 title: the greeting line is 15 characters with its newline, then five more
        // characters come before the six-character bracketed title. Range 27–33 covers the second
        // title, after a one-character connector. Any edit before these ranges means moving every
        // offset.
        content.append("感谢您使用一起丸陪练APP!\n" +
                "请仔细阅读《服务协议》和《隐私协议》" +
                "我们依据国家最新法规要求，更新了隐私政策，特此向您进行如下说明：\n" +
                "1、未经您的同意，我们不会获取您的个人信息，且不会向第三方透露您的个人信息；\n" +
                "2、为向您提供头像修改、图片上传功能，我们需要获取您的相册访问等敏感权限；\n" +
                "3、为向您提供即时聊天功能，我们需要使用您的设备信息相关权限，并收集和使用您的唯一设备识别码（APNS Token、设备序列号、AndroidID、OAID、GAID、IDFV、CID、MAC地址）、设备运行状态、设备信息、网络连接类型及状态、IP地址等信息；\n"
                +
                "若您已阅读并同意，请点击“同意并继续”开始接受我们的服务。\n");

        // 为特定文本设置 ClickableSpan
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startWebView(userRegisterPolicyUrl);
            }

            // 设置文本样式，如颜色
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the link underline and default link color, and the color is then
                // replaced with the app's green.
                ds.setColor(Color.parseColor("#17C78E"));
            }
        }, 20, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startWebView(privacyPolicyUrl);
            }

            // 设置文本样式，如颜色
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#17C78E"));
            }
        }, 27, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 为另一段文本设置加粗样式
        CharacterStyle boldSpan = new CharacterStyle() {
            @Override
            // 这里不需要实现任何内容，只需要CharacterStyle子类的实例
            public void updateDrawState(android.text.TextPaint tp) {
            }
        };
        // Bolds indices 182 up to 269 of the same text; like the link ranges, these numbers must
        // follow any text edit.
        content.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 182, 269,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        privacyDialog.setMessage(content);
        privacyDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
    }

    private void initSecondDialog() {
        secondDialog = new CommonDialog(this);
        secondDialog.setContentView(R.layout.common_dialog);
        secondDialog.setYesOnclickListener("查看协议", new CommonDialog.yesButtonOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog dismisses itself before reopening the consent dialog, so only one
                // dialog is on screen.
                secondDialog.dismiss();
                privacyDialog.show();
            }
        });
        secondDialog.setNoOnclickListener("退出应用", new CommonDialog.noButtonOnclickListener() {
            @Override
            public void onNoClick() {
                secondDialog.dismiss();
                // Finishing here leaves consent unrecorded, the same as declining in the consent
                // dialog.
                finish();
            }
        });
        secondDialog.setTitle("您需要同意本隐私政策才能继续使用APP");

        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("如你不同意本隐私协议，很遗憾我们将无法为您提供服务。");
        // The sentence is 26 characters long, so 0–26 greys all of it; the end offset must match
        // the text length if the text changes.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        secondDialog.setMessage(content);
        secondDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
    }

    /**
     * Link spans open PrivacyWebViewActivity, while the dialog's message listener uses
     * WebViewActivity; both pass the address in the "url" extra.
     */
    private void startWebView(String url) {
        // 点击事件处理，例如启动一个WebView
        Intent intent = new Intent(SplashActivity.this, PrivacyWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
