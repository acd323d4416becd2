/*
 * Clears the remembered phone numbers of one PhonePopupEditText when its view is clicked, in
 * SavedData storage and in the edit text's in-memory list.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.view.View;

import com.EldaLio.e.SavedData;

/**
 * 点击清空之前的手机号
 * 
 */
class ClearPhoneListener implements View.OnClickListener {

	final PhonePopupEditText editText;
	final Context context;

	ClearPhoneListener(PhonePopupEditText editText, Context context) {
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// With a null or empty list nothing runs, so there is no storage write and no popup
		// refresh.
		if (PhonePopupEditText.getSavedList(editText) != null
				&& PhonePopupEditText.getSavedList(editText).size() > 0) {
			SavedData.remove(context, "key_saveUsers_of_phone");

			PhonePopupEditText.getSavedList(editText).clear();

			PhonePopupEditText.refreshPopup(editText);
		}
	}
}
