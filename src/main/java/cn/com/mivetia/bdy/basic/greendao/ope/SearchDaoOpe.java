/*
 * Static helpers wrap greenDAO operations on Search rows, fetching a DAO session from DbManager
 * with the given Context on every call and delegating a single operation to the Search DAO.
 * Nothing is stored between calls.
 */
package cn.com.mivetia.bdy.basic.greendao.ope;

import android.content.Context;

import cn.com.mivetia.bdy.basic.entity.item.Search;
import cn.com.mivetia.bdy.basic.greendao.DbManager;

import java.util.List;

/**
 * Search数据库操作类
 */
public class SearchDaoOpe {

    /**
     * 插入单条记录
     */
    public static void insertData(Context context,Search entity)
    {
        DbManager.getDaoSession(context).getSearchDao().insert(entity);
    }

    /**
     * 插入数据集合
     */
    public static void insertData(Context context,List<Search> entities)
    {
        // Null or empty lists return without a database call; non-empty ones are inserted together
        // in a single transaction.
        if(entities !=null && entities.size()>0)
            DbManager.getDaoSession(context).getSearchDao().insertInTx(entities);
    }

    /**
     * 保存记录（插入或更新）
     */
    public static void saveData(Context context,Search entity)
    {
        // greenDAO chooses between update and insert by whether the entity already has a key.
        DbManager.getDaoSession(context).getSearchDao().save(entity);
    }

    /**
     * 删除记录
     */
    public static void deleteData(Context context,Search entity){

        DbManager.getDaoSession(context).getSearchDao().delete(entity);
    }

    /**
     * 根据主键删除记录
     */
    public static void deleteByKeyData(Context context,Long id){

        DbManager.getDaoSession(context).getSearchDao().deleteByKey(id);
    }

    /**
     * 删除所有记录
     */
    public static void deleteAllData(Context context){

        DbManager.getDaoSession(context).getSearchDao().deleteAll();
    }

    /**
     * 更新记录
     */
    public static void updateData(Context context,Search entity)
    {
        DbManager.getDaoSession(context).getSearchDao().update(entity);
    }

    /**
     * 查询所有记录
     */

    public static List<Search> queryAll(Context context){

        // No filter or ordering is set, so row order is whatever the database yields.
        return DbManager.getDaoSession(context).getSearchDao().queryBuilder().build().list();
    }

    /**
     * 分页查询
     */

    public static List<Search> queryPaging(int pageNo,int pageSize,Context context){

        // Offset is pageNo*pageSize, so pages count from zero: pageNo 0 with pageSize 20 returns
        // the first 20 rows, and pageNo 1 returns the next 20.
        return DbManager.getDaoSession(context).getSearchDao().queryBuilder().offset(pageNo*pageSize).limit(pageSize).list();
    }

}
