package mobi.dorvoza.photo.video.findlostphone.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;

/**
 * Stores location fixes received by SMS. Each row holds one sender number and one
 * latitude/longitude pair, all kept as text.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "trakingpeople";

    // Locations table name
    private static final String TABLE_LOCATIONS = "locations";

    // Locations Table Columns names
    private static final String KEY_ID = "id";
    private static final String NUMBER = "number";
    private static final String LAT = "lat";
    private static final String LNG = "lng";


    /**
     * Opens or creates the "trakingpeople" database. Raising DATABASE_VERSION runs onUpgrade,
     * which drops and recreates the table and discards every stored location.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID is INTEGER PRIMARY KEY, so SQLite assigns it on insert. Coordinates stay TEXT
        // exactly as received.
        String CREATE_TRCKING_TABLE = "CREATE TABLE " + TABLE_LOCATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + NUMBER + " TEXT,"
                + LAT + " TEXT," + LNG + " TEXT" + ")";
        db.execSQL(CREATE_TRCKING_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed..
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);

        // Create tables again..
        onCreate(db);
    }


    //Add new location details
    public void addNewLocationData(LocationDataModel locationDataModel) {
        // Each insert opens and closes its own connection.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No id is put, so the new row takes the next rowid.
        values.put(NUMBER, locationDataModel.getNumber());
        values.put(LAT, locationDataModel.getLatitude());
        values.put(LNG, locationDataModel.getLongitude());
        // Inserting Row
        db.insert(TABLE_LOCATIONS, null, values);
        db.close(); // Closing database connection
    }


    //Get one location per number to present in map
    public ArrayList<LocationDataModel> getAllLocations() {
        // Returns an empty list, not null, when nothing is stored.
        ArrayList<LocationDataModel> locationDataModels = new ArrayList<LocationDataModel>();
        // Select distinct rows grouped by number

        SQLiteDatabase db = this.getWritableDatabase();
        // distinct with groupBy NUMBER gives one row per number. With no ORDER BY or aggregate,
        // this query does not fix which of that number's rows comes back.
        Cursor cursor = db.query(true, TABLE_LOCATIONS, new String[]{KEY_ID, NUMBER, LAT, LNG}, null, null, NUMBER, null, null, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationDataModel locationDataModel = new LocationDataModel();
                // Indexes follow the projection: 0 id, 1 number, 2 lat, 3 lng. The id is not
                // copied into the model.
                locationDataModel.setNumber(cursor.getString(1));
                locationDataModel.setLatitude(cursor.getString(2));
                locationDataModel.setLongitude(cursor.getString(3));
                // Adding location to list
                locationDataModels.add(locationDataModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return location list
        return locationDataModels;
    }


    //Get all locations of one number to present in map
    public ArrayList<LocationDataModel> getAllLocations(String number) {
        ArrayList<LocationDataModel> locationDataModels = new ArrayList<LocationDataModel>();
        // Select All Query

        String selectQuery = "SELECT  * FROM " + TABLE_LOCATIONS + " WHERE number = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The number is bound as a parameter, not spliced into the SQL. String.valueOf turns a
        // null argument into the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationDataModel locationDataModel = new LocationDataModel();
                // SELECT * relies on the column order from onCreate: id, number, lat, lng.
                locationDataModel.setNumber(cursor.getString(1));
                locationDataModel.setLatitude(cursor.getString(2));
                locationDataModel.setLongitude(cursor.getString(3));
                // Adding location to list
                locationDataModels.add(locationDataModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return location list
        return locationDataModels;
    }


}
