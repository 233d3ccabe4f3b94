/*
 * Yes/no dialog that keeps its title, message and button labels in fields and copies them into the
 * common_dialog layout once, when the dialog is first created. Callers must set text and listeners
 * before the first show. initView finds the views, initData copies the stored strings, and
 * initEvent wires the buttons to the stored callbacks. Those callbacks are read at click time, so
 * they can be replaced later.
 */
package com.gartatix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    private TextView titleTV;
    private TextView message;
    private Button yes, no;

    private String titleStr;
    private CharSequence messageStr;
    private String yesStr, noStr;

    private messageOnclickListener messageOnclickListener;

    /**
     * A null label keeps the layout's own button text. The listener is stored even when null, and
     * then clicking No does nothing.
     */
    public void setNoOnclickListener(String str, CommonDialog.noButtonOnclickListener onNoOnclickListener) {
        if (str != null) {
            this.noStr = str;
        }
        this.noButtonOnclickListener = onNoOnclickListener;
    }

    /**
     * Follows the same rule as the No setter: null text keeps the layout label, and a null
     * listener makes Yes do nothing.
     */
    public void setYesOnclickListener(String str, CommonDialog.yesButtonOnclickListener onYesOnclickListener) {
        if (str != null) {
            this.yesStr = str;
        }
        this.yesButtonOnclickListener = onYesOnclickListener;
    }

    public void setMessageOnclickListener(CommonDialog.messageOnclickListener messageOnclickListener) {
        this.messageOnclickListener = messageOnclickListener;
    }

    private yesButtonOnclickListener yesButtonOnclickListener;
    private noButtonOnclickListener noButtonOnclickListener;

    public interface yesButtonOnclickListener {
        public void onYesClick();
    }

    public interface noButtonOnclickListener {
        public void onNoClick();
    }

    public interface messageOnclickListener {
        public void messageClick(String url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        // Keeps the dialog open on taps outside it, so it closes through the button callbacks or
        // the back key.
        setCanceledOnTouchOutside(false); // 设为true点击外部退出
        // The views must be found first, because initData and initEvent use them directly.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        // LinkMovementMethod lets ClickableSpan ranges in the message receive taps; without it the
        // link text is drawn but does nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        if (messageStr != null) {
            message.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesButtonOnclickListener != null) {
                    yesButtonOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noButtonOnclickListener != null) {
                    noButtonOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Takes String arguments alongside Dialog's own title setters and only stores the value, which
     * reaches the view in initData, so calling it after creation changes nothing on screen.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(CharSequence message) {
        messageStr = message;
    }
}
