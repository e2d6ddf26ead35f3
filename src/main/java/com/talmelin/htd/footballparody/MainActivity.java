/*
 * Supplies this app's name and key string resource ids to the shared splash startup, which stores
 * them for later screens.
 */
package com.talmelin.htd.footballparody;

import com.talmelin.htd.htdv2_1.SplashActivity;

public class MainActivity extends SplashActivity {

    @Override
    public int getAppName() {
        return R.string.app_name;
    }

    @Override
    public int getAppKey() {
        return R.string.app_key;
    }
}
