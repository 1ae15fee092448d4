/*
 * Persists SecondGroupEntity rows in a five-column table keyed by a text group id, with a creator
 * id, name, picture URI and an integer type. bindValues fills statements using 1-based parameters
 * in column order, and readEntity reads rows back at 0-based offsets in the same order.
 * Properties, createTable, both bindValues overloads and readEntity must therefore change
 * together. The group id is set by the caller and is never taken from the SQLite row id.
 */
package com.valvatro.dexin.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valvatro.dexin.secondui.entity.SecondGroupEntity;

/**
 * DAO for table "SECOND_GROUP_ENTITY" (written in the form greenDAO generates).
 */
public class SecondGroupEntityDao extends AbstractDao<SecondGroupEntity, String> {

    public static final String TABLENAME = "SECOND_GROUP_ENTITY";

    /**
     * Properties of entity SecondGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the createTable column order and are the offsets readEntity adds
         * to its start offset.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property CreatorId = new Property(1, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
        /**
         * A primitive int, so the entity always holds a value, which matches the NOT NULL column.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    public SecondGroupEntityDao(DaoConfig config) {
        super(config);
    }

    public SecondGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECOND_GROUP_ENTITY\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"CREATOR_ID\" TEXT ," + // 1: creatorId
                "\"NAME\" TEXT ," + // 2: name
                "\"PORTRAIT_URI\" TEXT ," + // 3: portraitUri
                "\"TYPE\" INTEGER NOT NULL);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECOND_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecondGroupEntity entity) {
        // Clearing first means any string field skipped below is bound as NULL rather than as
        // whatever the reused statement held.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(2, creatorId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }
        // type is bound on every call with no null check; for example, type 3 becomes the long 3
        // at parameter 5.
        stmt.bindLong(5, entity.getType());
    }

    /**
     * Mirrors the DatabaseStatement overload; both must bind the same parameters at the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SecondGroupEntity entity) {
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(2, creatorId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SecondGroupEntity readEntity(Cursor cursor, int offset) {
        SecondGroupEntity entity = new SecondGroupEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SecondGroupEntity entity, int offset) {
        // Text columns are read with an isNull check, so a row whose NAME is NULL gives an entity
        // whose name is null.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortraitUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check here: TYPE is NOT NULL, so getInt always reads a stored number.
        entity.setType(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(SecondGroupEntity entity, long rowId) {
        // Returns the group id the caller supplied; rowId is ignored because it is not the key.
        return entity.getGroupId();
    }

    @Override
    public String getKey(SecondGroupEntity entity) {
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SecondGroupEntity entity) {
        // Only null counts as having no key; an empty group id still counts as a key.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
