/*
 * Shows a toast with the app's own layout, using the application context so callers need no
 * Activity. Null or empty messages show nothing.
 */
package com.zalletia.musiceditor.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppApplication;

public class FZToastHelper {

    public static void showToastMessage(String message) {
        showToastMessage(message, Toast.LENGTH_SHORT);

    }

    public static void showToastMessage(String message, int duration) {
        // TextUtils.isEmpty treats null and "" alike, so both return without a toast.
        if (!TextUtils.isEmpty(message)) {

            Toast toast = new Toast(AppApplication.getContext());

            // Inflated with a null parent, so the layout root's own layout params are not applied.
            View view = LayoutInflater.from(AppApplication.getContext()).inflate(R.layout.toast_layout, null);

            TextView tvMessage = view.findViewById(R.id.tv_message);

            tvMessage.setText(message);

            toast.setView(view);

            toast.setDuration(duration);//设置时间

            // Anchored at the bottom and lifted by a dimension resource converted to whole pixels.
            toast.setGravity(Gravity.BOTTOM, 0, AppApplication.getContext().getResources().getDimensionPixelSize(R.dimen.mp_margin_toast));

            toast.show();
        }

    }
}
