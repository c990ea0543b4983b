/*
 * Static helpers wrap greenDAO operations on Page rows: each call fetches a DAO session from
 * DbManager with the given Context and runs one insert, save, update, delete or query on the Page
 * DAO. No state is kept between calls, so the methods can be called in any order, and each query
 * returns a freshly built list.
 */
package cn.com.mivetia.bdy.basic.greendao.ope;

import android.content.Context;

import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.greendao.DbManager;
import cn.com.mivetia.bdy.basic.greendao.dao.PageDao;

import java.util.List;

/**
 * Page数据库操作类
 */
public class PageDaoOpe {

    /**
     * 插入单条记录
     */
    public static void insertData(Context context,Page entity)
    {
        DbManager.getDaoSession(context).getPageDao().insert(entity);
    }

    /**
     * 插入数据集合
     */
    public static void insertData(Context context,List<Page> entities)
    {
        // A null or empty list returns without touching the database; otherwise all rows are
        // inserted together in one transaction through insertInTx.
        if(entities !=null && entities.size()>0)
            DbManager.getDaoSession(context).getPageDao().insertInTx(entities);
    }

    /**
     * 保存记录（插入或更新）
     */
    public static void saveData(Context context,Page entity)
    {
        // greenDAO's save updates the row when the entity already carries a key and inserts it
        // when it does not.
        DbManager.getDaoSession(context).getPageDao().save(entity);
    }

    /**
     * 删除记录
     */
    public static void deleteData(Context context,Page entity){

        DbManager.getDaoSession(context).getPageDao().delete(entity);
    }

    /**
     * 根据主键删除记录
     */
    public static void deleteByKeyData(Context context,Long id){

        DbManager.getDaoSession(context).getPageDao().deleteByKey(id);
    }

    /**
     * 删除所有记录
     */
    public static void deleteAllData(Context context){

        DbManager.getDaoSession(context).getPageDao().deleteAll();
    }

    /**
     * 更新记录
     */
    public static void updateData(Context context,Page entity)
    {
        DbManager.getDaoSession(context).getPageDao().update(entity);
    }

    /**
     * 查询所有记录
     */

    public static List<Page> queryAll(Context context){

        // No where clause or ordering is applied, so every Page row comes back in whatever order
        // the database returns.
        return DbManager.getDaoSession(context).getPageDao().queryBuilder().build().list();
    }

    /**
     * 分页查询
     */

    public static List<Page> queryPaging(int pageNo,int pageSize,Context context){

        // pageNo counts from zero: pageNo 2 with pageSize 10 gives offset 20, so rows 21 to 30
        // come back at most; no sort order is set.
        return DbManager.getDaoSession(context).getPageDao().queryBuilder().offset(pageNo*pageSize).limit(pageSize).list();
    }

    /**
     * 按推荐标记查询，按位置升序排列
     */
    public static List<Page> queryCommended(Context context,int commended){


        return DbManager.getDaoSession(context).getPageDao().queryBuilder()
                .where(PageDao.Properties.Commended.eq(commended))
                .orderAsc(PageDao.Properties.Position)
                .build().list();

    }
}
