/*
 * An EditText that, when clicked, drops down a white popup listing strings loaded from SavedData
 * under a key the subclass passes in. Picking a row copies that string into the box and closes the
 * popup, while the extra last row runs the subclass's clearListener. The list is read once in the
 * constructor and shared with subclasses, and refresh rebuilds the popup after that list changes.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EldaLio.e.SavedData;

import java.util.List;

/**
 * 带保存记录的输入框：点击时在下方弹出保存的记录，点一项填入输入框，最后一行清空记录
 */
abstract class SavedListEditText extends EditText {

    /**
     * Loaded once at construction; later changes are seen only through this same object, not by
     * reading SavedData again.
     */
    final List<String> list;
    /**
     * Null until the first showList; each showList replaces it, so row listeners and refresh act
     * on the newest popup.
     */
    PopupWindow popup;

    SavedListEditText(Context context, String key) {
        super(context);
        list = SavedData.getList(context, key);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    /** 清空记录的监听 */
    abstract OnClickListener clearListener();

    void showList() {
        // With nothing saved no popup opens, which is also how refresh closes the popup once the
        // list has been emptied.
        if (list.isEmpty()) {
            return;
        }
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        for (final String item : list) {
            row(box, item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setText(item);
                    // Puts the cursor after the inserted text; for example, after picking an
                    // 11-character number the cursor sits at index 11.
                    setSelection(item.length());
                    popup.dismiss();
                }
            });
        }
        row(box, "清空记录").setOnClickListener(clearListener());
        // The popup takes the box's current width and grows to fit its rows.
        popup = new PopupWindow(box, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(this);
    }

    /** 列表变化后刷新弹出框，列表为空时关闭 */
    void refresh() {
        // Only a visible popup is rebuilt; a hidden one is left alone because the next click
        // builds from the list anyway.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            showList();
        }
    }

    private TextView row(LinearLayout box, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        // These padding values are in pixels.
        view.setPadding(20, 16, 20, 16);
        box.addView(view);
        return view;
    }
}
