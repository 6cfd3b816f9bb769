/*
 * Feedback page: tells the user how to send feedback; tapping the toolbar closes it.
 */
package com.zalletia.musiceditor.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.feed_tollbar)
    Toolbar feedTollbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The back arrow is a button of its own inside the toolbar, so it gets the same handler.
        feedTollbar.setNavigationOnClickListener(view -> onViewClicked());
    }

    @OnClick(R.id.feed_tollbar)
    public void onViewClicked() {
        finish();
    }
}
