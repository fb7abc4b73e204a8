/*
 * Wraps one ProgressDialog created for the given context. Each show call sets the title, message,
 * indeterminate and cancelable flags on that same dialog, then shows it, and dismiss closes it.
 */
package com.talsato.zsb2c.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

	private ProgressDialog dialog;
	private Context mContext;

	public ProgressDialogUtil(Context context) {
		mContext = context;
		dialog = new ProgressDialog(mContext);
	}

	public void show(String title,String message,boolean indeterminate, boolean cancelable){
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * Same as above, but takes string resource ids resolved through the context's resources.
	 */
	public void show(int title,int message,boolean indeterminate, boolean cancelable){
		dialog.setTitle(mContext.getResources().getString(title));
		dialog.setMessage(mContext.getResources().getString(message));
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void dismiss(){
		dialog.dismiss();
	}
}
