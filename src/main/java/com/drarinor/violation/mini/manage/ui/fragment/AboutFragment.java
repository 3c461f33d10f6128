/*
 * Shows the app's version, a tappable hotline number and, when the debug_enable string resource
 * allows it, a test note from an asset. The hotline view is kept in a field because
 * HotlineClickListener reads the number from its text.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseFragment;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.file.CacheDirectory;

public class AboutFragment extends BaseFragment {

	TextView hotlinePhone;
	/**
	 * Filled in by HotlineClickListener with the host activity just before dialing.
	 */
	Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setPageName(getResources().getString(R.string.fragment_about));
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, parent, false);
		((TextView) v.findViewById(R.id.text_version)).setText(SystemUtils
				.getVersionName(MainApplication.getInstance()));
		hotlinePhone=(TextView)v.findViewById(R.id.tv_hotlinePhone);
		hotlinePhone.setOnClickListener(new HotlineClickListener(this));

        // Boolean.valueOf yields true only for the text 'true' in any letter case; anything else
        // hides the note.
        boolean debugEnable = Boolean.valueOf(MainApplication.getString2(R.string.debug_enable));
        View layoutTestNote = v.findViewById(R.id.ll_about_test_note);
        if (debugEnable) {
            layoutTestNote.setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.tv_test_note)).setText(CacheDirectory.readAssetText("test_note.txt"));
        } else {
            layoutTestNote.setVisibility(View.GONE);
        }
		return v;
	}
}
