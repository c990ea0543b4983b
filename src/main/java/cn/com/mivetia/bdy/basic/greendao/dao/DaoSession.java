/*
 * greenDAO session that owns one DAO for each of the Page, Search, User and UserActiveCount tables
 * over a shared database. Each DAO gets its own clone of the matching DaoConfig from the supplied
 * map, with an identity scope of the requested type, so the identity caches belong to this session
 * alone. The DAOs are then registered against their entity classes so the base session's generic
 * insert, load and query calls can route to them. clear() empties those identity caches without
 * touching the database.
 */
package cn.com.mivetia.bdy.basic.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.com.mivetia.bdy.basic.entity.item.Search;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.entity.user.UserActiveCount;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pageDaoConfig;
    private final DaoConfig searchDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userActiveCountDaoConfig;

    private final PageDao pageDao;
    private final SearchDao searchDao;
    private final UserDao userDao;
    private final UserActiveCountDao userActiveCountDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's template config untouched, so sessions built from the same map
        // do not share identity scopes; if the map has no entry for the DAO class, get returns
        // null and this line throws.
        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(type);

        searchDaoConfig = daoConfigMap.get(SearchDao.class).clone();
        searchDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userActiveCountDaoConfig = daoConfigMap.get(UserActiveCountDao.class).clone();
        userActiveCountDaoConfig.initIdentityScope(type);

        // Each DAO takes its config at construction, so the configs must be cloned and scoped
        // before this point.
        pageDao = new PageDao(pageDaoConfig, this);
        searchDao = new SearchDao(searchDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userActiveCountDao = new UserActiveCountDao(userActiveCountDaoConfig, this);

        registerDao(Page.class, pageDao);
        registerDao(Search.class, searchDao);
        registerDao(User.class, userDao);
        registerDao(UserActiveCount.class, userActiveCountDao);
    }

    /**
     * After clear, loads build fresh entity objects instead of returning cached instances; stored
     * rows are left as they are.
     */
    public void clear() {
        pageDaoConfig.clearIdentityScope();
        searchDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userActiveCountDaoConfig.clearIdentityScope();
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public SearchDao getSearchDao() {
        return searchDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserActiveCountDao getUserActiveCountDao() {
        return userActiveCountDao;
    }

}
