package com.mitevex.dao.impl;

import com.dplatform.dao.hibernate.BaseDAO;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * 
 * @description SQL 语句查询 返回值封装成 map
 * 
 */
public class BaseDaoImpl<T> extends BaseDAO<T> {

	private Logger logger = Logger.getLogger(BaseDaoImpl.class);

	public BaseDaoImpl() {
		super();
	}

	/**
	 * 
	 * @method findSQLObjectPage2
	 * @param sql
	 * @param offset
	 * @param pageSize
	 * @return List<Map<String,Object>>
	 * @description 分页查询，每行按列别名封装成 map
	 */
	public List<Map<String, Object>> findSQLObjectPage2(String sql, int offset,
			int pageSize) {
		// Aliases are parsed before the query runs, so a malformed select list throws
		// BusinessException without touching the database. Each map key is the alias at the same
		// column position as the value.
		String[] aliasArr = this.getAlias(sql);
		List<Object[]> oList = super.findSQLObjectPage(sql, offset, pageSize);
		// A null result from the parent stays null. An empty result becomes a new empty list.
		if (oList == null) {
			return null;
		}
		if (oList.size() == 0) {
			return new ArrayList<Map<String, Object>>();
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object[] o : oList) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < o.length; i++) {
				map.put(aliasArr[i], o[i]);
			}
			list.add(map);
		}

		return list;
	}

	/**
	 * 
	 * @param <K>
	 * @method queryHqlPage
	 * @param hql
	 * @param prmtrs
	 * @param rowNum
	 * @param pageSize
	 * @return Page<K>
	 * @Decription 根据参数语句查询 page 分页
	 */
	public <K> Page<K> queryHqlPage(String hql, Object[] prmtrs, int rowNum,
			int pageSize) {
		try {
			Session session = sessionFactory.getCurrentSession();
			Query query = session.createQuery(hql);
			setPrmtrs(query, prmtrs);
			List<K> list = query.list();
			// totalCount is the size of the full result, taken before the paging limits are
			// applied to the same query.
			int totalCount = list.size();
			// A negative rowNum or pageSize returns every row unpaged, and the Page still carries
			// the values given.
			if (rowNum < 0 || pageSize < 0) {
				return new Page<K>(pageSize, rowNum, totalCount, list);
			}
			query.setFirstResult(rowNum);
			query.setMaxResults(pageSize);
			list = query.list();
			return new Page<K>(pageSize, rowNum, totalCount, list);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RuntimeException("根据传入条件语句查询记录异常，请联系管理员！", e);
		}
	}

	/**
	 * 
	 * @param <K>
	 * @method querySqlPage
	 * @param sql
	 * @param prmtrs
	 * @param rowNum
	 * @param pageSize
	 * @return Page<K>
	 * @Decription 
	 * 
	 * 根据参数语句查询 page 分页
	 */
	public <K> Page<K> querySqlPage(String sql, Object[] prmtrs, int rowNum,
			int pageSize) {
		try {
			Session session = sessionFactory.getCurrentSession();
			SQLQuery query = session.createSQLQuery(sql);
			setPrmtrs(query, prmtrs);
			List<K> list = query.list();
			int totalCount = list.size();
			if (rowNum < 0 || pageSize < 0) {
				return new Page<K>(pageSize, rowNum, totalCount, list);
			}
			query.setFirstResult(rowNum);
			query.setMaxResults(pageSize);
			list = query.list();
			return new Page<K>(pageSize, rowNum, totalCount,
					list);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RuntimeException("根据传入条件语句查询记录异常，请联系管理员！", e);
		}
	}

	/**
	 * 
	 * @method setPrmtrs
	 * @param query
	 * @param prmtrs
	 *            void
	 * @Decription 设置查询参数
	 */
	@SuppressWarnings("rawtypes")
	private void setPrmtrs(Query query, Object[] prmtrs) {
		if (prmtrs == null || prmtrs.length == 0) {
			return;
		}
		// Binding is positional from index 0, so prmtrs must follow the order of the "?"
		// placeholders.
		for (int i = 0; i < prmtrs.length; i++) {
			query.setParameter(i, prmtrs[i]);
		}
	}

	private String[] getAlias(String sql) {
		if (sql == null) {
			throw new BusinessException("sql 不能为空");
		}
		// Matching is case-sensitive, so statements must use lower-case "select" and "from". Only
		// the text before the first "from" is parsed.
		int fromIndex = sql.indexOf("from");
		if (fromIndex != -1) {
			sql = sql.substring(0, fromIndex);
		}
		if (!sql.trim().startsWith("select")) {
			throw new BusinessException("sql 必须以select开头");
		}
		sql = sql.trim().substring(6); // 6=select.length
		// A comma or space followed by a ")" before any "(" lies inside a call such as
		// "ifnull(t.a, 0)": it ends neither the column nor a token.
		String[] fields = sql.trim().split(",(?![^(]*\\))");
		String[] r = new String[fields.length];
		for (int i = 0; i < r.length; i++) {
			// Each entry yields its last token as the key: "t.name" gives "t.name", "t.name n" and
			// "t.name as n" both give "n". Four or more tokens throw.
			String[] arr = fields[i].trim().split("\\s+(?![^(]*\\))"); // 以一个或多个空格分隔
			if (arr.length == 1) {
				r[i] = arr[0];
			} else if (arr.length == 2) {
				r[i] = arr[1];
			} else if (arr.length == 3) { // a as b
				r[i] = arr[2];
			} else {
				throw new BusinessException("sql 词句结构不正确:" + fields[i]);
			}
		}

		return r;
	}

	/**
	 * Returns the first row, or null when the result is null or empty.
	 */
	public <K> K findHQLOne(String hql, Object... values) {
		List<K> list = findHQLObject(hql, values);
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	public static void main(String[] args) {
		String s = "selecselect232423423selectfdsafsd";
		System.out.println(s.indexOf("select"));
	}
}
