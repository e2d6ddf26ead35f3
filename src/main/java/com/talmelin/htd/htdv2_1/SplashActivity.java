/*
 * Launch screen with no layout. Subclasses give the name and key resource ids, which are stored in
 * the "Htd private" preferences together with the drawing list and the folder JSON before
 * FolderActivity starts.
 */
package com.talmelin.htd.htdv2_1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talmelin.htd.htdv2_1.lib.Ff;

public abstract class SplashActivity extends AppCompatActivity {

    /**
     * Both methods must return string resource ids, because later screens pass the stored values
     * to setText and getString.
     */
    abstract public int getAppName();
    abstract public int getAppKey();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("Htd private", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("App name", getAppName());
        editor.putInt("App key", getAppKey());
        try {
            // dat.dat goes through Ff.enCrypt with the key string's bytes, and the result is kept
            // as a String that HtdActivity parses as JSON.
            editor.putString("App list", new String(Ff.enCrypt(Ff.getBytes(getAssets().open("dat.dat")), getResources().getString(getAppKey()).getBytes())));
            editor.putString("App folder", new String(Ff.getBytes(getAssets().open("folder.json"))));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // commit writes synchronously, so the values are in place before FolderActivity reads
        // them.
        editor.commit();

        Intent intent = new Intent(SplashActivity.this, FolderActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the folder grid cannot
        // return to it.
        finish();
    }
}
