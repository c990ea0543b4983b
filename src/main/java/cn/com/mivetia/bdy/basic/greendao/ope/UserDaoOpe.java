/*
 * Static helpers wrap greenDAO operations on User rows, fetching a DAO session from DbManager with
 * the given Context on every call and delegating one operation to the User DAO.
 */
package cn.com.mivetia.bdy.basic.greendao.ope;

import android.content.Context;

import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.DbManager;

import java.util.List;

/**
 * User数据库操作类
 */
public class UserDaoOpe {

    /**
     * 插入单条记录
     */
    public static void insertData(Context context,User entity)
    {
        DbManager.getDaoSession(context).getUserDao().insert(entity);
    }

    /**
     * 插入数据集合
     */
    public static void insertData(Context context,List<User> entities)
    {
        // Null or empty lists are skipped; otherwise all users are inserted in one transaction.
        if(entities !=null && entities.size()>0)
            DbManager.getDaoSession(context).getUserDao().insertInTx(entities);
    }

    /**
     * 保存记录（插入或更新）
     */
    public static void saveData(Context context,User entity)
    {
        // greenDAO updates when the entity has a key and inserts when it does not.
        DbManager.getDaoSession(context).getUserDao().save(entity);
    }

    /**
     * 删除记录
     */
    public static void deleteData(Context context,User entity){

        DbManager.getDaoSession(context).getUserDao().delete(entity);
    }

    /**
     * 删除所有记录
     */
    public static void deleteAllData(Context context){

        DbManager.getDaoSession(context).getUserDao().deleteAll();
    }

    /**
     * 更新记录
     */
    public static void updateData(Context context,User entity)
    {
        DbManager.getDaoSession(context).getUserDao().update(entity);
    }

    /**
     * 查询所有记录
     */

    public static List<User> queryAll(Context context){

        // No filter or ordering is applied to the returned rows.
        return DbManager.getDaoSession(context).getUserDao().queryBuilder().build().list();
    }

    /**
     * 分页查询
     */

    public static List<User> queryPaging(int pageNo, int pageSize, Context context){

        // Offset is pageNo*pageSize with pageNo counting from zero, so pageNo 1 and pageSize 10
        // returns rows 11 to 20 at most.
        return DbManager.getDaoSession(context).getUserDao().queryBuilder().offset(pageNo*pageSize).limit(pageSize).list();
    }

}
