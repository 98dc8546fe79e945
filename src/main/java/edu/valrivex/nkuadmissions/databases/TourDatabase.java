package edu.valrivex.nkuadmissions.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import edu.valrivex.nkuadmissions.structures.TourBuilding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The campus tour database. tblTourBuildings holds each building (code, name, lat, lon, gallery URL,
 * description); tblBuildingImages holds the names of its main image's drawables, one for phones and
 * one for tablets. Both ship in the assets as tab-separated lines in that column order.
 */
public class TourDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "tour.db";
	private static final String BUILDINGS_FILE = "tour_buildings.txt";
	private static final String IMAGES_FILE = "building_images.txt";
	private static final String[] BUILDING_COLUMNS = { "code", "name", "lat", "lon", "galleryURL", "description" };
	private static final String[] IMAGE_COLUMNS = { "code", "phoneImage", "tabletImage" };
	private final Context myContext;

	public TourDatabase(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Puts the buildings in place on the first run. An existing database is left alone.
	 */
	public void createDataBase() throws IOException {
		if (!myContext.getDatabasePath(DB_NAME).exists())
			load(this, myContext, "tblTourBuildings", BUILDING_COLUMNS, BUILDINGS_FILE);
	}

	/**
	 * Fills the building images table once; getTourBuilding reads the main images from it.
	 */
	public void createBuildingImagesRepo() throws IOException {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM tblBuildingImages", null);
		c.moveToFirst();
		boolean empty = c.getInt(0) == 0;
		c.close();
		db.close();
		if (empty)
			load(this, myContext, "tblBuildingImages", IMAGE_COLUMNS, IMAGES_FILE);
	}

	/**
	 * Inserts a row into the helper's table for each line of the asset file, its tab-separated
	 * values in the order of columns.
	 */
	static void load(SQLiteOpenHelper helper, Context context, String table, String[] columns, String file)
			throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split("\t");
				ContentValues row = new ContentValues();
				for (int i = 0; i < columns.length; i++)
					row.put(columns[i], fields[i]);
				db.insert(table, null, row);
			}
		} finally {
			in.close();
			db.close();
		}
	}

	/**
	 * The building with this name, its main image the tablet or the phone drawable, or null when
	 * no building has the name.
	 */
	public TourBuilding getTourBuilding(SQLiteDatabase sql, String name, boolean isTablet) {
		Cursor c = sql.rawQuery("SELECT b.code, b.name, b.description, b.lat, b.lon, b.galleryURL, "
				+ (isTablet ? "i.tabletImage" : "i.phoneImage")
				+ " FROM tblTourBuildings b LEFT JOIN tblBuildingImages i ON i.code = b.code WHERE b.name = ?",
				new String[] { name });
		TourBuilding build = null;
		if (c.moveToFirst()) {
			int imageId = c.isNull(6) ? 0 : myContext.getResources().getIdentifier(c.getString(6),
					"drawable", myContext.getPackageName());
			build = new TourBuilding(c.getString(0), c.getString(1), imageId, c.getString(2),
					c.getDouble(3), c.getDouble(4), c.getString(5));
		}
		c.close();
		return build;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tblTourBuildings (code TEXT PRIMARY KEY, name TEXT, lat REAL, lon REAL, galleryURL TEXT, description TEXT)");
		db.execSQL("CREATE TABLE tblBuildingImages (code TEXT PRIMARY KEY, phoneImage TEXT, tabletImage TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
