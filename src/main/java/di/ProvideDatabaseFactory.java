package di;

import android.content.Context;

import androidx.room.Room;

import com.android.wopl.data.db.AppDB;

public final class ProvideDatabaseFactory {
    private ProvideDatabaseFactory() {}

    public static AppDB provideDatabase(Context context) {
        // Each call builds a new AppDB over the file app.db. Renaming the file leaves the stored
        // favourites behind.
        return Room.databaseBuilder(context, AppDB.class, "app.db").build();
    }
}
