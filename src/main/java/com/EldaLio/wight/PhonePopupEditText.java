/*
 * Phone number input box that lists strings saved under "key_saveUsers_of_phone" and clears them
 * with ClearPhoneListener; the static accessors let other classes in the package read that list
 * and rebuild the popup.
 */
package com.EldaLio.wight;

import android.content.Context;

import java.util.List;

/**
 * 手机号输入框，点击时列出保存的手机号
 */
public class PhonePopupEditText extends SavedListEditText {

    public PhonePopupEditText(Context context) {
        super(context, "key_saveUsers_of_phone");
    }

    @Override
    OnClickListener clearListener() {
        return new ClearPhoneListener(this, getContext());
    }

    /** 保存的手机号列表 */
    static List<String> getSavedList(PhonePopupEditText view) {
        // Returns the view's own list object, so a caller that removes entries changes what the
        // next popup shows.
        return view.list;
    }

    /** 刷新弹出的列表 */
    static void refreshPopup(PhonePopupEditText view) {
        view.refresh();
    }
}
