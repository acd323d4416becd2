/*
 * Account input box that lists strings saved under "key_saveUsers" and clears them with
 * ClearAccountListener; the static accessors let other classes in the package read that list and
 * rebuild the popup.
 */
package com.EldaLio.wight;

import android.content.Context;

import java.util.List;

/**
 * 帐号输入框，点击时列出保存的帐号
 */
public class AccountPopupEditText extends SavedListEditText {

    public AccountPopupEditText(Context context) {
        super(context, "key_saveUsers");
    }

    @Override
    OnClickListener clearListener() {
        return new ClearAccountListener(this, getContext());
    }

    /** 保存的帐号列表 */
    static List<String> getSavedList(AccountPopupEditText view) {
        // Returns the view's own list object, so a caller that removes entries changes what the
        // next popup shows.
        return view.list;
    }

    /** 刷新弹出的列表 */
    static void refreshPopup(AccountPopupEditText view) {
        view.refresh();
    }
}
