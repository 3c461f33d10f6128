/*
 * CommonDialog button listener whose confirm and cancel handlers are both empty, so pressing
 * either button does nothing through this listener. The stored manager is never read.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.view.View;

import com.drarinor.violation.mini.manage.widget.CommonDialog;

/**
 * 不做任何处理的对话框按钮监听器。
 */
class NoopActionListener implements CommonDialog.ButtonListener {
    final AlertDialogManager manager;
    
    NoopActionListener(AlertDialogManager manager) {
    	this.manager = manager;
    }
    
	@Override
	public void onConfirm(View v) {
		
	}

	@Override
	public void onCancel(View v) {
		
	}

}
