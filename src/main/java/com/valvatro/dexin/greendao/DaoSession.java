/*
 * Builds one database session that owns five entity DAOs, each set up from a shared map of per-DAO
 * configs. For each DAO the constructor clones the config from the map, gives the clone an
 * identity scope of the requested type, builds the DAO on it with this session as owner, and then
 * registers it under its entity class. Callers then take the DAOs through the getters. The
 * inherited session methods use the registrations to find the right DAO for an entity object.
 */
package com.valvatro.dexin.greendao;

import com.valvatro.dexin.anxinui.bean.entity.AnXinShopSearchHistoryEntity;
import com.valvatro.dexin.anxinui.bean.entity.ShopStreetSearchHistoryEntity;
import com.valvatro.dexin.secondui.entity.IMbackGroundEntity;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity type, each with its own identity scope (written in the form greenDAO
 * generates).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each holds the clone made in the constructor, so the identity scope set up on it is not set
     * on the map's own entry.
     */
    private final DaoConfig anXinShopSearchHistoryEntityDaoConfig;
    private final DaoConfig shopStreetSearchHistoryEntityDaoConfig;
    private final DaoConfig iMbackGroundEntityDaoConfig;
    private final DaoConfig secondGroupEntityDaoConfig;
    private final DaoConfig secondUserEntityDaoConfig;

    private final AnXinShopSearchHistoryEntityDao anXinShopSearchHistoryEntityDao;
    private final ShopStreetSearchHistoryEntityDao shopStreetSearchHistoryEntityDao;
    private final IMbackGroundEntityDao iMbackGroundEntityDao;
    private final SecondGroupEntityDao secondGroupEntityDao;
    private final SecondUserEntityDao secondUserEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must have an entry for each of the five DAO classes, or get returns null and
        // clone throws NullPointerException. Cloning before initIdentityScope keeps the scope on
        // this session's config rather than on the shared one.
        anXinShopSearchHistoryEntityDaoConfig = daoConfigMap.get(AnXinShopSearchHistoryEntityDao.class).clone();
        anXinShopSearchHistoryEntityDaoConfig.initIdentityScope(type);

        shopStreetSearchHistoryEntityDaoConfig = daoConfigMap.get(ShopStreetSearchHistoryEntityDao.class).clone();
        shopStreetSearchHistoryEntityDaoConfig.initIdentityScope(type);

        iMbackGroundEntityDaoConfig = daoConfigMap.get(IMbackGroundEntityDao.class).clone();
        iMbackGroundEntityDaoConfig.initIdentityScope(type);

        secondGroupEntityDaoConfig = daoConfigMap.get(SecondGroupEntityDao.class).clone();
        secondGroupEntityDaoConfig.initIdentityScope(type);

        secondUserEntityDaoConfig = daoConfigMap.get(SecondUserEntityDao.class).clone();
        secondUserEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session as its owner.
        anXinShopSearchHistoryEntityDao = new AnXinShopSearchHistoryEntityDao(anXinShopSearchHistoryEntityDaoConfig, this);
        shopStreetSearchHistoryEntityDao = new ShopStreetSearchHistoryEntityDao(shopStreetSearchHistoryEntityDaoConfig, this);
        iMbackGroundEntityDao = new IMbackGroundEntityDao(iMbackGroundEntityDaoConfig, this);
        secondGroupEntityDao = new SecondGroupEntityDao(secondGroupEntityDaoConfig, this);
        secondUserEntityDao = new SecondUserEntityDao(secondUserEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, and the inherited generic calls such as
        // insert(entity) or load(Class, key) use it to pick the DAO. An entity class not
        // registered here has no DAO in this session.
        registerDao(AnXinShopSearchHistoryEntity.class, anXinShopSearchHistoryEntityDao);
        registerDao(ShopStreetSearchHistoryEntity.class, shopStreetSearchHistoryEntityDao);
        registerDao(IMbackGroundEntity.class, iMbackGroundEntityDao);
        registerDao(SecondGroupEntity.class, secondGroupEntityDao);
        registerDao(SecondUserEntity.class, secondUserEntityDao);
    }

    /**
     * The fields are final, so each getter returns the same DAO instance for the life of the
     * session.
     */
    public AnXinShopSearchHistoryEntityDao getAnXinShopSearchHistoryEntityDao() {
        return anXinShopSearchHistoryEntityDao;
    }

    public ShopStreetSearchHistoryEntityDao getShopStreetSearchHistoryEntityDao() {
        return shopStreetSearchHistoryEntityDao;
    }

    public IMbackGroundEntityDao getIMbackGroundEntityDao() {
        return iMbackGroundEntityDao;
    }

    public SecondGroupEntityDao getSecondGroupEntityDao() {
        return secondGroupEntityDao;
    }

    public SecondUserEntityDao getSecondUserEntityDao() {
        return secondUserEntityDao;
    }
}
