/*
 * Stand-in for the outside framework class com.dplatform.dao.hibernate.BaseDAO, which no registry
 * serves. It does the real Hibernate work on the injected SessionFactory, with only the members
 * the project calls. Parameters are positional "?" bound from index 0; a null array binds nothing;
 * a negative offset or size returns every row.
 */
package com.dplatform.dao.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class BaseDAO<T> {

	@Autowired
	protected SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@SuppressWarnings("rawtypes")
	private static Query bind(Query query, Object[] values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i, values[i]);
			}
		}
		return query;
	}

	@SuppressWarnings("rawtypes")
	private static Query page(Query query, int offset, int pageSize) {
		if (offset >= 0 && pageSize >= 0) {
			query.setFirstResult(offset);
			query.setMaxResults(pageSize);
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	public <X> List<X> findHQLObject(String hql, Object... values) {
		return bind(session().createQuery(hql), values).list();
	}

	@SuppressWarnings("unchecked")
	public <X> List<X> findHQLObjectPage(String hql, int offset, int pageSize, Object... values) {
		return page(bind(session().createQuery(hql), values), offset, pageSize).list();
	}

	/** Native SQL does not see unflushed changes, so the session is flushed first. */
	@SuppressWarnings("unchecked")
	public <X> List<X> findSQLObject(String sql, Object... values) {
		session().flush();
		return bind(session().createSQLQuery(sql), values).list();
	}

	@SuppressWarnings("unchecked")
	public <X> List<X> findSQLObjectPage(String sql, int offset, int pageSize, Object... values) {
		session().flush();
		return page(bind(session().createSQLQuery(sql), values), offset, pageSize).list();
	}

	public int findIntRowCountByhql(String hql, Object... values) {
		Object count = bind(session().createQuery(hql), values).uniqueResult();
		return count == null ? 0 : ((Number) count).intValue();
	}

	public int executeUpdateHql(String hql, Object... values) {
		return bind(session().createQuery(hql), values).executeUpdate();
	}

	public void deleteById(Class<?> clazz, Serializable id) {
		Object entity = session().get(clazz, id);
		if (entity != null) {
			session().delete(entity);
		}
	}

	public void delete(Object entity) {
		session().delete(entity);
	}

	public void save(Object entity) {
		session().save(entity);
	}

	public void update(Object entity) {
		session().update(entity);
	}

	public void saveOrUpdate(Object entity) {
		session().saveOrUpdate(entity);
	}
}
