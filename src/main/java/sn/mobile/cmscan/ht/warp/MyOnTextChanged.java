/*
 * Gives TextWatcher empty beforeTextChanged and afterTextChanged bodies and redeclares
 * onTextChanged abstract, so each concrete subclass must implement it.
 */
package sn.mobile.cmscan.ht.warp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose callers override only onTextChanged.
 */
public abstract class MyOnTextChanged implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public abstract void onTextChanged(CharSequence s, int start, int before, int count);

	@Override
	public void afterTextChanged(Editable s) {

	}
}
