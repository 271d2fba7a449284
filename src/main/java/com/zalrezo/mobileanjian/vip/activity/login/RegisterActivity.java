/*
 * Hosts the registration screen: once views exist it swaps in the registration fragment, and its
 * toolbar gets a click handler that leaves for the login screen.
 */
package com.zalrezo.mobileanjian.vip.activity.login;

import android.view.View;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.fragment.user.RegisterFragment;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

public class RegisterActivity extends AJJLBasicActivity {

    @Override
    public void initDataAfterView() {
        localSwapFragment(RegisterFragment.class.getName(),0,false,null);
    }


    @Override
    public void iToolBarOpera(Object... params) {
        new ActionBarFactory().initRegisterActionbar(RegisterActivity.this, mToolbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is started before finish() so the user lands on the login screen instead
                // of whatever lay beneath this activity on the back stack.
                IntentUtil.toLoginActivity(RegisterActivity.this);
                RegisterActivity.this.finish();
            }
        });
    }
}
