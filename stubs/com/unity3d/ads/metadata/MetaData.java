// Stand-in for Unity Ads' MetaData: set then commit writes the values to the app's
// SharedPreferences "unityads".
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

public class MetaData {
    private final SharedPreferences.Editor editor;

    public MetaData(Context context) {
        editor = context.getSharedPreferences("unityads", Context.MODE_PRIVATE).edit();
    }

    public boolean set(String key, Object value) {
        editor.putString(key, String.valueOf(value));
        return true;
    }

    public void commit() {
        editor.commit();
    }
}
