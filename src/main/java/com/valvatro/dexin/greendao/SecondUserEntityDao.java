/*
 * Stores SecondUserEntity objects in a table of four text columns whose primary key is the user
 * id, alongside a name, display name and portrait URI. bindValues copies an entity into statement
 * parameters 1 to 4, and readEntity copies cursor columns back at offsets 0 to 3 from a start
 * offset. readKey reads only the first of those columns. Only the user id is required; the other
 * three columns may hold NULL and come back as null fields.
 */
package com.valvatro.dexin.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valvatro.dexin.secondui.entity.SecondUserEntity;

/**
 * DAO for table "SECOND_USER_ENTITY" (written in the form greenDAO generates).
 */
public class SecondUserEntityDao extends AbstractDao<SecondUserEntity, String> {

    public static final String TABLENAME = "SECOND_USER_ENTITY";

    /**
     * Properties of entity SecondUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's place in createTable and its offset in readEntity; true
         * marks the key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
    }

    public SecondUserEntityDao(DaoConfig config) {
        super(config);
    }

    public SecondUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a repeated call does not fail once the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECOND_USER_ENTITY\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NAME\" TEXT ," + // 1: name
                "\"DISPLAY_NAME\" TEXT ," + // 2: displayName
                "\"PORTRAIT_URI\" TEXT);"); // 3: portraitUri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECOND_USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecondUserEntity entity) {
        // Clearing resets every parameter to NULL, which is the value a skipped null field must
        // end up with.
        stmt.clearBindings();

        // Each field is bound at the 1-based index of its column, one more than its Properties
        // ordinal.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }

        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }
    }

    /**
     * Does the same binding for the raw SQLiteStatement type; a change to one overload must be
     * made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SecondUserEntity entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }

        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, though the table's NOT NULL key means stored rows
        // have one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SecondUserEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        SecondUserEntity entity = new SecondUserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SecondUserEntity entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortraitUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(SecondUserEntity entity, long rowId) {
        // The key is the user id already on the entity; rowId is not used.
        return entity.getUserId();
    }

    @Override
    public String getKey(SecondUserEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SecondUserEntity entity) {
        // Only null counts as having no key; an empty user id string still counts as a key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
