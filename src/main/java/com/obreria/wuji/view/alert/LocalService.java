package com.obreria.wuji.view.alert;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.annotation.Nullable;

/**
 * Mirror of AlertService: binds to it on each start and starts it and rebinds when destroyed or
 * disconnected.
 */
public class LocalService extends Service {
    private IBinder binder = new IKeepAlive.Stub() {
        @Override
        public String getServiceName() {
            return "LocalService";
        }
    };
    private AlertConnection connection;

    /**
     * Starts the peer AlertService.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlertService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connection = new AlertConnection();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        bindService(new Intent(this, AlertService.class), connection, Context.BIND_IMPORTANT);
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts AlertService and rebinds to it as this service is destroyed.
        start(this.getApplicationContext());
        bindService(new Intent(this, AlertService.class), connection, Context.BIND_IMPORTANT);
    }

    private class AlertConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The AlertService connection dropped: start it and bind again.
            start(getApplicationContext());
            bindService(new Intent(LocalService.this, AlertService.class), connection, Context.BIND_IMPORTANT);
        }
    }
}
