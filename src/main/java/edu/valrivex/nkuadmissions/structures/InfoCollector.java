/*
 * Queues event records as a JSON array string in private shared preferences, and uploads the whole
 * queue as a property-list XML document in a form POST. addLog appends one record, then starts a
 * background thread that calls postToServer. postToServer reads the same preference key, writes
 * one dict for each stored record, sends the document, and clears the preference file once the
 * request returns. writeToSerializer writes each key and value element.
 */
package edu.valrivex.nkuadmissions.structures;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class InfoCollector {

	public static final String PREF_INFO_FILE = "info_collector";
	public static final String JSON_STRING = "json";
	/**
	 * Stores the log and sends the stored logs to the server
	 * 
	 * @param mEventInfo The event information
	 * @param context The context of the activity
	 */
	public static void addLog(final EventInfo mEventInfo, final Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(PREF_INFO_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		// Defaults to an empty array "[]" when nothing has been queued yet, so the parse below
		// starts from a valid array.
		String json = mPrefs.getString(JSON_STRING, new JSONArray().toString());
		JSONObject jObject = new JSONObject();
		// A null event stores nothing and starts no upload.
		if (mEventInfo != null) {
			try {
				jObject.put("event_text", mEventInfo.getText());
				jObject.put("event_type", mEventInfo.getType());
				jObject.put("event_class", mEventInfo.getEventClass());
				// The timestamp comes from the device clock when the event is logged, not when it
				// is uploaded.
				jObject.put("event_date", DateFormat.format(
						"yyyy-MM-ddTkk:mm:ssZ", new Date()));
				// The queue is parsed, extended and written back as a whole string; commit writes
				// synchronously, so the record is stored before the upload thread reads the key.
				JSONArray jArray = new JSONArray(json);
				jArray.put(jObject);
				String tempData = jArray.toString();
				editor.putString(JSON_STRING, tempData);
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The network work runs on its own thread, because execute blocks. It starts even if
			// the JSON step above threw, so records queued earlier are still sent.
			new Thread(new Runnable(){
				public void run(){
					postToServer(context);
				}
			}).start();
		}
	}

	/**
	 * Builds a plist from every queued record and posts it. When execute returns, the preference
	 * file is cleared; when it throws one of the caught exceptions, the queue is kept for the next
	 * call.
	 */
	public static void postToServer(final Context context) {
		HttpClient hClient = new DefaultHttpClient();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		SharedPreferences mPrefs = context.getSharedPreferences(PREF_INFO_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		// Fallback value, used only if the package lookup below fails.
		String version = "1.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			String strURL = "http://feeds.example/InfoCollector/collect.php";
			HttpPost hPost = new HttpPost(strURL);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			String json = mPrefs.getString(JSON_STRING,
					new JSONArray().toString());
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			// The flush pushes the XML declaration into the writer first, so the DOCTYPE appended
			// directly to the writer lands after it and before the plist tag.
			serializer.startDocument("UTF-8", false);
			serializer.flush();
			// Start Plist
			writer.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">");
			serializer.startTag(null, "plist");
			serializer.attribute(null, "version", "1.0");
			serializer.startTag(null, "array");
			try {
				// If the stored string fails to parse, no dict is written and an empty array is
				// still posted.
				JSONArray jArray = new JSONArray(json);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject temp = jArray.getJSONObject(i);
					// Each dict pairs a key element with the string element after it, in the order
					// app, class, date, entry, id, type, version.
					serializer.startTag("", "dict");
					writeToSerializer(serializer, "key", "app");
					writeToSerializer(
							serializer,
							"string",
							context.getPackageName() + "_"
									+ "AdmissionsAndroid");
					writeToSerializer(serializer, "key", "class");
					writeToSerializer(serializer, "string",
							temp.getString("event_class"));
					writeToSerializer(serializer, "key", "date");
					writeToSerializer(serializer, "string",
							temp.getString("event_date"));
					writeToSerializer(serializer, "key", "entry");
					writeToSerializer(serializer, "string",
							temp.getString("event_text"));
					writeToSerializer(serializer, "key", "id");
					// Uses the secure Android ID, and falls back to the telephony device ID only
					// when that lookup returns null.
					writeToSerializer(
							serializer,
							"string",
							Settings.Secure
									.getString(context.getContentResolver(),
											Settings.Secure.ANDROID_ID) == null ? tm.getDeviceId()
									: Settings.Secure
											.getString(
													context.getContentResolver(),
													Settings.Secure.ANDROID_ID));
					writeToSerializer(serializer, "key", "type");
					writeToSerializer(serializer, "string",
							temp.getString("event_type"));
					writeToSerializer(serializer, "key", "version");
					writeToSerializer(serializer, "string", version);
					serializer.endTag("", "dict");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			serializer.endTag(null, "array");
			serializer.endTag(null, "plist");
			serializer.endDocument();
			serializer.flush();
			String str = writer.toString();
			// The whole XML document is sent as the single url-encoded form field named upload.
			nvp.add(new BasicNameValuePair("upload", str));
			hPost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse hResponse = hClient.execute(hPost);
			// Runs as soon as execute returns, whatever the HTTP status is. It clears every key in
			// the file, not only the queue.
			editor.clear();
			editor.commit();
			InputStreamReader in = new InputStreamReader(hResponse.getEntity()
					.getContent());
			char[] bytes = new char[1024];
			StringBuilder b = new StringBuilder();
			int readIn;
			while ((readIn = in.read(bytes)) > 0) {
				b.append(bytes, 0, readIn);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also reached after either caught exception, releasing the client's connections.
		hClient.getConnectionManager().shutdown();
	}
	/**
	 * Writes one element with text content and no namespace. Errors are printed and swallowed, so
	 * the caller goes on to the next element.
	 */
	public static void writeToSerializer(XmlSerializer xml, String tag,String text){
		try {
			xml.startTag(null, tag);
			xml.text(text);
			xml.endTag(null, tag);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
