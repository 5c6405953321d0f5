/*
 * The launcher screen. It gates start-up on privacy consent and then shows the splash ad. If
 * PrivacyChecker reports consent, it goes straight to the ad. Otherwise a dialog that cannot be
 * dismissed offers two choices. Agreeing stores the consent, runs
 * StartupManager.initOnPrivacyAgree, then shows the ad. Refusing opens the guest browse route and
 * closes this screen. Every ad outcome, whether skip, dismiss or load failure, ends in toMain,
 * which opens the main screen at most once.
 */
package com.galrarel.customer.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.customer.R;
import com.obdatix.common.util.SPUtil;

import app.ad.feed.SplashAdManager;
import app.ad.listener.SplashAdListener;
import app.ad.util.ADConstant;
import app.router.ArouterNavigator;
import app.startup.PrivacyChecker;
import app.startup.StartupManager;

/**
 * The launcher. On the first start it asks for privacy consent: consent is stored and finishes the
 * start-up; a refusal leaves the consent-gated start-up unrun and opens the guest browse mode. With
 * consent it shows the splash ad, then the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set only in showSplashAd. It stays null if consent is refused, which is why onDestroy checks
     * it.
     */
    private SplashAdManager splashAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_splash_activity);
        if (PrivacyChecker.hasAgreePrivacy(this)) {
            showSplashAd();
        } else {
            // setCancelable(false) blocks the back key and outside taps, so the user must pick one
            // of the two buttons.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.main_privacy_title)
                    .setMessage(R.string.main_privacy_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.main_privacy_agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Consent is written before StartupManager runs, so the stored flag is
                            // already set by the time the consent-gated start-up begins.
                            SPUtil.setPrivacy(SplashActivity.this, true);
                            StartupManager.initOnPrivacyAgree(getApplication());
                            showSplashAd();
                        }
                    })
                    .setNegativeButton(R.string.main_privacy_refuse, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The refusal path stores nothing and leaves the consent-gated
                            // start-up unrun.
                            ArouterNavigator.newInstance("/main/jobs_browse_model").navigation(SplashActivity.this);
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void showSplashAd() {
        ViewGroup container = findViewById(R.id.main_splash_container);
        splashAdManager = new SplashAdManager(this, ADConstant.splashId, container);
        // Each of the three listener outcomes goes to the main screen, so a failed ad load does
        // not strand the user here.
        splashAdManager.loadSplashAd(new SplashAdListener() {
            @Override
            public void onAdSkip() {
                toMain();
            }

            @Override
            public void onAdDismiss() {
                toMain();
            }

            @Override
            public void onSplashAdLoadFail() {
                toMain();
            }
        });
    }

    private void toMain() {
        // After the first toMain calls finish(), isFinishing() is true. A second ad callback, such
        // as a dismiss after a skip, therefore cannot open the main screen twice.
        if (isFinishing()) {
            return;
        }
        // The extras of the launching intent are passed on, so whatever the launcher received
        // reaches the main screen.
        ArouterNavigator.newInstance("/main/mainfragment").withBundle(getIntent().getExtras()).navigation(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The ad manager is released before the activity goes away, but only when it was created.
        if (splashAdManager != null) {
            splashAdManager.destroy();
        }
        super.onDestroy();
    }
}
