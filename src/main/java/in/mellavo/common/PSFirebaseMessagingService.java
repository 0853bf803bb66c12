/*
 * Handles Firebase Cloud Messaging callbacks. On each message it sets up the game's shared
 * contexts and makes sure the notification channel exists on Android O and later. It then queues
 * the payload's big and small image URLs and downloads them one after another into firstImage and
 * secImage. Next it hands the message to GameSpecific, then saves and syncs tracking when a Track
 * was obtained. The parameter and notification methods have empty bodies here, so posting a
 * notification is left to overrides.
 */
package in.mellavo.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.mellavo.Constants;
import in.mellavo.GameSpecific;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class PSFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * This is the queue of image URLs still to download; loadNextImage takes from the front, and
     * onPostExecute uses its size to tell which image just finished.
     */
    public List<String> mURLs = new LinkedList<>();
    public Bitmap firstImage = null;
    public Bitmap secImage = null;
    public String title = "",message = "",notifType="",deepLink="",packageId="",questName="",questId="",schedule_name="",redirect="";
    public Track track =null;
    public int showScreenVal = -1;
    public String showScreenQuestId = "";
    public String coinValue = "";
    public String timeStamp = "";
    private NotificationManager mManager;

    /**
     * The layout must contain a view with theImgId, since the bitmap is set on that id inside a
     * RemoteViews built for this app's package.
     */
    public RemoteViews getTheRemoteView(Context context, final int theLayout, int theImgId, final Bitmap original) {
        RemoteViews remoteViewTemp = new RemoteViews(context.getPackageName(), theLayout);
        remoteViewTemp.setImageViewBitmap(theImgId, original);
        return remoteViewTemp;
    }

    public class ProcessImagesForPushNotif extends AsyncTask<String, Void, Bitmap> {
        Context context;

        public ProcessImagesForPushNotif(Context ctx){
            context = ctx;
        }

        /**
         * Only urls[0] is fetched; a malformed URL or I/O failure is printed and yields null, and
         * BitmapFactory also returns null when the bytes are not a decodable image.
         */
        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap mIcon11 = null;
            Log.d("WordTrek", "Starting downloading of image for push notif 1");

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(urlDisplay).openConnection();

                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                mIcon11 = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e2){
                e2.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return mIcon11;
        }

        @TargetApi(16)
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The big image is queued first, so it arrives while the small one still waits.
            if (mURLs.size() > 0) {
                // With [big, small] queued, loadNextImage removes big before its download starts,
                // so when it completes the size is 1 and big lands in firstImage; small then
                // finishes with size 0 and lands in secImage.
                firstImage = result;
            } else {
                secImage = result;
            }
            // The next download starts only here, which keeps the downloads sequential, one task
            // at a time.
            loadNextImage();
        }
    }

    public void loadNextImage(){
        if (mURLs.size() == 0){
            return;
        }
        String url =  mURLs.get(0);
        mURLs.remove(0);
        if (url != null){
            new ProcessImagesForPushNotif(getBaseContext()).execute(url);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("WordTrek", "PushNotif Message received");
        Context context = getBaseContext();
        GameSpecific.setContext(context);

        mManager =  (NotificationManager)getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 (Android O) notifications need a channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on every message only refreshes its name.
            NotificationChannel mChannel = new NotificationChannel(
                    Constants.NOTIFICATION_CHANNEL, GameSpecific.getPushNotifChannelName(), NotificationManager.IMPORTANCE_DEFAULT);

            mManager.createNotificationChannel(mChannel);
        }

        Log.d("WordTrek", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("WordTrek", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("WordTrek", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Local storage and the GameSpecific, Track and User contexts are set up here, ahead of
        // Track.get and the GameSpecific calls below.
        Log.i("WordTrek","Local storage init:" + GameSpecific.initLocalStorage(context));
        GameSpecific.setContext(context);
        Track.setContext(getBaseContext());
        User.setContext(context);
        track = null;
        try{
            track = Track.get();
        }catch (Exception e){

        }
        setTheRequestParameters(remoteMessage);
        String smallImageUrl = remoteMessage.getData().get(PSConstants.SMALL_IMAGE);
        String bigImageUrl = remoteMessage.getData().get(PSConstants.BIG_IMAGE);
        // Clearing first drops any URLs left from an earlier message; a missing payload key adds
        // null to the queue.
        mURLs.clear();
        mURLs.add(bigImageUrl);
        mURLs.add(smallImageUrl);
        loadNextImage();
        try{
            // Exceptions from the game-specific handler are ignored, so tracking is still saved
            // and synced afterwards.
            GameSpecific.handleFirebasePropertyNotif(remoteMessage);
        }catch (Exception e){
            //ignore
        }
        // track is still null here if Track.get failed above, and then nothing is saved or synced.
        if (track != null) {
            track.save();
            track.syncTracking();
        }
    }

    /**
     * This is empty here, so none of the public message fields are filled from the payload unless
     * a subclass overrides it.
     */
    public void setTheRequestParameters(RemoteMessage theRemoteMessage) {
        
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void triggerPushNotification(Context ct) {
        
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void triggerTextNotif(Context ct) {
        //Use this method to overwrite anything you want for the Non image push notif
        // a kind of fall back
    }


    @Override
    public void onNewToken(String s) {
        // Each refreshed token is passed on to GameSpecific for saving.
        Log.d("WordTrek", "Refreshed token: " + s);

        GameSpecific.saveUpdatedFirebaseToken(s);
    }
}
