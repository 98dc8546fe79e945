package edu.valrivex.nkuadmissions.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The glossary database, table tblCollegepedia(term, definition). Its rows ship in the assets as
 * one "term<TAB>definition" line each.
 */
public class CollegepediaDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "collegepedia.db";
	private static final String DATA_FILE = "collegepedia.txt";
	private final Context myContext;

	public CollegepediaDatabase(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Puts the database in place on the first run. An existing database is left alone.
	 */
	public void createDataBase() throws IOException {
		if (myContext.getDatabasePath(DB_NAME).exists())
			return;
		BufferedReader in = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DATA_FILE), "UTF-8"));
		SQLiteDatabase db = getWritableDatabase();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split("\t");
				ContentValues row = new ContentValues();
				row.put("term", fields[0]);
				row.put("definition", fields[1]);
				db.insert("tblCollegepedia", null, row);
			}
		} finally {
			in.close();
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tblCollegepedia (term TEXT, definition TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
