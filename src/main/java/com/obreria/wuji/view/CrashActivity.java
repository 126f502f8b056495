/*
 * Shows a caught exception on its own screen. startWithError packs the Throwable into the launch
 * intent, and initView reads it back and writes its message, localized message and stack traces
 * into the single bound text view. initData paints the root view white.
 */
package com.obreria.wuji.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashActivity extends BaseActivity {

    /**
     * 启动并展示异常错误信息
     */
    public static void startWithError(Context context, Throwable error) {
        // A null error is dropped and nothing is launched, so initView below always has an
        // exception to show.
        if (error == null)
            return;
        Intent intent = new Intent(context, CrashActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application, start this screen;
        // CLEAR_TOP drops activities above an existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", error);
        context.startActivity(intent);
    }

    @BindView(R.id.crash_text_info)
    TextView mTextCrash;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        Throwable error = (Throwable) getIntent().getSerializableExtra("message");
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        error.printStackTrace(writer);
        Throwable cause = error.getCause();
        // Walks the cause chain so that each nested cause's trace is appended after the top
        // exception's trace.
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }
        writer.close();
        String errorMsg = stackTrace.toString();
        // A null message from getMessage or getLocalizedMessage is concatenated as the text
        // "null".
        mTextCrash.setText(error.getMessage() + "\n\n" + error.getLocalizedMessage() + "\n\n" + errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crash;
    }


    @Override
    protected void initData() {
        mRootView.setBackgroundColor(Color.WHITE);
    }
}
