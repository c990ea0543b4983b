/*
 * Maps User objects to and from rows of the SQLite table USER through the greenDAO AbstractDao
 * base class, using one fixed column order throughout the class. The Properties ordinals, the
 * column list in createTable, the 1-based parameter indices in both bindValues methods and the
 * cursor offsets in both readEntity methods all describe the same 43 columns, so a change to one
 * must be mirrored in the others. Writes go through bindValues, which binds each non-null field
 * and leaves null fields as SQL NULL. Reads go through readEntity, which turns NULL columns back
 * into null fields. The role list passes through a StringConverter in both directions, and the
 * class reports no key for any entity.
 */
package cn.com.mivetia.bdy.basic.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Void> {

    /**
     * createTable and dropTable do not read this constant; they spell USER in their own SQL, so
     * renaming the table means editing all three places.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinal is the cursor offset readEntity uses and one less than the
         * parameter index bindValues uses, so Id at ordinal 0 is read from offset + 0 and bound at
         * index 1. The flag is false here and on every other property, which matches the Void key
         * type of the DAO.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ShowName = new Property(2, String.class, "showName", false, "SHOW_NAME");
        public final static Property MediaId = new Property(3, String.class, "mediaId", false, "MEDIA_ID");
        /**
         * Integer properties map to INTEGER columns: bindValues widens the value to long and
         * readEntity reads it back with getInt, so a value such as 3 round-trips unchanged because
         * only int-range values are ever written.
         */
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        /**
         * Long properties such as this one are stored in INTEGER columns through bindLong and read
         * back with getLong, so the full 64-bit range is kept.
         */
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(6, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Orders = new Property(7, Long.class, "orders", false, "ORDERS");
        /**
         * Double properties map to REAL columns and are bound with bindDouble and read back with
         * getDouble.
         */
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(9, Double.class, "latitude", false, "LATITUDE");
        public final static Property Photo = new Property(10, String.class, "photo", false, "PHOTO");
        public final static Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property WechatNo = new Property(13, String.class, "wechatNo", false, "WECHAT_NO");
        public final static Property Sex = new Property(14, Integer.class, "sex", false, "SEX");
        public final static Property Age = new Property(15, Integer.class, "age", false, "AGE");
        public final static Property LastLandingTime = new Property(16, Long.class, "lastLandingTime", false, "LAST_LANDING_TIME");
        public final static Property LoginNum = new Property(17, Long.class, "loginNum", false, "LOGIN_NUM");
        public final static Property LoginError = new Property(18, Integer.class, "loginError", false, "LOGIN_ERROR");
        public final static Property LastLoginAddress = new Property(19, String.class, "lastLoginAddress", false, "LAST_LOGIN_ADDRESS");
        public final static Property LastLoginIp = new Property(20, String.class, "lastLoginIp", false, "LAST_LOGIN_IP");
        public final static Property Area = new Property(21, String.class, "area", false, "AREA");
        public final static Property Birthday = new Property(22, Long.class, "birthday", false, "BIRTHDAY");
        /**
         * Boolean properties are stored in INTEGER columns as 1 for true and 0 for false, and
         * readEntity treats any non-zero value as true.
         */
        public final static Property Logins = new Property(23, Boolean.class, "logins", false, "LOGINS");
        public final static Property IsLogin = new Property(24, Boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property IsMe = new Property(25, Boolean.class, "isMe", false, "IS_ME");
        public final static Property Home = new Property(26, String.class, "home", false, "HOME");
        public final static Property Os = new Property(27, String.class, "os", false, "OS");
        public final static Property DepId = new Property(28, String.class, "depId", false, "DEP_ID");
        public final static Property DeptTableString = new Property(29, String.class, "deptTableString", false, "DEPT_TABLE_STRING");
        public final static Property AccessToken = new Property(30, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property LoginType = new Property(31, Integer.class, "loginType", false, "LOGIN_TYPE");
        public final static Property RegionId = new Property(32, String.class, "regionId", false, "REGION_ID");
        public final static Property WalletId = new Property(33, String.class, "walletId", false, "WALLET_ID");
        public final static Property Type = new Property(34, Integer.class, "type", false, "TYPE");
        public final static Property Source = new Property(35, Integer.class, "source", false, "SOURCE");
        public final static Property SaveRegionId = new Property(36, String.class, "saveRegionId", false, "SAVE_REGION_ID");
        public final static Property RegionUserId = new Property(37, String.class, "regionUserId", false, "REGION_USER_ID");
        public final static Property RegionName = new Property(38, String.class, "regionName", false, "REGION_NAME");
        /**
         * Declared as String even though the entity holds a List<String>, because the column
         * stores the text produced by roleConverter; query conditions built on this property
         * compare against that text, not against individual list elements.
         */
        public final static Property Role = new Property(39, String.class, "role", false, "ROLE");
        public final static Property Autograph = new Property(40, String.class, "autograph", false, "AUTOGRAPH");
        public final static Property Distinguish = new Property(41, String.class, "distinguish", false, "DISTINGUISH");
        /**
         * Highest ordinal, 42, making 43 columns in all. A new property would take ordinal 43,
         * parameter index 44 in both bindValues methods, offset + 43 in both readEntity methods,
         * and a matching entry at the end of createTable and of the User constructor call.
         */
        public final static Property RefreshToken = new Property(42, String.class, "refreshToken", false, "REFRESH_TOKEN");
    }

    /**
     * One converter instance per DAO, used by both bindValues methods to turn the role list into
     * column text and by both readEntity methods to turn that text back into a list. It is only
     * called with non-null input, since null lists and NULL columns are handled before it is
     * reached.
     */
    private final StringConverter roleConverter = new StringConverter();


    /**
     * Builds the DAO from the table configuration alone, with no session passed to the base class.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument form, but also hands daoSession to the base class.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...), so
        // calling it when the table already exists does nothing instead of raising an SQL error;
        // with false, a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries PRIMARY KEY, UNIQUE or NOT NULL, so the table accepts rows with
        // duplicate or missing ID values and rows where every column is NULL. The column order
        // here must match the Properties ordinals, because both bindValues methods and both
        // readEntity methods address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SHOW_NAME\" TEXT," + // 2: showName
                "\"MEDIA_ID\" TEXT," + // 3: mediaId
                "\"STATUS\" INTEGER," + // 4: status
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"MODIFY_TIME\" INTEGER," + // 6: modifyTime
                "\"ORDERS\" INTEGER," + // 7: orders
                "\"LONGITUDE\" REAL," + // 8: longitude
                "\"LATITUDE\" REAL," + // 9: latitude
                "\"PHOTO\" TEXT," + // 10: photo
                "\"PHONE\" TEXT," + // 11: phone
                "\"EMAIL\" TEXT," + // 12: email
                "\"WECHAT_NO\" TEXT," + // 13: wechatNo
                "\"SEX\" INTEGER," + // 14: sex
                "\"AGE\" INTEGER," + // 15: age
                "\"LAST_LANDING_TIME\" INTEGER," + // 16: lastLandingTime
                "\"LOGIN_NUM\" INTEGER," + // 17: loginNum
                "\"LOGIN_ERROR\" INTEGER," + // 18: loginError
                "\"LAST_LOGIN_ADDRESS\" TEXT," + // 19: lastLoginAddress
                "\"LAST_LOGIN_IP\" TEXT," + // 20: lastLoginIp
                "\"AREA\" TEXT," + // 21: area
                "\"BIRTHDAY\" INTEGER," + // 22: birthday
                "\"LOGINS\" INTEGER," + // 23: logins
                "\"IS_LOGIN\" INTEGER," + // 24: isLogin
                "\"IS_ME\" INTEGER," + // 25: isMe
                "\"HOME\" TEXT," + // 26: home
                "\"OS\" TEXT," + // 27: os
                "\"DEP_ID\" TEXT," + // 28: depId
                "\"DEPT_TABLE_STRING\" TEXT," + // 29: deptTableString
                "\"ACCESS_TOKEN\" TEXT," + // 30: accessToken
                "\"LOGIN_TYPE\" INTEGER," + // 31: loginType
                "\"REGION_ID\" TEXT," + // 32: regionId
                "\"WALLET_ID\" TEXT," + // 33: walletId
                "\"TYPE\" INTEGER," + // 34: type
                "\"SOURCE\" INTEGER," + // 35: source
                "\"SAVE_REGION_ID\" TEXT," + // 36: saveRegionId
                "\"REGION_USER_ID\" TEXT," + // 37: regionUserId
                "\"REGION_NAME\" TEXT," + // 38: regionName
                "\"ROLE\" TEXT," + // 39: role
                "\"AUTOGRAPH\" TEXT," + // 40: autograph
                "\"DISTINGUISH\" TEXT," + // 41: distinguish
                "\"REFRESH_TOKEN\" TEXT);"); // 42: refreshToken
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "USER", which SQLite rejects with an
        // error when the table does not exist; with true it becomes DROP TABLE IF EXISTS "USER"
        // and a missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement with the entity's fields as parameters 1 to 43, one per
     * column in Properties order. Each field is bound only when non-null, so a null field is
     * stored as SQL NULL in the written row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resets every parameter to NULL first. The skipped bindings for null fields rely on this,
        // because a reused statement would otherwise keep the value bound for the previous entity;
        // for example, a phone number from the last user would be written into a user whose phone
        // is null.
        stmt.clearBindings();

        // The id is bound like any other text column at index 1; it is not treated as a key
        // anywhere in this class.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(3, showName);
        }

        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(4, mediaId);
        }

        // The Integer is unboxed and widened to long for bindLong; for example, status 2 is bound
        // as 2L at index 5, one past its ordinal 4.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(7, modifyTime);
        }

        Long orders = entity.getOrders();
        if (orders != null) {
            stmt.bindLong(8, orders);
        }

        // Longitude and latitude go through bindDouble at indices 9 and 10 to match their REAL
        // columns.
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(10, latitude);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(11, photo);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }

        String wechatNo = entity.getWechatNo();
        if (wechatNo != null) {
            stmt.bindString(14, wechatNo);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(15, sex);
        }

        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(16, age);
        }

        Long lastLandingTime = entity.getLastLandingTime();
        if (lastLandingTime != null) {
            stmt.bindLong(17, lastLandingTime);
        }

        Long loginNum = entity.getLoginNum();
        if (loginNum != null) {
            stmt.bindLong(18, loginNum);
        }

        Integer loginError = entity.getLoginError();
        if (loginError != null) {
            stmt.bindLong(19, loginError);
        }

        String lastLoginAddress = entity.getLastLoginAddress();
        if (lastLoginAddress != null) {
            stmt.bindString(20, lastLoginAddress);
        }

        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(21, lastLoginIp);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(22, area);
        }

        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(23, birthday);
        }

        // Booleans are encoded as 1L or 0L. A null Boolean is left unbound and stored as NULL, so
        // the column has three states, and readEntity keeps them apart.
        Boolean logins = entity.getLogins();
        if (logins != null) {
            stmt.bindLong(24, logins ? 1L : 0L);
        }

        Boolean isLogin = entity.getIsLogin();
        if (isLogin != null) {
            stmt.bindLong(25, isLogin ? 1L : 0L);
        }

        Boolean isMe = entity.getIsMe();
        if (isMe != null) {
            stmt.bindLong(26, isMe ? 1L : 0L);
        }

        String home = entity.getHome();
        if (home != null) {
            stmt.bindString(27, home);
        }

        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(28, os);
        }

        String depId = entity.getDepId();
        if (depId != null) {
            stmt.bindString(29, depId);
        }

        String deptTableString = entity.getDeptTableString();
        if (deptTableString != null) {
            stmt.bindString(30, deptTableString);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(31, accessToken);
        }

        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(32, loginType);
        }

        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(33, regionId);
        }

        String walletId = entity.getWalletId();
        if (walletId != null) {
            stmt.bindString(34, walletId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(35, type);
        }

        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(36, source);
        }

        String saveRegionId = entity.getSaveRegionId();
        if (saveRegionId != null) {
            stmt.bindString(37, saveRegionId);
        }

        String regionUserId = entity.getRegionUserId();
        if (regionUserId != null) {
            stmt.bindString(38, regionUserId);
        }

        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(39, regionName);
        }

        // The list is converted to a single string only when it is non-null. A null list leaves
        // index 40 as NULL, which readEntity maps back to a null list without calling the
        // converter. An empty list is not null, so it is passed to the converter and stored as
        // whatever text the converter produces for it.
        List<String> role = entity.getRole();
        if (role != null) {
            stmt.bindString(40, roleConverter.convertToDatabaseValue(role));
        }

        String autograph = entity.getAutograph();
        if (autograph != null) {
            stmt.bindString(41, autograph);
        }

        String distinguish = entity.getDistinguish();
        if (distinguish != null) {
            stmt.bindString(42, distinguish);
        }

        // Index 43 is the last parameter, matching the 43 columns declared in createTable.
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(43, refreshToken);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly. The two bodies bind the same fields at the same indices and must be edited
     * together; otherwise rows written through one path would differ from rows written through the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Needed here for the same reason as in the other overload: unbound parameters must be
        // NULL rather than values left over from the previous entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(3, showName);
        }

        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(4, mediaId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(7, modifyTime);
        }

        Long orders = entity.getOrders();
        if (orders != null) {
            stmt.bindLong(8, orders);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(10, latitude);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(11, photo);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }

        String wechatNo = entity.getWechatNo();
        if (wechatNo != null) {
            stmt.bindString(14, wechatNo);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(15, sex);
        }

        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(16, age);
        }

        Long lastLandingTime = entity.getLastLandingTime();
        if (lastLandingTime != null) {
            stmt.bindLong(17, lastLandingTime);
        }

        Long loginNum = entity.getLoginNum();
        if (loginNum != null) {
            stmt.bindLong(18, loginNum);
        }

        Integer loginError = entity.getLoginError();
        if (loginError != null) {
            stmt.bindLong(19, loginError);
        }

        String lastLoginAddress = entity.getLastLoginAddress();
        if (lastLoginAddress != null) {
            stmt.bindString(20, lastLoginAddress);
        }

        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(21, lastLoginIp);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(22, area);
        }

        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(23, birthday);
        }

        Boolean logins = entity.getLogins();
        if (logins != null) {
            stmt.bindLong(24, logins ? 1L : 0L);
        }

        Boolean isLogin = entity.getIsLogin();
        if (isLogin != null) {
            stmt.bindLong(25, isLogin ? 1L : 0L);
        }

        Boolean isMe = entity.getIsMe();
        if (isMe != null) {
            stmt.bindLong(26, isMe ? 1L : 0L);
        }

        String home = entity.getHome();
        if (home != null) {
            stmt.bindString(27, home);
        }

        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(28, os);
        }

        String depId = entity.getDepId();
        if (depId != null) {
            stmt.bindString(29, depId);
        }

        String deptTableString = entity.getDeptTableString();
        if (deptTableString != null) {
            stmt.bindString(30, deptTableString);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(31, accessToken);
        }

        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(32, loginType);
        }

        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(33, regionId);
        }

        String walletId = entity.getWalletId();
        if (walletId != null) {
            stmt.bindString(34, walletId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(35, type);
        }

        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(36, source);
        }

        String saveRegionId = entity.getSaveRegionId();
        if (saveRegionId != null) {
            stmt.bindString(37, saveRegionId);
        }

        String regionUserId = entity.getRegionUserId();
        if (regionUserId != null) {
            stmt.bindString(38, regionUserId);
        }

        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(39, regionName);
        }

        // Uses the same roleConverter instance as the other overload, so both write paths store
        // identical text for the same list.
        List<String> role = entity.getRole();
        if (role != null) {
            stmt.bindString(40, roleConverter.convertToDatabaseValue(role));
        }

        String autograph = entity.getAutograph();
        if (autograph != null) {
            stmt.bindString(41, autograph);
        }

        String distinguish = entity.getDistinguish();
        if (distinguish != null) {
            stmt.bindString(42, distinguish);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(43, refreshToken);
        }
    }

    /**
     * The table has no key column, so there is nothing to read, and null is returned for every
     * row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Builds a new User from the 43 columns starting at offset. The offset lets these columns
     * follow others in the same cursor: with offset 0 the id comes from column 0 and refreshToken
     * from column 42, while with offset 5 they come from columns 5 and 47.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match both the User constructor's
        // parameter order and the column order. Each column is checked with isNull before it is
        // read, because getInt, getLong, getDouble and getShort return primitives and cannot
        // report a NULL column as null.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // showName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // modifyTime
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // orders
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // latitude
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // photo
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phone
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // wechatNo
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sex
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // age
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastLandingTime
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // loginNum
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // loginError
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastLoginAddress
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lastLoginIp
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // area
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // birthday
                cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // logins
                cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isLogin
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isMe
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // home
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // os
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // depId
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // deptTableString
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // accessToken
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // loginType
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // regionId
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // walletId
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // type
                cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // source
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // saveRegionId
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // regionUserId
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // regionName
                cursor.isNull(offset + 39) ? null : roleConverter.convertToEntityProperty(cursor.getString(offset + 39)), // role
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // autograph
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // distinguish
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42) // refreshToken
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing User from the row at offset, using the same offsets
     * and conversions as the constructor-based overload. A NULL column sets the field to null, so
     * earlier values on the object are not kept; for example, an email set locally is cleared if
     * the row's EMAIL is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShowName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setModifyTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOrders(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setPhoto(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWechatNo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSex(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setAge(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLastLandingTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setLoginNum(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setLoginError(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setLastLoginAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLastLoginIp(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setArea(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBirthday(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        // getShort(...) != 0 turns the stored 0 or 1 back into false or true; a value such as 2
        // written by other code would also read as true, while NULL stays null.
        entity.setLogins(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setIsLogin(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsMe(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setHome(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOs(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDepId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDeptTableString(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAccessToken(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLoginType(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setRegionId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setWalletId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setType(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setSource(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setSaveRegionId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setRegionUserId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setRegionName(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // A NULL column gives a null role list without calling the converter; otherwise the column
        // text is handed to convertToEntityProperty, and the list it returns is set on the entity.
        entity.setRole(cursor.isNull(offset + 39) ? null : roleConverter.convertToEntityProperty(cursor.getString(offset + 39)));
        entity.setAutograph(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setDistinguish(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setRefreshToken(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
    }

    /**
     * No key can be derived from a User, because the DAO's key type is Void and the ID column is
     * not a primary key.
     */
    @Override
    public Void getKey(User entity) {
        return null;
    }

    /**
     * Reports that no entity has a key, whatever its id field holds, in line with getKey returning
     * null.
     */
    @Override 
    public boolean hasKey(User entity) {
        return false;
    }

    /**
     * Tells the base class that User entities may be updated rather than treated as read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The rowid SQLite assigns on insert is discarded: nothing is written back to the entity and
     * null is returned, so an inserted User carries no link to its new row beyond its column
     * values.
     */
    @Override
    protected final Void updateKeyAfterInsert(User entity, long rowId) {
        return null;
    }

}
