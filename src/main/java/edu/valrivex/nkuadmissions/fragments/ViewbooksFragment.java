/*
 * Starts a viewbook feed request in a background AsyncTask as soon as the fragment is created. The
 * category from the "URL" argument is appended to the feed address. A null reply, or one starting
 * with "error", shows a toast. Otherwise any "?mode=window" is stripped and the result is opened
 * with ACTION_VIEW, but only if it is an http or https link. onPause stops the progress indicator.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ViewbooksFragment extends BaseFragment {

	public static final String VIEWBOOK_CHOICE = "URL";
	private static final String VIEWBOOK_FEED = "https://feeds.university.example/viewbook_feeds/admissions_viewbooks_feed.php?viewbook=";
	private String viewbook_category = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the arguments bundle is missing, this throws and is caught below, so no feed is
			// fetched.
			viewbook_category = getArguments().getString(VIEWBOOK_CHOICE);
			FeedReader feedReader = new FeedReader();
			feedReader.execute(VIEWBOOK_FEED+viewbook_category);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopProgress();
	}

	private class FeedReader extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(params[0]);
			String values = null;
			try {
				HttpResponse response = httpClient.execute(httpGet);
				InputStreamReader in = new InputStreamReader(response
						.getEntity().getContent());

				final char[] bytes = new char[1024];
				final StringBuilder b = new StringBuilder();
				int readIn;

				// Reads up to 1024 chars at a time until read returns -1, and appends only the
				// filled part of the buffer.
				while ((readIn = in.read(bytes)) > 0) {
					b.append(bytes, 0, readIn);
				}
				values = b.toString();
				in.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whether or not the request failed, because the catch swallows errors; on
			// failure values stays null.
			httpClient.getConnectionManager().shutdown();
			return values;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment is gone from its activity when the device turned before the feed answered.
			if (getActivity() == null)
				return;
			if (result == null || result.startsWith("error")) {
				Toast toast = Toast
						.makeText(getActivity(),
								"Viewbook Feed Could Not Be Accessed At The Moment",
								Toast.LENGTH_LONG);
				toast.show();
			
			} else {
				try {
					// Removes every "?mode=window" in the reply, so a link ending in that suffix
					// loses it before it is parsed.
					String resultShort = result.replace("?mode=window", "");
					Uri viewbookUri = Uri.parse(resultShort);
					String scheme = viewbookUri.getScheme();
					if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
						startActivity(new Intent(Intent.ACTION_VIEW, viewbookUri));
					} else {
						Toast.makeText(getActivity(),
								"Viewbook Feed Could Not Be Accessed At The Moment",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
