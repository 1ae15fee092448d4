/*
 * Maps IMbackGroundEntity objects onto a two-column table that stores a file path keyed by a text
 * target id. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into an insert or update statement, and readKey and readEntity turn a cursor row back
 * into a key or an object. All of these share column positions: offset 0 in Properties and in the
 * cursor is parameter 1 in a statement.
 */
package com.valvatro.dexin.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valvatro.dexin.secondui.entity.IMbackGroundEntity;

/**
 * DAO for table "IMBACK_GROUND_ENTITY" (written in the form greenDAO generates).
 */
public class IMbackGroundEntityDao extends AbstractDao<IMbackGroundEntity, String> {

    public static final String TABLENAME = "IMBACK_GROUND_ENTITY";

    /**
     * Properties of entity IMbackGroundEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's offset within a row, and the true flag marks the primary
         * key.
         */
        public final static Property TargetId = new Property(0, String.class, "targetId", true, "TARGET_ID");
        public final static Property BgFilePath = new Property(1, String.class, "bgFilePath", false, "BG_FILE_PATH");
    }

    public IMbackGroundEntityDao(DaoConfig config) {
        super(config);
    }

    public IMbackGroundEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMBACK_GROUND_ENTITY\" (" + //
                "\"TARGET_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: targetId
                "\"BG_FILE_PATH\" TEXT);"); // 1: bgFilePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMBACK_GROUND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMbackGroundEntity entity) {
        // The statement is reused, so it is cleared first. A null field skips its bind, and
        // without clearing it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        String targetId = entity.getTargetId();
        if (targetId != null) {
            // A null targetId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, targetId);
        }

        String bgFilePath = entity.getBgFilePath();
        if (bgFilePath != null) {
            stmt.bindString(2, bgFilePath);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for the raw Android statement type;
     * any column change must go into both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMbackGroundEntity entity) {
        stmt.clearBindings();

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(1, targetId);
        }

        String bgFilePath = entity.getBgFilePath();
        if (bgFilePath != null) {
            stmt.bindString(2, bgFilePath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the same code reads a plain
        // query at 0 or a joined row further along.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public IMbackGroundEntity readEntity(Cursor cursor, int offset) {
        IMbackGroundEntity entity = new IMbackGroundEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMbackGroundEntity entity, int offset) {
        entity.setTargetId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBgFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(IMbackGroundEntity entity, long rowId) {
        // The key is the caller-set text id, so the SQLite rowId is ignored and nothing is written
        // back to the entity.
        return entity.getTargetId();
    }

    @Override
    public String getKey(IMbackGroundEntity entity) {
        if (entity != null) {
            return entity.getTargetId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMbackGroundEntity entity) {
        return entity.getTargetId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because readEntity(cursor, entity, offset) can fill an existing instance
        // through its setters.
        return true;
    }
}
