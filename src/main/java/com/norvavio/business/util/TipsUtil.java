package com.norvavio.business.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.norvavio.m.R;

public class TipsUtil {
    public static void showActivityToast(Activity activity, String message) {
        Toast toast = Toast.makeText(activity,message,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    public static void showNewTips(Context context, View view, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && view != null) {
            Snackbar.make(view, title, Snackbar.LENGTH_SHORT).show();
        } else {
            Application application = null;
            if (context instanceof Activity){
                application = ((Activity)context).getApplication();
            }

            Context realContext = application == null ? context : application;
            Toast toast = Toast.makeText(realContext,title,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    public static void showNewTips(Context context, View view, int title){
        if (context != null){
            TipsUtil.showNewTips(context, view, context.getString(title));
        }
    }

    public static void defaultToast(Context context, String msg) {
        if (context != null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_layout,null);

            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText(msg);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }
}
