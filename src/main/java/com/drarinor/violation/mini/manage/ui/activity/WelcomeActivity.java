/*
 * Shows a swipeable introduction built from four drawables. initPager fills imageIds first,
 * because both the dot row and the fragment list are sized from it. It adds one non-clickable dot
 * and one WelcomeFragment per image, and only the last fragment is created with its flag set to
 * true. Page changes go to WelcomePageChangeListener, and WelcomePagerAdapter serves the fragments
 * by position.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseSupportActivity;
import com.drarinor.violation.mini.manage.ui.fragment.WelcomeFragment;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class WelcomeActivity extends BaseSupportActivity {

    private ViewPager viewPager;
    /**
     * The order of this list sets the page order; initDots and createFragments both read it.
     */
    private List<Integer> imageIds = new ArrayList<>();
    RadioGroup dotGroup;
    
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingInfo(this, getResources().getString(R.string.activity_welcome));
        this.setContentView(R.layout.activity_welcome);
        initViews();
        initPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        dotGroup = (RadioGroup) findViewById(R.id.rg_dot_welcome);
    }
    
    private void initPager(){
    	
        imageIds.add(R.drawable.img_welcome_activity_img1);
        imageIds.add(R.drawable.img_welcome_activity_img2);
        imageIds.add(R.drawable.img_welcome_activity_img3);
        imageIds.add(R.drawable.img_welcome_activity_img4);
    	
        initDots();
        
        WelcomePagerAdapter adapter = new WelcomePagerAdapter(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
    }
    
    private void initDots() {
		// 1dp in pixels. Dots are 10dp square with 9dp side margins.
		int dp1 = ScreenUtil.dpToPx(this, 1.0F);
		// Example: at 3 px per dp, each dot is 30 px square with 27 px left and right margins. One
		// LayoutParams object is reused for every dot.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(10 * dp1,
				10 * dp1);
		lp.setMargins(9 * dp1, 0, 9 * dp1, 0);
		
		for ( int i = 0; i < imageIds.size(); i ++) {
            RadioButton rb = new RadioButton(this);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setBackgroundResource(R.drawable.rb_seletor_common_dot);
            // Dot ids run from 0 to n-1 to match page positions, which lets check(0) select the
            // first dot.
            rb.setId(i);
            rb.setLayoutParams(lp);
            rb.setClickable(false);
            dotGroup.addView(rb);
        }
        
		dotGroup.check(0);
        // With one image or none, the indicator is hidden.
        if (imageIds.size() <= 1) {
        	dotGroup.setVisibility(View.GONE);
        } else {
        	dotGroup.setVisibility(View.VISIBLE);
        }
	}
    
    private List<WelcomeFragment> createFragments() {
        List<WelcomeFragment> fragments = new ArrayList<>();
        
        for (int i = 0; i < imageIds.size(); i++) {
        	// Example: with four images, pages 0 to 2 get false and page 3 gets true.
        	if (i < imageIds.size() - 1) {
        		fragments.add(WelcomeFragment.newInstance(imageIds.get(i), false));
        	} else {
        		fragments.add(WelcomeFragment.newInstance(imageIds.get(i), true));
        	}
        }
 
        return fragments;
    }

    /**
     * Serves fragments from the prebuilt list, so getCount always equals the number of images.
     */
    class WelcomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<WelcomeFragment> fragments;

        public WelcomePagerAdapter(android.support.v4.app.FragmentManager fm, List<WelcomeFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
