/*
 * Shows five top-level tabs in one container, creating each fragment the first time it is chosen
 * and hiding the rest. Clicks, the launch intent, new intents and the local "MAIN_SELECT_TAB"
 * broadcast all go through readTab and then selectTab. fragments caches the instances, found again
 * by the tag "tab" plus the index after recreation, and currentTab records the tab on show. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galrarel.customer.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.R;
import com.galrarel.customer.signin.ui.ADSignTaskFragment;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.ui.MineFragment;
import com.obdatix.customer.task.ui.TaskHomeFragment;

import app.jobs.router.AtHomeJobFragmentRouter;
import featured.select.FeaturedFragmentSelector;

/**
 * The main screen: hosts the app's top-level fragments as tabs. A tab is chosen by the extras
 * "index"/"tabIndex" (int or string) and by the MAIN_SELECT_TAB broadcast.
 */
@Route(path = "/main/mainfragment")
public class MainActivity extends AppCompatActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_FEATURED = 1;
    public static final int TAB_TASK = 2;
    public static final int TAB_SIGN_IN = 3;
    public static final int TAB_MINE = 4;

    /**
     * The order must match the TAB_ constants. Index i is at once the tab number, the fragment tag
     * suffix and the view marked selected.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_featured, R.id.main_tab_task, R.id.main_tab_sign_in, R.id.main_tab_mine};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab always runs, and readTab without extras
     * then gives home.
     */
    private int currentTab = -1;

    private final BroadcastReceiver selectTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectTab(readTab(intent.getExtras()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The sign-in centre's place among the tabs, for the screens that open it by index.
        SPUtil.setSignInTabIndex(this, TAB_SIGN_IN);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            // After recreation the fragment manager has already restored the tabs, so they are
            // found by tag rather than added twice.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(selectTabReceiver, new IntentFilter("MAIN_SELECT_TAB"));
        selectTab(readTab(getIntent().getExtras()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent without extras keeps the current tab.
        if (intent.getExtras() != null) {
            selectTab(readTab(intent.getExtras()));
        }
    }

    /**
     * Results of screens a tab started through this activity (the home's city picker, request 1010)
     * go on to the tabs; a fragment's own requests carry its index in the high bits and reach it
     * through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by a fragment carry a nonzero value in the high 16 bits, while the
        // activity's own requests do not: 1010 >> 16 is 0. Every created tab receives these
        // results, hidden ones included, so each must ignore codes it does not own.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectTabReceiver);
        super.onDestroy();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private int readTab(Bundle extras) {
        if (extras == null) {
            return currentTab < 0 ? TAB_HOME : currentTab;
        }
        // "tabIndex" wins when both keys are present. Values go through their text form, so 3, "3"
        // and " 3 " all give 3. Out-of-range values such as 7, unparsable text, or extras with
        // neither key all give home, even when another tab is showing.
        Object value = extras.containsKey("tabIndex") ? extras.get("tabIndex") : extras.get("index");
        try {
            int tab = value == null ? TAB_HOME : Integer.parseInt(String.valueOf(value).trim());
            return tab >= 0 && tab < TAB_IDS.length ? tab : TAB_HOME;
        } catch (NumberFormatException e) {
            return TAB_HOME;
        }
    }

    private Fragment createTab(int tab) throws Exception {
        switch (tab) {
            case TAB_FEATURED:
                // The home and featured tabs come from newInstance on what their selector returns.
                // Its checked exceptions are why createTab throws Exception.
                return FeaturedFragmentSelector.INSTANCE.getFeaturedFragment().newInstance();
            case TAB_TASK:
                return new TaskHomeFragment();
            case TAB_SIGN_IN:
                return new ADSignTaskFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return AtHomeJobFragmentRouter.INSTANCE.getAtHomeFragment().newInstance();
        }
    }

    void selectTab(int tab) {
        // Choosing the tab already shown does nothing, so repeated clicks or broadcasts cause no
        // transaction.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != tab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            try {
                fragments[tab] = createTab(tab);
            } catch (Exception e) {
                // A tab that cannot be created ends the app with the tab number in the message.
                throw new IllegalStateException("tab " + tab, e);
            }
            transaction.add(R.id.main_container, fragments[tab], "tab" + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        // commitAllowingStateLoss lets a broadcast switch tabs after the state is saved without
        // throwing, but that change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setSelected(i == tab);
        }
        // Updated only after the commit, so a creation failure leaves the previous tab recorded.
        currentTab = tab;
    }
}
