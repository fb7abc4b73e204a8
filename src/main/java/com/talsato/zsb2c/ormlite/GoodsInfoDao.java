/*
 * Reads and writes GoodsInfoEntity rows through an ORMLite Dao taken from the shared
 * DatabaseHelper. The constructor fetches the Dao once, add inserts one row, and query builds a
 * filtered, sorted and paged select on that same Dao.
 */
package com.talsato.zsb2c.ormlite;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.talsato.zsb2c.base.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 浏览足迹的读写
 */
public class GoodsInfoDao {

	private static final String TAG = "GoodsInfoDao";

	private Dao<GoodsInfoEntity, Integer> dao;

	public GoodsInfoDao(Context context) {
		try {
			// A lookup failure is rethrown unchecked, so a GoodsInfoDao is never built without a
			// Dao.
			dao = DatabaseHelper.getHelper(context).getDao(GoodsInfoEntity.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void add(GoodsInfoEntity entity) {
		try {
			dao.create(entity);
		} catch (SQLException e) {
			// Insert errors are only logged; the caller gets neither an exception nor a return
			// value.
			Log.e(TAG, "add()：" + e.getMessage());
		}
	}

	/**
	 * 分页查询
	 * 
	 * @param fieldValues 字段名与值，全部相等的行
	 * @param orderBy Key为要排序的字段，Value为true时正序排列，为false时逆序排列
	 * @param nowSize 页码，从0开始
	 * @param pageSize 每页条数
	 */
	public List<GoodsInfoEntity> query(Map<String, Object> fieldValues, Map<String, Boolean> orderBy, Long nowSize,
			Long pageSize) throws SQLException {
		QueryBuilder<GoodsInfoEntity, Integer> builder = dao.queryBuilder();
		if (fieldValues != null && fieldValues.size() > 0) {
			Where<GoodsInfoEntity, Integer> where = builder.where();
			// Each pair becomes an equality with a bound SelectArg, so the values are never
			// spliced into the SQL text.
			for (Map.Entry<String, Object> entry : fieldValues.entrySet()) {
				where.eq(entry.getKey(), new SelectArg(entry.getValue()));
			}
			// and(n) joins the last n clauses into one; a single clause needs no joining.
			if (fieldValues.size() > 1) {
				where.and(fieldValues.size());
			}
		}
		if (orderBy != null) {
			for (Map.Entry<String, Boolean> entry : orderBy.entrySet()) {
				// Sort priority follows the map's iteration order, so the first entry is the main
				// sort key.
				builder.orderBy(entry.getKey(), entry.getValue());
			}
		}
		// The offset is page times size: nowSize 2 and pageSize 10 skip 20 rows and return rows 21
		// to 30. A null nowSize or pageSize fails when it is unboxed.
		builder.offset(nowSize * pageSize).limit(pageSize);
		return builder.query();
	}
}
