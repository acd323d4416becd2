/*
 * Clears the remembered login accounts of one AccountPopupEditText when its view is clicked, in
 * SavedData storage and in the edit text's in-memory list.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.view.View;

import com.EldaLio.e.SavedData;

/**
 * 点击清空以前的登录帐号监听
 * 
 */
class ClearAccountListener implements View.OnClickListener {

	final AccountPopupEditText editText;
	final Context context;

	ClearAccountListener(AccountPopupEditText editText, Context context) {
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// A null or empty list skips every step, so there is no storage write and no popup
		// refresh.
		if (AccountPopupEditText.getSavedList(editText) != null
				&& AccountPopupEditText.getSavedList(editText).size() > 0) {
			SavedData.remove(context, "key_saveUsers");

			AccountPopupEditText.getSavedList(editText).clear();

			AccountPopupEditText.refreshPopup(editText);
		}
	}
}
