/*
 * Builds the "Me" screen: it finds the toolbar and eight row layouts, registers the activity as
 * click listener for all rows, and makes the toolbar's navigation button close the screen. onClick
 * chooses the action by view id: system sound settings, an about dialog, a shared text message, a
 * prefilled feedback email, the privacy or agreement page in ShowPrivacyActivity, or the
 * add-account settings page. Rows with no matching case fall through to default and do nothing.
 * MobclickAgent is told of each resume and pause.
 */
package com.zalletia.musiceditor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.ShowPrivacyActivity;
import com.zalletia.musiceditor.utils.RingsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 【我】  主页
 */

public class MyActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    // 声明控件
    private LinearLayout layout_set, layout_about, layout_share, layout_feedback, layout_help, layout_recommend, layout_qq, layout_wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        initView();
        // initView must run first, because initData uses the toolbar that it finds.
        initData();
    }

    private void initData() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        mToolbar = findViewById(R.id.my_tollbar);
        // 根据id找到对应的控件
        layout_set = findViewById(R.id.layout_set);
        layout_about = findViewById(R.id.layout_about);
        layout_share = findViewById(R.id.layout_share);
        layout_feedback = findViewById(R.id.layout_feedback);
        layout_help = findViewById(R.id.layout_help);
        layout_recommend = findViewById(R.id.layout_recommend);
        layout_qq = findViewById(R.id.layout_qq);
        layout_wechat = findViewById(R.id.layout_wechat);

        // 给每个控件注册监听事件
        layout_set.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        layout_share.setOnClickListener(this);
        layout_feedback.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        layout_recommend.setOnClickListener(this);
        layout_qq.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case starts one intent or dialog and ends in break, so only one action runs per
        // click.
        switch (view.getId()) {
            case R.id.layout_set:
                /* 系统声音设置 */
                intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
                startActivity(intent);
                break;
            case R.id.layout_about:
                /* 关于 */
                AlertDialog dialog = new AlertDialog.Builder(MyActivity.this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // The positive button needs no code, since the dialog closes on its
                            // own when the button is pressed. The message builds in the app name
                            // read from resources.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setTitle("关于")
                        .setMessage(getResources().getString(R.string.app_name) + "是一款把音乐剪裁成铃声的应用，集音乐剪辑、合成、混音等功能于一身，欢迎使用！")
                        .create();
                dialog.show();
                break;
            case R.id.layout_share:
                /* 分享应用 */
                try {
                    // The text names the app from resources, so it follows the app's label. Any
                    // exception from the share call is only printed, and the screen stays open.
                    String textContent = "发现了一款不错的应用，分享给你呀！打开手机应用商店搜索" + getResources().getString(R.string.app_name) + "下载安装即可";
                    //调用系统分享功能
                    Browser.sendString(this, textContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_feedback:
                /* 应用反馈 */
                Intent data = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto URI offers only mail apps, and the subject and body
                // are prefilled through the extras.
                data.setData(Uri.parse("mailto:feedback@mail.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, "应用问题反馈");
                data.putExtra(Intent.EXTRA_TEXT, "在这里输入要反馈的内容");
                startActivity(data);
                break;
            case R.id.layout_help:
                /* 隐私政策 */
                try {
                    // The privacy row and the agreement row open the same activity and differ only
                    // in the flag extra: "p" here and "u" in the next case.
                    intent = new Intent(this, ShowPrivacyActivity.class);
                    intent.putExtra("flag", "p");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_recommend:
                /* 用户协议 */
                try {
                    intent = new Intent(this, ShowPrivacyActivity.class);
                    intent.putExtra("flag", "u");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_qq:
                /* 系统添加账户设置 */
                intent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT);
                // The row with id layout_qq opens the system add-account settings page.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void onShowQQGroup() {
    }

    private void onShowWeChat() {
    }

    private void onShareApp() {
        RingsHelper.shareSongApp(this, "分享好玩的APP");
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
