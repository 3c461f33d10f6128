/*
 * Public subclass of BaseActivity that declares nothing of its own.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.base.BaseActivity;

public class ManagedBaseActivity extends BaseActivity {
}
