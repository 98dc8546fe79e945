package edu.valrivex.nkuadmissions.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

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
		if (!myContext.getDatabasePath(DB_NAME).exists())
			TourDatabase.load(this, myContext, "tblCollegepedia", new String[] { "term", "definition" }, DATA_FILE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tblCollegepedia (term TEXT, definition TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
