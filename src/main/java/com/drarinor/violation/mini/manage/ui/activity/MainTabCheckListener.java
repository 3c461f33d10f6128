/*
 * Maps the checked button in MainActivity's nested radio group to switchTab with a tab index from
 * 1 to 4. It then sends an Umeng analytics event named by the matching string resource.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.widget.RadioGroupNest;
import com.umeng.analytics.MobclickAgent;

class MainTabCheckListener
    implements RadioGroupNest.OnNestCheckedChangeListener
{

    final MainActivity activity;

    MainTabCheckListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroupNest radiogroupnest, int i)
    {
        // This is the default event string. rb_tab1 keeps it, and so does any unknown id, so an
        // unknown id still logs this event even though no tab is switched.
        int j = R.string.umeng_config_tab_cwz;
        switch(i)
        {
        case R.id.rb_tab1: 
            activity.switchTab(1, true);
            break;

        case R.id.rb_tab2: 
            j = R.string.umeng_config_tab_lbs;
            activity.switchTab(2, true);
            break;

        case R.id.rb_tab3: 
            j = R.string.umeng_config_tab_find;
            activity.switchTab(3, true);
            break;

        case R.id.rb_tab4: 
            j = R.string.umeng_config_tab_me;
            activity.switchTab(4, true);
            break;

        default:
            break;
        }
        MobclickAgent.onEvent(activity, activity.getString(j));
    }
}
