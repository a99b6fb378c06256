package apps.coconut.reminderme;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import apps.coconut.dailyreminder.R;

/**
 * Shows the reminder notification, the popup dialog and wakes the screen,
 * depending on the saved settings.
 */
public class AlarmService extends IntentService{

    SharedPreferences preferences;
    boolean soundEnabled=false;
    boolean popupEnabled=false;
    boolean wakeUpEnabled=false;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Because super.onStartCommand is not called, onHandleIntent never receives intents and all
     * the work here runs on the main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("onStartCommand", "onStartCommand");

        preferences = getBaseContext().getSharedPreferences("SETTING",MODE_PRIVATE);

        // The intent must carry extras with "key" and "id"; without them this throws.
        String key=intent.getExtras().getString("key");

        /*
            Call Notification method
         */
        showNotification(intent.getExtras().getInt("id"), key);


        // Missing settings count as enabled.
        popupEnabled = preferences.getBoolean("POPUP", true);
        wakeUpEnabled = preferences.getBoolean("WAKE_UP",true);
        /*
            Call popup dialog
         */
        try {
            if (popupEnabled) {
                Intent dialog = new Intent(getBaseContext(), DialogActivity.class);
                // NEW_TASK is required to start an activity from a service; MULTIPLE_TASK makes
                // each popup its own task, kept out of recents.
                dialog.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.putExtra("key", key);
                startActivity(dialog);
            }
        }catch (Exception e){

        }

        /*
            Turn on screen
         */
        try {
            if (wakeUpEnabled) {
                PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on instead of
                // only keeping it on. The lock lapses after a minute.
                PowerManager.WakeLock w = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeUp");
                w.acquire(60000);
            }
        }catch (Exception e){

        }

        stopSelf(startId);
        // If the process is killed, the service is not restarted with this intent.
        return Service.START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Get message
     */
    private String getMessageForKey(String key){
        String message="";
        // Keys must match the category names used in MainActivity.onClick; any other key gives an
        // empty message, and a null key throws.
        if(key.equals("Key")){
            message="Don't forget your key";
        }else if (key.equals("Light")){
            message="Turn Off the Light";
        }else if (key.equals("Door")){
            message="Close the door";
        }else if (key.equals("Air Conditioner")){
            message="Turning off the air conditioner";
        }else if (key.equals("Stove")){
            message="Shutting Off Your Gas Stove";
        }else if (key.equals("Wallet")){
            message="Don't forget your wallet";
        }else if (key.equals("Television")){
            message="Turn Off the TV";
        }else if (key.equals("Window")){
            message="Close the window";
        }else if (key.equals("Tap")){
            message="Please turn off the tap";
        }

        return message;
    }

    private void showNotification(int id,String title){

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The category key doubles as the notification title and ticker.
        NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(getBaseContext()).setContentTitle(title);
        mBuilder.setContentText(getMessageForKey(title));

        // soundEnabled is read here because showNotification runs before the other settings are
        // loaded.
        soundEnabled = preferences.getBoolean("SOUND", true);

        try {
            if (soundEnabled) {
                mBuilder.setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.multi_ringtone_phone));
            }
        }catch (Exception e){

        }
        //Content intent with an empty Intent
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setTicker(title);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);

        // A later alarm with the same id replaces this notification instead of adding a new one.
        notificationManager.notify(id, mBuilder.build());
    }

}
