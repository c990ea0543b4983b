/*
 * Maps Search objects to the two-column SEARCH table: _id as the key and TEXT for the stored
 * string. Properties, the CREATE TABLE text, the two bindValues overloads and the two readEntity
 * overloads share that column order. A Search inserted without an id gets SQLite's row id, which
 * updateKeyAfterInsert copies back into it.
 */
package cn.com.mivetia.bdy.basic.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.mivetia.bdy.basic.entity.item.Search;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH".
 */
public class SearchDao extends AbstractDao<Search, Long> {

    public static final String TABLENAME = "SEARCH";

    /**
     * Properties of entity Search.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means this property binds to SQL parameter 2 and is read from cursor column
         * offset+1.
         */
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
    }


    public SearchDao(DaoConfig config) {
        super(config);
    }

    public SearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true skips creation when SEARCH already exists; false makes a repeat call
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The INTEGER PRIMARY KEY _id lets SQLite fill in the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TEXT\" TEXT);"); // 1: text
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Search entity) {
        // Clearing first ensures a null text is written as NULL rather than the value left bound
        // by the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Search entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind id
        // to 1 and text to 2.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Search readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, text, with NULL columns kept as null.
        Search entity = new Search( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // text
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Search entity, int offset) {
        // Updates an existing Search in place from the current cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Search entity, long rowId) {
        // Stores the row id SQLite assigned so later updates and deletes can find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Search entity) {
        // A null entity yields a null key here, while hasKey needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Search entity) {
        // True only once id is set, either by the caller or by updateKeyAfterInsert after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh calls on Search entities.
        return true;
    }

}
