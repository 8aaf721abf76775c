/*
 * Receives GCM callbacks and passes them to the NotificationhubModule singleton. A registration ID
 * goes to sendSuccess, unregistration fires an "unregister" event, and errors go to sendError. For
 * each incoming message, the extras are flattened into a map with any "data." prefix removed. The
 * map is saved as JSON in the last_data app property, handed to the module when an instance
 * exists, and shown as a status-bar notification. The sender ID comes from an app property read in
 * the constructor, and the notification's large icon is decoded from the embedded Base64 string on
 * every message.
 */
package com.veldenix.notificationhub;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiProperties;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String LCAT = "C2DMReceiver";
	private static final String UNREGISTER_EVENT = "unregister";
	/**
	 * Base64 image data that decodeBase64 turns into a Bitmap on each message, used as the
	 * notification's large icon.
	 */
	private static final String WARNING = "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAI6UlEQVR4Xu2dB8xlRRXHf3+xYYsRFRt20CiCRo0NEI1oRDFBwIiNILCyC4SioCg1CBqliCGaXRLBqJAIoVgoAoo0aQlsRNDYQEGx9y4c8g/3I+97vPduv3fuck+y2c2+e6ec38ydmTNnzohRetWAes19zJwRQM+NYAQwApivgYh4CPBU4GnAhsATgccCjwYeBjwYCOD/wL+BvwF/BH4L/Ab4JXCnpLt61vPc7JPpARHhsjwG2BTYBHg28AzgKcAjoPTn8m7g78DtwK3Az4AfAbdI+kcqQHoHEBHrAy8GtgRenrX4tsplKAZxDXA5cLOk//UJo62KLqxTRDwIeCawFbA1sDHg/+tSrPgfAN8GrpD06y4zX8qrUwARsR7wauBNwCuBR/ZR6Rl5/gm4DLgAWCvJ40on0hmAiPB3/T3A6wGDSFH+A3wdOF3Sr7ooYOsAIuLJwPbAW4DHdVGpBvK4AzgH+IakPzeQXvezoIjwFHEb4P3ZNLLNerSVtmdNqz1oS/IA3ri00gMiYgNgBbBtNldvvOAdJvhPf5KA0yT5341K4wAi4kXAPoD/XlfEg/IVwEmSftFkpRoFEBEvBT6erVabLGcqaXlRd5CknzdVoEYAZKvYdwJ7Ag9tqnCJpvNX4FOSLmmifLUBRMTDgXcB7wX87weCeGZ0ktcNde1MtQBkLd+zHP/paiV7YGZwmwd6v47GH68ZPi3pm3VaXF0A2wEHdNzyt5P0+3mVjohjgdfUUUqJd90TjpR0dYl3lj1aCUDW8m1O+CDwqKqZV3wvJQCugs3ehnBDlfpUBeDZzicyu3yVfOu8kxoA18Ur5w9Jstm7lJQGkJkWjgGeXyqn5h5OEYBrdyVwhCTvQRSWUgAy84K/sa8onEPzD6YKwIu1s4Fjy1hTywKwaeHQ5nVaKsVUAbgS3vrcS9LaojUqDCAivEV4HPCkoom39FzKAFzlm4APS/LedK4UApDNej4CvC03xfYfSB2ANbBa0qlFVFEUgLcOj0rEzDAEAN5h20fST/Mg5AKICHsqnAC8IC+xjn4fAgCr4ls2TOZt+hcB4NXuRztSbpFshgLAm/4HSLp+UaUWAogIWzY/A7ykiGY6emYoAKyO87JeMHeTPw/AFsAnE9tEHxIAL8pWSvrJvMaZB8CfHn+CUpIhAbDe1kg6pTSAiPB83xvS9sdMSYYGwM5fXpzZfH0/mdsDIuLdwN4paT4ry9AAeHV8sCS7QhYDkA2+J2Y+m6kxGBoA6+9rHktn2Yhm9oCIsKXTn58U93eHCMB+p3tI+sN0a54HYAfbt1Nr+gP9BLnYnoZ6v+CqogAOA948AmhUA1+QdHIugIjwyZM12SGJRkvQUGJD/AS56t+VZIPmMrnfJygingWYVCqu49NlHiqA24BdJf1rskKzALwOOLrCkaCGGnhuMkMFYL/SFdMW0lkA7OOzR64a+ntgqAA8EB867VE3C8DBiWy8zEM8VACuj517v5L3CbLt38eHUpUhA/iqJOv3PpnVA7yV9rxUtW/jYEKecWXVdJEkT/EXAjgL8LGiVGXIAHzSxr6rCwHY2TTls1xDBnCjpJV5AC7MTqyPPaB5DdwkadkMc9YYMAJoXvFLKRYCMH6C2gNQ6BM0DsLtASg0CH8xYUOcVTPkQfhiSct8a2eNAXZD6dP7Oa/9DRnAGZKOz5sFfQx4a54Wevx9yAA+J+lLeQB2A3bvUcF5WQ8ZwGGSLsoD4GgmPmyd67aYp6mWfre1du4hPcBL/Ze1lHedZL0P8AFJP84D4HMA3pBxmLAUxeHGFsWA80ZSiuFwHOLAGzLL4k3MGoR92NoAnpui9gdcpsslHTRd/nleEUcCbxxwZVMs+qmS7OqzTOYBeAewf4q1GHCZDpTkiCuFALwQ+DzguJ2j1NeA45juNmsfY14PsGuKg1E4huco9TUw95zAIufcXbLwM/Wzf2Cn4FBnh0j6ziw1LALgkMEeNBx+bJTqGvghsGraH2gpubwDGim7KFZXSbdvznRJLArgtYDjQnQVC6hb1bSfmxddbv2OvjhT8nqAF2U+J7BZ+2VdJ3PwUVUH8Kh2SM8qiYi3A45SNUo5DTikvgP8fW/Ra7kGt4hwvP7PZgG2yxWhnaddId8VME82T8Sr41LgcEn/rQUg6wVvyKyMKSzMhmCOdmTFfSV5BrRQcntABsDPeSsthUMbQwCwcOYzSaQQgAyCo587XM3j86i2/HvqADzjsd3nd0X0UBhAQgNyygC86t1f0rVFlO9nygLwGOBpaZ+xI1IGYJ+qo1sLWZb1go2yiInPKUq54edSBeBW7wMYHoALS6kesJRqRPgaEu8b+wKeriVFADY3+xjqsv3eIoqpCsCmCQfx2LcHCKkB8OHroyT5ZqbSUgnAxNR0xyyeRJcn6lMC4IvjHBXLFwBVksoAMgj2PlgF7Fx2QK9U2ntfugVYdPeXj9n6pr22xaaGEyWdWSejWgAyCHZf2RXwPnKXPaFOveu+65bvvZJzJRlEZakNYKIneAfNIHx5z7os9ks6oW7Y+iUFNQJgYkzw7MguLamesq/bMDzbcVDWXBtP0YwaA7CUYUT4Psi9Ej9pWVQ/k89dZ6vwovhvVRJtHEDWG3zK0hB8T2SKboJldOVQY77U7RRJfynzYpFnWwGQQfCA7LWCx4YnFClMgs84wIYjx1w6qIvcJhUZEb4TeKfsVj1H4R2C2JLpOyXPKWrVrFqp1nrAFATn433l9wGv6nDNUFYvnlLaf//LknzvcOvSCYCJAdrWVIfD8f0z9uFPZd3gqaXDiZ3f5r2Rs2h2CmAChAdmx6NYutD56T30Cp8xsPHMHms2JdxWxozcVNfoBcDU58mb/p66Okyye0WbYRLsHnLnxJXmPrfb+AWdZeD0DmAKhmdLHiu8/en9Bg/gG9bw0vYU0hcz+3Yjx/L3duH325hOllH65LNJAZgxcHtF7c+TN4EcStmA3GN8d5k9uD2muFV78LSrim00vjzBK1a3dB8Lun2eX2ZVpTX5XrIAmqxkymmNAHqmMwIYAfSsgZ6zvwfMXByOdbNovgAAAABJRU5ErkJggg==";
	
    private static NotificationhubModule module = null;

	/**
	 * The sender ID is read from the com.veldenix.notificationhub.sender_id app property each time
	 * the service is constructed.
	 */
	public GCMIntentService() {
        // This just initializes the base class.
        super(TiApplication.getInstance().getAppProperties().getString("com.veldenix.notificationhub.sender_id", ""));
    }

	@Override
	public void onRegistered(Context context, String registration) {
		Log.d(LCAT, "Registered: " + registration);
		// The registration ID is passed on unchanged.
		NotificationhubModule.getInstance().sendSuccess(registration);
	}

	@Override
	public void onUnregistered(Context context, String registration) {
		Log.d(LCAT, "Unregistered");
		// The event carries an empty map, so listeners receive no registration ID with it.
		NotificationhubModule.getInstance().fireEvent(UNREGISTER_EVENT, new HashMap<String, Object>());
	}

	@Override
	protected void onMessage(Context context, Intent message) {
		Log.d(LCAT, "Message received");
		
		// Remember last data
		TiProperties appProperties = TiApplication.getInstance().getAppProperties();
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		// Example: an extra "data.title" = "Hi" is stored under "title", because substring(5)
		// drops the five characters of "data.". A key without the prefix, such as "from", is kept
		// as it is. If both "title" and "data.title" arrive, whichever the key set yields last
		// overwrites the other in the HashMap. Bundle.getString gives null for extras that are not
		// strings.
		Iterator<String> iterator =  message.getExtras().keySet().iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			Log.d(LCAT, "Message key: " + key + " value: " + message.getExtras().getString(key));
			
			// Strip out "data." from the keys, if it shows up
			data.put(key.startsWith("data.") ? key.substring(5) : key, message.getExtras().getString(key));
		}
		
		JSONObject json = new JSONObject(data);
		// The payload is saved whether or not a module instance exists, and it overwrites the
		// previous message's data.
		appProperties.setString("com.veldenix.notificationhub.last_data", json.toString());
		// Delivery to the module is skipped when no instance exists, but the notification below is
		// still posted.
		if (NotificationhubModule.getInstance() != null) {
			NotificationhubModule.getInstance().sendMessage(data);
		}
		
		// Tapping the notification launches an activity given by a fixed class name resolved
		// against this context, not one taken from the message.
		Intent notificationIntent = new Intent().setClassName(context, "com.pelleria.revelationtoday.RevelationTodayActivity");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
	 
		// The builder calls run in order. If "title" is missing, getString throws after the
		// intent, icons, ticker, time and auto-cancel are already set. The catch only prints the
		// trace, and the notification is still built with no title or text. If only "message" is
		// missing, the title is set but the text is not.
		try {
			Bitmap warning = GCMIntentService.decodeBase64(WARNING);
			builder.setContentIntent(contentIntent)
					.setSmallIcon(android.R.drawable.alert_dark_frame)
					.setLargeIcon(warning)
					.setTicker("1")
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle(json.getString("title"))
					.setContentText(json.getString("message"));
		}
		catch (JSONException e) {e.printStackTrace();}
		
		Notification n = builder.build();
	 
		// Because the ID is always 11 and there is no tag, each new message replaces the
		// notification posted for the previous one instead of adding another.
		nm.notify(11, n);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e(LCAT, "Error: " + errorId);
		NotificationhubModule.getInstance().sendError(errorId);
	}

	@Override
	public boolean onRecoverableError(Context context, String errorId) {
		Log.e(LCAT, "RecoverableError: " + errorId);
		NotificationhubModule.getInstance().sendError(errorId);
		// Returning true asks the GCM base class to retry. The error has already been reported to
		// the module by this point.
		return true;
	}
	
	public static String encodeTobase64(Bitmap image){
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    byte[] b = baos.toByteArray();
	    String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

	    Log.e("LOOK", imageEncoded);
	    return imageEncoded;
	} 
	/**
	 * BitmapFactory returns null when the bytes are not a decodable image.
	 */
	public static Bitmap decodeBase64(String input) {
		// This uses the same DEFAULT flag as encodeTobase64, so that method's output decodes back
		// to the same bytes here.
		byte[] decodedByte = Base64.decode(input,Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

}
