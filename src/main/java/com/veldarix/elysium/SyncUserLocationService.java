/*
 * Handles intents that carry a device location. It reads the stored user id, attaches the location
 * to a user object, rebroadcasts it inside the app, and then sends it to the backend as an HTTP
 * PUT of a small JSON body. Intents without the location extra are ignored. Network errors are
 * only logged, and the client's connections are shut down after each attempt.
 */
package com.veldarix.elysium;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.stackmob.sdk.api.StackMobGeoPoint;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This service syncs user location to StackMob via the Apache HTTP client.
 * 
 */

public class SyncUserLocationService extends IntentService {

	private String DEBUG_TAG = this.getClass().getSimpleName();

	public SyncUserLocationService() { // overload
										// constructor
		super("Fused Location");
	}

	public SyncUserLocationService(String name) {
		super("Fused Location");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
		// With no stored id this is -1, so the request still goes to a path ending in
		// "appuser/-1".
		long userid = sharedPref.getLong("userid", -1);
		AppUser appuserObj = new AppUser(Long.toString(userid));
		Location location = intent
				.getParcelableExtra("com.google.android.location.LOCATION");

		if (location != null) {

			Log.d(DEBUG_TAG,
					"onHandleIntent " + location.getLatitude() + ","
							+ location.getLongitude());
			
			// Set location on the user object
			appuserObj.setLocation(new StackMobGeoPoint(location.getLongitude(), location.getLatitude()));

			// Broadcast the new location
			Intent locIntent = new Intent(
					"com.veldarix.elysium.android.action.broadcast");
			// Receivers read the same Location back under the "location" key.
			Bundle extras = new Bundle();
			extras.putParcelable("location", location);
			locIntent.putExtras(extras);
			sendBroadcast(locIntent);


			// Use Apache HTTP Client
			HttpClient httpclient = new DefaultHttpClient();
			try {

				URI url = new URI(sharedPref.getString("stackmob_url", "https://api.stackmob.com/") + "appuser/"
						+ Long.toString(userid));

				HttpPut httpput = new HttpPut(url); // PUT

				double longitude = location.getLongitude();
				double latitude = location.getLatitude();

				httpput.addHeader("Accept",
						"application/vnd.stackmob+json; version=1");
				httpput.addHeader("Content-Type",
						"application/json; charset=UTF-8");
				httpput.addHeader(
						"X-StackMob-API-Key",
						getResources().getString(
								R.string.stackmob_api_key_prod));

				// Coordinates are appended as decimal text, so lon 2.35 and lat 48.85 give
				// {"location":{"lon":2.35,"lat":48.85}}.
				StringEntity se = new StringEntity("{\"location\":{\"lon\":"
						+ longitude + ",\"lat\":" + latitude + "}}");
				se.setContentEncoding("UTF-8");
				se.setContentType("application/json");

				httpput.setEntity(se);
				
				// don't care about response

				httpclient.execute(httpput);

			} catch (ClientProtocolException e) {

				Log.e(DEBUG_TAG, e.getMessage());

			} catch (IOException e) {

				// An unreachable host or a dropped connection ends up here, and the service moves
				// on without retrying.
				Log.e(DEBUG_TAG, e.getMessage());

			} catch (URISyntaxException e) {

				Log.e(DEBUG_TAG, e.getMessage());
			} finally {
				// Runs on success and failure alike, releasing the client created for this one
				// request.
				httpclient.getConnectionManager().shutdown();
			}

		} // if location
	} // handleintent
}// service
