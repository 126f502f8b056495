package com.obreria.wuji.view.alert;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.annotation.Nullable;

/**
 * Paired with LocalService: binds to it on each start and restarts itself and rebinds when
 * destroyed or disconnected.
 */
public class AlertService extends Service {
    private IBinder binder = new IKeepAlive.Stub() {
        @Override
        public String getServiceName() {
            return "AlertService";
        }
    };
    private AlertConnection connection;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlertService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connection = new AlertConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        bindService(new Intent(this, LocalService.class), connection, Context.BIND_IMPORTANT);
        return Service.START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts this service again and rebinds to LocalService as it is destroyed.
        start(this.getApplicationContext());
        bindService(new Intent(this, LocalService.class), connection, Context.BIND_IMPORTANT);

    }

    private class AlertConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The LocalService connection dropped: start this service again and bind once more.
            start(getApplicationContext());
            bindService(new Intent(AlertService.this, LocalService.class), connection, Context.BIND_IMPORTANT);
        }
    }

}
