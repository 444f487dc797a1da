package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * ThemedActivity
 * Applies the selected Phoenix theme, or the default DayNight theme, before the activity is created.
 */
class ThemedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 0 means no theme was selected, and the DayNight default is applied instead.
        int themeId = ThemeHolder.getThemeResId();
        if(themeId != 0) {
            setTheme(themeId);
        }
        else {
            setTheme(R.style.Theme_Phoenix_DayNight_Default);
        }

        // The theme is set before this lookup and before super.onCreate. That way the attribute
        // resolves against the chosen theme and the views are built with it.
        CharSequence theme = UiUtils.ThemeUtils.resolveThemeAttribute(this, AttributeResources.phoenixTheme).string;
        final PhoenixAnalytics phoenixAnalytics = PhoenixAnalytics.getInstance();
        final String themeName = theme.toString();
        phoenixAnalytics.sendEvent(PhoenixAnalytics.ThemeMapper.mapThemeName(themeName), null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Account screens show personal data, so they are kept out of screenshots and recents.
        UiUtils.setSecureFlag(this);
        super.onStart();
    }
}
