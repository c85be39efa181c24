// Stand-in for the UTDID device-id SDK (closed, shipped with shortened names: com.a.a.c.c.a(Context)):
// a random 24-character id made on first use and kept in the app's preferences, so it stays the same
// for the install.
package com.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class c {
    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
