/*
 * Centered, full-width dialog for entering a category name and choosing a palette color. Callers
 * reset its contents before each show: the color through selectRandomColor, or selectDefaultColor
 * followed by selectColor, the text through setNameAndFocus, and the heading through setTitle.
 * Confirm requires a non-empty trimmed name and then fires the CommitListener. That listener reads
 * getName and getColorHex, plus the category, count and position stored by setCategory when the
 * dialog is used for editing.
 */
package com.obreria.wuji.view.category;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.DiaryCategory;

import java.util.Random;

import app.list.HeaderFooterAdapter;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.KeyboardUtils;
import util.ToastUtils;

public class CategoryDialog extends Dialog implements
        View.OnClickListener, HeaderFooterAdapter.OnItemClickListener {

    public interface CommitListener {
        void onCommit();
    }

    private EditText nameEdit;
    private CategoryColorAdapter colorAdapter;
    private RecyclerView recyclerView;
    /**
     * May hold the hex with or without '#'. getColorHex strips it either way. selectDefaultColor
     * runs in initViews, so this field is never null after construction.
     */
    private String selectedColor;

    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private final Context context;

    private CommitListener commitListener;
    /**
     * Stored only so the edit commit can pass them back unchanged through the getters; the dialog
     * itself does not read them.
     */
    private DiaryCategory category;
    private int diaryCount;
    private int position;

    private TextView countView;

    public CategoryDialog(Context context) {
        super(context, R.style.SlideDialog);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setGravity(Gravity.CENTER);
            // The padding is cleared and the background made transparent so the layout's own card
            // spans the full window width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.dialog_category);
        initViews();
    }

    private void initViews() {
        countView = findViewById(R.id.tv_count);
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        nameEdit = findViewById(R.id.edit_name);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new CategoryColorAdapter(context);
        recyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Shows the current length against 8; for example, three characters read "3/8".
                // The watcher only displays the count and does not limit input.
                countView.setText(String.format("%s/8", length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectDefaultColor();
    }

    private void moveCursorToEnd() {
        if (nameEdit == null) {
            return;
        }
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        colorAdapter.setState(position);
        // Keeps the chosen string in sync with the highlighted item, so getColorHex returns
        // whatever was tapped last.
        selectedColor = colorAdapter.getItem(position);
    }

    public void selectDefaultColor() {
        // Stored without '#', unlike palette entries, but getColorHex yields "49BAF2" either way.
        selectedColor = "49BAF2";
        colorAdapter.setState(0);
    }

    public void selectRandomColor() {
        Random random = new Random();
        // nextInt returns 0 to count-1, so the index always lies within the palette. This reset
        // also clears the name field.
        int selected = random.nextInt(colorAdapter.getDataCount());
        colorAdapter.setState(selected);
        selectedColor = colorAdapter.getItem(selected);
        recyclerView.scrollToPosition(selected);
        nameEdit.setText("");
    }

    public void selectColor(String colorHex) {
        // The '#' is added so the value matches palette entries. indexOf is case-sensitive, so
        // "49baf2" or any hex outside the palette gives -1, and no item is checked.
        selectedColor = "#" + colorHex;
        int selected = colorAdapter.getItems().indexOf(selectedColor);
        colorAdapter.setState(selected);
        recyclerView.scrollToPosition(selected);
    }

    void setCategory(DiaryCategory category, int diaryCount, int position) {
        this.category = category;
        this.diaryCount = diaryCount;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every button only closes the dialog.
        if (commitListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            // An empty or all-blank name shows a toast and returns before dismiss, so the dialog
            // stays open for correction. Cancel skips this branch and just dismisses.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtils.show(getContext(), "分类名不能为空");
                return;
            }
            commitListener.onCommit();
        }
        dismiss();
    }

    public void setNameAndFocus(String name) {
        nameEdit.setText(name);
        // The cursor move is posted 100 ms later so it acts on the text just set rather than
        // running in the same pass.
        nameEdit.postDelayed(this::moveCursorToEnd, 100);
    }


    @Override
    public void show() {
        super.show();
        // The keyboard request is posted 100 ms after show so it runs once the window and field
        // can take focus.
        nameEdit.postDelayed(this::showKeyboard, 100);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(nameEdit, 0);
    }

    DiaryCategory getCategory() {
        return category;
    }

    public String getColorHex() {
        return selectedColor.replace("#", "");
    }

    int getDiaryCount() {
        return diaryCount;
    }

    int getPosition() {
        return position;
    }

    public String getName() {
        return nameEdit.getText().toString().trim();
    }

    public void setCommitListener(CommitListener listener) {
        this.commitListener = listener;
    }

    void setTitle(String title) {
        titleView.setText(title);
    }
}
