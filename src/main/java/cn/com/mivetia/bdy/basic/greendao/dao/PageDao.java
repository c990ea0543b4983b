/*
 * Maps Page objects to the PAGE table for greenDAO. Properties, the CREATE TABLE text, both
 * bindValues methods and both readEntity methods all share one column order, where Property
 * ordinal n is SQL parameter n+1 and cursor column offset+n, so adding or moving a column means
 * changing each of them together. The _id key is a nullable Long; when it is null SQLite assigns a
 * row id, which updateKeyAfterInsert writes back into the entity.
 */
package cn.com.mivetia.bdy.basic.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.mivetia.bdy.basic.entity.page.Page;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAGE".
 */
public class PageDao extends AbstractDao<Page, Long> {

    public static final String TABLENAME = "PAGE";

    /**
     * Properties of entity Page.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks id as the primary key; it maps to column _id, while the other
         * properties map to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Config = new Property(2, String.class, "config", false, "CONFIG");
        public final static Property Commended = new Property(3, Integer.class, "commended", false, "COMMENDED");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property Templateid = new Property(5, Integer.class, "templateid", false, "TEMPLATEID");
    }


    public PageDao(DaoConfig config) {
        super(config);
    }

    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if PAGE already exists; with false a
        // second call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared INTEGER PRIMARY KEY is SQLite's row-id alias, so an insert that binds no id
        // receives the next row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONFIG\" TEXT," + // 2: config
                "\"COMMENDED\" INTEGER," + // 3: commended
                "\"POSITION\" INTEGER," + // 4: position
                "\"TEMPLATEID\" INTEGER);"); // 5: templateid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Page entity) {
        // The statement is reused across entities, so clearing first makes an unbound null field
        // become NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameters are numbered from 1, one above the Property ordinal: id with ordinal 0
            // binds to 1, templateid with ordinal 5 to 6.
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
        Integer commended = entity.getCommended();
        if (commended != null) {
            // Integer fields bind through bindLong, widening to long; the column is INTEGER either
            // way.
            stmt.bindLong(4, commended);
        }
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
        Integer templateid = entity.getTemplateid();
        if (templateid != null) {
            stmt.bindLong(6, templateid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Page entity) {
        // Same bindings as the DatabaseStatement overload but for Android's own SQLiteStatement;
        // both must bind identical parameter numbers.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
        Integer commended = entity.getCommended();
        if (commended != null) {
            stmt.bindLong(4, commended);
        }
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
        Integer templateid = entity.getTemplateid();
        if (templateid != null) {
            stmt.bindLong(6, templateid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start partway through a wider cursor row, for example in a join;
        // offset+0 is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Page readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, title, config, commended, position, templateid;
        // the isNull checks keep NULL columns as null instead of the 0 that getInt or getLong
        // would return.
        Page entity = new Page( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // config
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // commended
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // position
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // templateid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Page entity, int offset) {
        // Refills an existing Page in place from the same columns rather than building a new
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfig(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommended(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTemplateid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Page entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into the entity lets later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Page entity) {
        // Returns null for a null entity; hasKey below has no such check and needs a non-null
        // entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Page entity) {
        // False while id is null, as for a Page that has not been inserted and was built without
        // an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls on Page entities.
        return true;
    }

}
