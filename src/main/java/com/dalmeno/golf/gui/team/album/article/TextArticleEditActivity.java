/*
 * Edits one block of text capped at MAX_COUNT characters, shows how many characters remain, and
 * returns the text with the caller's itemIndex. The TextWatcher callbacks keep the counter current
 * and cut off any excess, and the done action refuses empty text.
 */
package com.dalmeno.golf.gui.team.album.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_edit_text_article)
public class TextArticleEditActivity extends BasicActivity implements TextWatcher {
    /**
     * Hard limit, enforced in afterTextChanged by deleting any characters beyond it.
     */
    private static final int MAX_COUNT = 500;
    @InjectView
    private EditText et_edit_info;
    @InjectView
    private TextView tv_left_count;
    private int itemIndex;
    private String defaultText;

    public static void start(Activity activity, int req, int itemIndex, String defualtText) {
        Intent intent = new Intent(activity, TextArticleEditActivity.class);
        intent.putExtra("itemIndex", itemIndex);
        intent.putExtra("defaultText", defualtText);
        activity.startActivityForResult(intent, req);
    }

    public static String getData(Intent intent) {
        return intent.getStringExtra("data");
    }

    public static int getItemIndex(Intent intent) {
        return intent.getIntExtra("itemIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the launch intent; defaultText comes back null when it
        // was empty at save time, because onSaveInstanceState skips it.
        if (savedInstanceState != null) {
            itemIndex = savedInstanceState.getInt("itemIndex");
            defaultText = savedInstanceState.getString("defaultText");
        } else {
            itemIndex = getIntent().getIntExtra("itemIndex", 0);
            defaultText = getIntent().getStringExtra("defaultText");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("itemIndex", itemIndex);
        if (!TextUtils.isEmpty(defaultText)) {
            outState.putString("defaultText", defaultText);
        }
    }

    @InjectInit
    void init() {
        initTitle("编辑文字");
        initRight("完成");
        // Starts at the full limit; the listener is attached before setText, so loading the
        // default text runs afterTextChanged and corrects the count, e.g. a 120-character default
        // leaves 380.
        tv_left_count.setText(MAX_COUNT + "");
        et_edit_info.addTextChangedListener(this);

        et_edit_info.setText(defaultText);
    }

    /**
     * Empty text shows a toast and keeps the screen open; otherwise the text and itemIndex are
     * returned on the launch intent.
     */
    void click(View v) {
        String text = et_edit_info.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = getIntent();
        intent.putExtra("data", text);
        intent.putExtra("itemIndex", itemIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: pasting up to 520 characters gives -20, which is clamped to 0, and characters
        // 500 to 519 are deleted; that delete runs this watcher again with length 500, which also
        // shows 0.
        int i = MAX_COUNT - s.length();
        if (i < 0) {
            i = 0;
            s.delete(MAX_COUNT, s.length());
        }

        tv_left_count.setText(i + "");
    }

}
