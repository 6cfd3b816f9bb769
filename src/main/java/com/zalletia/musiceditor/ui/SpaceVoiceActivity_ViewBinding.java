/*
 * Binds SpaceVoiceActivity's three timer pickers and its save button, and routes save taps to
 * generateSpaceVoice through a debouncing listener. It also loads the empty-selection toast text
 * from resources. unbind clears the view fields and the save listener, and may run only once.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.ChooseTimerView;

public class SpaceVoiceActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private SpaceVoiceActivity target;

    /**
     * Keeps the save button so unbind can remove its click listener.
     */
    private View view2131296314;

    @UiThread
    public SpaceVoiceActivity_ViewBinding(SpaceVoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpaceVoiceActivity_ViewBinding(final SpaceVoiceActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mCtvHours = Utils.findRequiredViewAsType(source, R.id.ctv_hours, "field 'mCtvHours'", ChooseTimerView.class);
        target.mCtvMinute = Utils.findRequiredViewAsType(source, R.id.ctv_minute, "field 'mCtvMinute'", ChooseTimerView.class);
        target.mCtvSecond = Utils.findRequiredViewAsType(source, R.id.ctv_second, "field 'mCtvSecond'", ChooseTimerView.class);
        // Finds the view first and casts it separately because it serves both as the mBtnSave
        // field and as the click source.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'generateSpaceVoice'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
        view2131296314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.generateSpaceVoice();
            }
        });

        // The string comes from the source view's context, so it follows that context's
        // configuration, such as its locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mToastSpaceVoiceEmptyTimes = res.getString(R.string.toast_space_voice_empty_times);
    }

    @Override
    public void unbind() {
        SpaceVoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mToastSpaceVoiceEmptyTimes is left as is; only view references and the listener are
        // released.
        target.mCtvHours = null;
        target.mCtvMinute = null;
        target.mCtvSecond = null;
        target.mBtnSave = null;

        view2131296314.setOnClickListener(null);
        view2131296314 = null;

        super.unbind();
    }
}
