// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu): keeps the Meizu push id and hands each Meizu
// message (its "message" extra, Umeng's message JSON) as "body" to the push service that PushAgent has registered.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.endsWith("UNREGISTER.FEEDBACK")) {
            context.getSharedPreferences("meizu_push", Context.MODE_PRIVATE).edit().remove("push_id").apply();
        } else if (action.endsWith("REGISTER.FEEDBACK") || action.endsWith("REGISTRATION")) {
            String id = intent.getStringExtra("registration_id");
            if (id == null) id = intent.getStringExtra("pushId");
            context.getSharedPreferences("meizu_push", Context.MODE_PRIVATE).edit().putString("push_id", id).apply();
        } else if (action.endsWith("MESSAGE")) {
            String service = PushAgent.getInstance(context).getPushIntentServiceClass();
            context.startService(new Intent().setClassName(context, service).putExtra("body", intent.getStringExtra("message")));
        } else {
            Log.i("MeizuPushReceiver", action + " " + intent.getStringExtra("message"));
        }
    }
}
