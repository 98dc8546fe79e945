/*
 * Shows a swipeable gallery of the GalleryItem list passed under "IMAGES", opening at "POSITION",
 * with a menu action that downloads the current image's full-size file to external storage. Each
 * item becomes a BuildingPage in a BuildingPageAdapter, which InfiniteBuildingPageAdapter wraps
 * for the InfiniteViewPager. The save action maps the pager position back to a list index and
 * hands that item to SaveImageTask, which reports the result with a Toast.
 */
package edu.valrivex.nkuadmissions.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import edu.valrivex.natnku.R;
import edu.valrivex.nkuadmissions.Adapters.BuildingPageAdapter;
import edu.valrivex.nkuadmissions.Adapters.InfiniteBuildingPageAdapter;
import edu.valrivex.nkuadmissions.structures.BuildingPage;
import edu.valrivex.nkuadmissions.structures.GalleryItem;
import edu.valrivex.nkuadmissions.structures.InfiniteViewPager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

public class BuildingViewer extends BaseFragment{

	ArrayList<GalleryItem> images;
	InfiniteViewPager pager;
	private InfiniteBuildingPageAdapter mBuildingPageAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.building_pager,container,false);
		images = (ArrayList<GalleryItem>) getArguments().getSerializable("IMAGES");
		pager = (InfiniteViewPager) view.findViewById(R.id.buildingPager);
		BuildingPageAdapter adapter =  new BuildingPageAdapter(getActivity());
		for(int i = 0; i < images.size(); i++)
			adapter.addPage(new BuildingPage(getActivity(), images.get(i)));
		
		mBuildingPageAdapter = new InfiniteBuildingPageAdapter(adapter);
		pager.setAdapter(mBuildingPageAdapter);
		// Without a "POSITION" argument the pager opens on item 0.
		int position = getArguments().getInt("POSITION", 0);
		pager.setCurrentItem(position);
		
		// Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
		// fragment.
		setHasOptionsMenu(true);
		return view;
	}
	
	@Override public void onPrepareOptionsMenu (Menu menu) {
		// Clearing first leaves only the save menu's entries, replacing items put there by the
		// activity or other fragments.
		menu.clear();
		getSherlockActivity().getSupportMenuInflater().inflate(R.menu.save_menu, menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean handled = true;
		switch(item.getItemId()){
		case R.id.save_photo:
			int pos = pager.getCurrentItem();
			// Reduces the pager position to an index in images; with 3 images, position 7 gives 7
			// % 3 = 1.
			pos = pos % images.size();
			new SaveImageTask().execute(images.get(pos));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	
	/**
	 * Downloads off the UI thread and returns true only when the whole stream was copied to the
	 * file.
	 */
	private class SaveImageTask extends AsyncTask<GalleryItem, Void, Boolean>{
		private final int TIMEOUT = 30000;
		@Override
		protected Boolean doInBackground(GalleryItem... params) {
			try {
				GalleryItem image = params[0];
				URL imageUrl = new URL(image.getFullUrl());
				HttpURLConnection httpConn = (HttpURLConnection) imageUrl.openConnection();
				httpConn.setConnectTimeout(TIMEOUT);
				httpConn.setRequestMethod("GET");
				httpConn.setDoInput(true);
				httpConn.setDoOutput(false);
				InputStream in = httpConn.getInputStream();
				// The file is named from the item's title plus ".png" at the root of external
				// storage, and append is false, so an existing file with that name is overwritten.
				OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ image.getTitle() + ".png", false);
				int length;
				byte[] buf = new byte[1024];
				// Copies in 1024-byte chunks until read returns no positive count; the end of the
				// stream returns -1.
				while(true) {
					length = in.read(buf);
					if(length > 0) {
						out.write(buf, 0, length);
					}
					else {
						break;
					}
				}
				out.close();
				in.close();
				httpConn.disconnect();
				return true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			// Any caught error reaches this point, and onPostExecute turns false into the failure
			// message.
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean saved){
			// The user may have left the viewer while the image was being saved.
			if (getActivity() != null)
				Toast.makeText(getActivity(), saved ? "Image Saved To External Storage" : "Image Could Not Be Saved",
						Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
