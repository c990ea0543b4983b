/*
 * Static helpers wrap greenDAO operations on UserActiveCount rows, fetching a DAO session from
 * DbManager with the given Context on every call and delegating a single operation to that DAO.
 * Nothing is kept between calls.
 */
package cn.com.mivetia.bdy.basic.greendao.ope;

import android.content.Context;

import cn.com.mivetia.bdy.basic.entity.user.UserActiveCount;
import cn.com.mivetia.bdy.basic.greendao.DbManager;

import java.util.List;

/**
 * UserActiveCount数据库操作类
 */
public class UserActiveCountDaoOpe {

    /**
     * 插入单条记录
     */
    public static void insertData(Context context,UserActiveCount entity)
    {
        DbManager.getDaoSession(context).getUserActiveCountDao().insert(entity);
    }

    /**
     * 插入数据集合
     */
    public static void insertData(Context context,List<UserActiveCount> entities)
    {
        // Null or empty lists return without a database call; non-empty ones are inserted together
        // in a single transaction.
        if(entities !=null && entities.size()>0)
            DbManager.getDaoSession(context).getUserActiveCountDao().insertInTx(entities);
    }

    /**
     * 保存记录（插入或更新）
     */
    public static void saveData(Context context,UserActiveCount entity)
    {
        // greenDAO chooses between update and insert by whether the entity already has a key.
        DbManager.getDaoSession(context).getUserActiveCountDao().save(entity);
    }

    /**
     * 删除记录
     */
    public static void deleteData(Context context,UserActiveCount entity){

        DbManager.getDaoSession(context).getUserActiveCountDao().delete(entity);
    }

    /**
     * 删除所有记录
     */
    public static void deleteAllData(Context context){

        DbManager.getDaoSession(context).getUserActiveCountDao().deleteAll();
    }

    /**
     * 更新记录
     */
    public static void updateData(Context context,UserActiveCount entity)
    {
        DbManager.getDaoSession(context).getUserActiveCountDao().update(entity);
    }

    /**
     * 查询所有记录
     */

    public static List<UserActiveCount> queryAll(Context context){

        // No filter or ordering is set, so row order is whatever the database yields.
        return DbManager.getDaoSession(context).getUserActiveCountDao().queryBuilder().build().list();
    }

    /**
     * 分页查询
     */

    public static List<UserActiveCount> queryPaging(int pageNo,int pageSize,Context context){

        // Pages count from zero: pageNo 3 with pageSize 5 skips 15 rows and returns rows 16 to 20
        // at most.
        return DbManager.getDaoSession(context).getUserActiveCountDao().queryBuilder().offset(pageNo*pageSize).limit(pageSize).list();
    }

}
