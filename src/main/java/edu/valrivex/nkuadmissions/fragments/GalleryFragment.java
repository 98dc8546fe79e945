/*
 * Shows a grid of building gallery thumbnails that are downloaded from a server. On first
 * creation, a background task fetches an XML listing from a URL taken from the fragment arguments.
 * That URL is either a TourBuilding's gallery URL or a plain download URL. The task parses the
 * listing into the shared images list, and ImageAdapter is then installed on the grid. For each
 * item with no cached thumbnail, the adapter starts a per-cell BitmapWorkerTask, and an
 * AsyncDrawable in the cell's ImageView links the cell to its task. Tapping a cell opens
 * BuildingViewer with the whole list and the tapped position.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.parsers.ImagesHandler;
import edu.valrivex.nkuadmissions.structures.GalleryItem;
import edu.valrivex.nkuadmissions.structures.TourBuilding;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GalleryFragment extends BaseFragment
{
	/**
	 * Bundle keys: IMAGES and POSITION are written for BuildingViewer on item click, and
	 * DOWNLOAD_URL is read in onCreateView when no TourBuilding argument is present.
	 */
	public static final String IMAGES = "IMAGES";
	public static final String POSITION = "POSITION";
	public static final String DOWNLOAD_URL = "DOWNLOADURL";
	
	/**
	 * Connect timeout in milliseconds (30 seconds), shared by both download tasks; it limits only
	 * opening the connection, not reading the response.
	 */
	private final int TIMEOUT = 30000;
	
	private GridView grid;
	
	/**
	 * Gallery entries parsed from the server XML, null until a download and parse succeed. It is
	 * written by parseXml on a background thread and read by the adapter and the click listener.
	 */
	private ArrayList<GalleryItem> images;

	@Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{
		View root = inflater.inflate(R.layout.building_gallery,container,false);
		
		grid = (GridView)root.findViewById(R.id.buildingGrid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent,View view,int position,long id) 
			{
				Log.d("Click","CLICK");
				Fragment frag = new BuildingViewer();
				Bundle bundle = new Bundle();
				bundle.putInt(POSITION,position);
				// The whole list is passed so the viewer can page from the tapped position without
				// downloading again.
				bundle.putSerializable(IMAGES,images);
				// Needs a "title" argument; getArguments() must be non-null here and below.
				bundle.putString("title",getArguments().getString("title"));
				frag.setArguments(bundle);
				addFragment(frag);
			}
		});	

		// Downloads only when no list exists yet; if neither argument key is present, nothing is
		// loaded and the grid stays empty.
		if (images == null)
		{
			if (getArguments().containsKey(SelfGuidedTourFragment.TOUR_BUILDING))
			{
				TourBuilding build = (TourBuilding)getArguments().getSerializable(SelfGuidedTourFragment.TOUR_BUILDING);
				new DownloadGalleryTask().execute(build.getGalleryURL());
			}
			else if (getArguments().containsKey(DOWNLOAD_URL))
			{
				new DownloadGalleryTask().execute(getArguments().getString(DOWNLOAD_URL));
			}
		}
		else
		{
			grid.setAdapter(new ImageAdapter());	
		}
		
		return root;
	}
	
	/**
	 * Starts a thumbnail download for one cell unless that same thumbnail is already loading
	 * there. The placeholder AsyncDrawable holds no bitmap, only a weak link to the task, so
	 * getBitmapWorkerTask can later find which task owns the cell. data is set before execute so
	 * that cancelPotentialWork on a recycled cell can compare URLs at once.
	 */
	public void loadBitmap(Resources res, GalleryItem data, View view) {
	    if (cancelPotentialWork(data, view)) {
	        final BitmapWorkerTask task = new BitmapWorkerTask(view);
	        final AsyncDrawable asyncDrawable =
	                new AsyncDrawable(res, null, task);
	        ImageView imageView = (ImageView)view.findViewById(R.id.buildImageView);
	        imageView.setImageDrawable(asyncDrawable);
	        task.data = data;
	        task.execute(data);
	    }
	}
	
	/**
	 * Compares thumbnail URLs with the task already attached to the cell. For example, a recycled
	 * cell still loading URL A and now shown for URL B cancels A's task and returns true; for URL
	 * A again it returns false and the running task continues. A task whose data is still null is
	 * also left running.
	 */
	public boolean cancelPotentialWork(GalleryItem data, View view) {
	    final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(view);

	    if (bitmapWorkerTask != null) {
	        final GalleryItem bitmapData = bitmapWorkerTask.data;
	        // If bitmapData is set and differs from the new data
	        if (bitmapData != null && !bitmapData.getThumbUrl().equals(data.getThumbUrl())) {
	            // Cancel previous task
	            bitmapWorkerTask.cancel(true);
	        } else {
	            // The same work is already in progress or queued
	            return false;
	        }
	    }
	    // No task associated with the ImageView, or an existing task was
	    // cancelled
	    return true;
	}
	
	/**
	 * Returns null when the view has no buildImageView, its drawable is a plain bitmap rather than
	 * a placeholder, or the weakly held task has been collected.
	 */
	private BitmapWorkerTask getBitmapWorkerTask(View view) {
	   final ImageView imageView = (ImageView)view.findViewById(R.id.buildImageView);
	   if (imageView != null) {
	       final Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof AsyncDrawable) {
	           final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
	           return asyncDrawable.getBitmapWorkerTask();
	       }
	   }
	   return null;
	}
	
	/**
	 * Placeholder drawable shown while loading; the weak reference keeps the drawable from holding
	 * a finished task alive.
	 */
	class AsyncDrawable extends BitmapDrawable {
	    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	    public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
	        super(res, bitmap);
	        bitmapWorkerTaskReference =
	            new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	    }

	    public BitmapWorkerTask getBitmapWorkerTask() {
	        return bitmapWorkerTaskReference.get();
	    }
	}
	
	/**
	 * Downloads one thumbnail; the cell's root view is held weakly so a detached cell can still be
	 * collected.
	 */
	private class BitmapWorkerTask extends AsyncTask<GalleryItem,Void,Bitmap> {
		private final WeakReference<View> imageViewReference;
	    private GalleryItem data;

	    public BitmapWorkerTask(View view) {
	        imageViewReference = new WeakReference<View>(view);
	    }
	    
		@Override protected Bitmap doInBackground(GalleryItem... params) 
		{
			data = params[0];
			URL url;
			Bitmap bm = null;
			try 
			{
				// Any malformed URL, protocol or I/O error is printed and yields a null bitmap,
				// which leaves the cell's spinner showing.
				url = new URL(data.getThumbUrl());
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.setDoOutput(false);
				
				bm = BitmapFactory.decodeStream(connection.getInputStream());
				
				connection.disconnect();
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
			catch (ProtocolException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			return bm;
		}
		
		@Override protected void onPostExecute(Bitmap result) 
		{
			// A cancelled task drops its bitmap so it can never paint a cell that now shows
			// another item.
			if (isCancelled()) {
	            result = null;
	        }

	        if (imageViewReference != null && result != null) {
	            final View view = imageViewReference.get();
	            if (view != null) {
	                final ImageView imageView = (ImageView)view.findViewById(R.id.buildImageView);
	                // The ImageView itself is passed; findViewById returns a view whose own id
	                // matches, so the lookup resolves to the same ImageView.
	                final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
	                final ProgressBar progress = (ProgressBar)view.findViewById(R.id.buildImageProgress);
	                // Only the task still attached to the cell may paint it. Storing the bitmap in
	                // the item lets getView reuse it, with no new download, when the cell is shown
	                // again.
	                if (this == bitmapWorkerTask && imageView != null) 
	                {
	                	progress.setVisibility(View.GONE);
	                	imageView.setVisibility(View.VISIBLE);
	                    imageView.setImageBitmap(result);
	                    data.setThumbBitmap(result);
	                }
	            }
	        }
			
		}
	}
	
	/**
	 * Fetches the gallery XML. The result value is always null; success is signalled instead
	 * through the images field that parseXml sets.
	 */
	private class DownloadGalleryTask extends AsyncTask<String,Void,GalleryItem>
	{
		@Override protected GalleryItem doInBackground(String... urlStr) 
		{
			URL url;
			try 
			{
				url = new URL(urlStr[0]);
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.setDoOutput(false);
				
				InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());

				char[] buffer = new char[1024];
				StringBuilder out = new StringBuilder();
				int read;
				// Reads the response in 1024-char chunks until read reports end of stream.
				while((read = streamReader.read(buffer))>0)
				{ out.append(buffer,0,read); }
				
				connection.disconnect();
				parseXml(out.toString());
			} 
			catch (IOException e) 
			{
				// On an I/O failure, images stays null, and onPostExecute reports that with the
				// error dialog.
				Log.e("Hub","Error getting the image from server : " + e.getMessage().toString());
			}
			return null;
		}
		
		 @Override protected void onPostExecute(GalleryItem result) 
		 {
			 // Runs on the UI thread. If images is still null and the fragment is detached
			 // (getActivity() is null), nothing is shown.
			 if (images != null)
			 {
				 grid.setAdapter(new ImageAdapter());
			 }
			 else if (getActivity() != null)
			 {
				 showErrorDialog();
			 }
		 }
	}
	
	/**
	 * Parses the listing with ImagesHandler on the download task's thread. A null text skips
	 * parsing; parse failures are printed and leave images unchanged, so a first load that fails
	 * ends in the error dialog.
	 */
	private void parseXml(String text)
	{
		if (text != null)
		{
			try 
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser saxParser = factory.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				// External entities resolve to nothing
				xmlReader.setEntityResolver(new EntityResolver()
				{
					@Override public InputSource resolveEntity(String publicId,String systemId)
					{
						// Every external entity is read as empty input, so system IDs named in the
						// document are never opened.
						return new InputSource(new StringReader(""));
					}
				});
				ImagesHandler handler = new ImagesHandler();
				xmlReader.setContentHandler(handler);
				xmlReader.parse(new InputSource(new StringReader(text)));
				// Assigned only after the whole document parses without an exception.
				images = handler.getItems();
			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
			} 
			catch (SAXException e) 
			{
				e.printStackTrace();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads images directly, so it is installed only once images is non-null.
	 */
	private class ImageAdapter extends BaseAdapter
	{
		@Override public int getCount() 
		{
			return images.size();
		}

		@Override public GalleryItem getItem(int position) 
		{
			return images.get(position);
		}

		@Override public long getItemId(int position) 
		{
			return position;
		}

		@Override public View getView(int position,View convertView,ViewGroup parent) 
		{
			// Inflates only when there is no recycled view. A recycled cell may still carry a
			// pending task, which loadBitmap handles through cancelPotentialWork.
			if (convertView == null)
			{
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.building_gallery_item,parent,false);
			}
			
			GalleryItem image = images.get(position);
			Bitmap bm = image.getThumbBitmap();
			// With no cached bitmap, the spinner shows and the image stays hidden until the task's
			// onPostExecute swaps them.
			if (bm == null)
			{
				ProgressBar progress = (ProgressBar)convertView.findViewById(R.id.buildImageProgress);
				progress.setVisibility(View.VISIBLE);
				
				ImageView img = (ImageView)convertView.findViewById(R.id.buildImageView);
				img.setVisibility(View.GONE);
				
				loadBitmap(getResources(),images.get(position),convertView);
			}
			else
			{
				ProgressBar progress = (ProgressBar)convertView.findViewById(R.id.buildImageProgress);
				progress.setVisibility(View.GONE);
				
				ImageView img = (ImageView)convertView.findViewById(R.id.buildImageView);
				img.setVisibility(View.VISIBLE);
				img.setImageBitmap(bm);
			}
			
			// Keeps the cell non-focusable and non-clickable so the GridView's item click listener
			// receives the taps instead of the child consuming them.
			convertView.setFocusable(false);
			convertView.setClickable(false);
			return convertView;
		}
		
	}
	
	/**
	 * Modal failure notice that only the OK button dismisses; it is called only while
	 * getActivity() is non-null.
	 */
	private void showErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Connection Failure");
		builder.setMessage("Cannot download images at this time. Please check connection.");
		builder.setCancelable(false);
		
		builder.setNeutralButton("OK",new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog,int which) 
			{
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
