/*
 * Stores search history strings in a table whose integer key SQLite assigns on insert. An entity
 * whose id is null leaves parameter 1 unbound, so the AUTOINCREMENT column picks the next id.
 * updateKeyAfterInsert then writes that row id back onto the entity. readKey and readEntity turn a
 * cursor row back into a Long key or an entity.
 */
package com.valvatro.dexin.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valvatro.dexin.anxinui.bean.entity.ShopStreetSearchHistoryEntity;

/**
 * DAO for table "SHOP_STREET_SEARCH_HISTORY_ENTITY" (written in the form greenDAO generates).
 */
public class ShopStreetSearchHistoryEntityDao extends AbstractDao<ShopStreetSearchHistoryEntity, Long> {

    public static final String TABLENAME = "SHOP_STREET_SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity ShopStreetSearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property maps to the column named "_id", not "ID", and queries must use that
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public ShopStreetSearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public ShopStreetSearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so new ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_STREET_SEARCH_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_STREET_SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopStreetSearchHistoryEntity entity) {
        stmt.clearBindings();

        // A null id is left unbound, which after clearBindings means NULL, so SQLite assigns the
        // key; an id that is already set is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * Does the same binding for the raw SQLiteStatement; both overloads must stay alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopStreetSearchHistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a boxed Long, so a NULL column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShopStreetSearchHistoryEntity readEntity(Cursor cursor, int offset) {
        ShopStreetSearchHistoryEntity entity = new ShopStreetSearchHistoryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShopStreetSearchHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShopStreetSearchHistoryEntity entity, long rowId) {
        // Copies the assigned row id onto the entity. For example, an entity inserted with id null
        // and given row 7 comes back with getId() 7, and 7 is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopStreetSearchHistoryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopStreetSearchHistoryEntity entity) {
        // A new entry has id null before its first insert, so it has no key until then.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
