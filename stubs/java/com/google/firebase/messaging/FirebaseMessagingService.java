// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging: no registry serves a
// support-library build): the service that receives push messages. Push can't run here, so no
// message ever arrives on its own; onMessageReceived does nothing unless overridden.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
