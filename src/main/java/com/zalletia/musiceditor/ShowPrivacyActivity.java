/*
 * Shows one of the two legal texts from the "My" screen: the privacy policy for the extra flag "p"
 * and the user agreement for "u".
 */
package com.zalletia.musiceditor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zalletia.musiceditor.base.BaseToolbarActivity;
import com.umeng.analytics.MobclickAgent;

public class ShowPrivacyActivity extends BaseToolbarActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_show_privacy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean agreement = "u".equals(getIntent().getStringExtra("flag"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(agreement ? R.string.user_agreement_title : R.string.privacy_policy_title);
        }
        TextView content = findViewById(R.id.tv_content);
        content.setText(agreement ? R.string.user_agreement_text : R.string.privacy_policy_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
