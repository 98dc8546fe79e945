/*
 * Builds the full-size image page for one GalleryItem and fills it either from the item's cached
 * bitmap or by downloading the image off the UI thread. getView inflates the layout. On a cache
 * miss, loadBitmap puts an AsyncDrawable placeholder in the ImageView that weakly points to a
 * BitmapWorkerTask, and cancelPotentialWork uses that placeholder to skip or cancel work for the
 * same view. When the download finishes, onPostExecute applies the bitmap only if the view still
 * holds that task's placeholder, caches it in the item and swaps the progress bar for the image.
 */
package edu.valrivex.nkuadmissions.structures;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import edu.valrivex.natnku.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class BuildingPage {

	private Context mContext;
	private GalleryItem mItem;

	public BuildingPage(Context context, GalleryItem item) {
		mContext = context;
		mItem = item;
	}
	
	public View getView(){
		View v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.building_image_full, null, false);
		ImageView imageView = (ImageView)v.findViewById(R.id.buildFullImage);
		Bitmap bm = mItem.getFullBitmap();
		// A cached bitmap skips the download; otherwise the progress bar stays shown until the
		// task completes.
		if (bm == null){
			loadBitmap(mContext.getResources(), mItem, v);
		} else {
			((ProgressBar) v.findViewById(R.id.buildFullProgress)).setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bm);
		}
		return v;
	}

	public void loadBitmap(Resources resources, GalleryItem item, View view) {
		// The placeholder is set before execute so that a later check on this view finds the
		// running task.
		if (cancelPotentialWork(item, view)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(view);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources,
					null, task);
			ImageView imageView = (ImageView)view.findViewById(R.id.buildFullImage);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(item);
		}
	}

	public boolean cancelPotentialWork(GalleryItem data, View view) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(view);

		if (bitmapWorkerTask != null) {
			final GalleryItem bitmapData = bitmapWorkerTask.data;
			// A running task for a different URL is cancelled. A task for the same URL, or one
			// whose data is still null because doInBackground has not started, is left running,
			// and the method returns false so no second download begins.
			if (bitmapData != null
					&& !bitmapData.getFullUrl().equals(data.getFullUrl())) {
				bitmapWorkerTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private BitmapWorkerTask getBitmapWorkerTask(View view) {
		ImageView imageView = (ImageView)view.findViewById(R.id.buildFullImage);
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Any other drawable, including a finished bitmap, means no task is attached.
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	private class BitmapWorkerTask extends AsyncTask<GalleryItem, Void, Bitmap> {

		private final WeakReference<View> imageViewReference;
		/**
		 * Connect timeout in milliseconds; it limits only the opening of the connection, not the
		 * read.
		 */
		private final int TIMEOUT = 30000;
		private GalleryItem data;

		public BitmapWorkerTask(View view) {
			// Use a WeakReference to ensure the view can be garbage
			// collected
			imageViewReference = new WeakReference<View>(view);
		}

		// Download and decode image in background.
		@Override
		protected Bitmap doInBackground(GalleryItem... params) {
			// Stored so cancelPotentialWork can compare URLs; it stays null until the task starts
			// running.
			data = params[0];
			
			Bitmap image = null;
			try {
				URL imageUrl = new URL(data.getFullUrl());
				HttpURLConnection httpConn = (HttpURLConnection) imageUrl
						.openConnection();
				httpConn.setConnectTimeout(TIMEOUT);
				httpConn.setRequestMethod("GET");
				httpConn.setDoInput(true);
				httpConn.setDoOutput(false);
				image = BitmapFactory.decodeStream(httpConn.getInputStream());
				httpConn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return image;
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task discards its result.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null && bitmap != null) {
				final View view = imageViewReference.get();
				if(view!=null){
					ImageView imageView = (ImageView)view.findViewById(R.id.buildFullImage);
					ProgressBar progress = (ProgressBar)view.findViewById(R.id.buildFullProgress);
					final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
					// Only the task still referenced by the view's placeholder may write, so a
					// superseded download cannot overwrite a newer one.
					if (this == bitmapWorkerTask && imageView != null) {
						// Caches the result on the page's item so that the next getView shows it
						// without a download.
						mItem.setFullBitmap(bitmap);
						progress.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the drawable does not keep a finished or dropped task alive;
		 * getBitmapWorkerTask may then return null.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}
}
