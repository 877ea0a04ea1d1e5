package com.chat.fozu.wehi.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.garrimex.CountryManager;

/**
 * On a change of the system language, drops the country names read from the resources so that they
 * are read again in the new language.
 */
public class WhiLangChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            CountryManager.getInstance().reset();
        }
    }
}
