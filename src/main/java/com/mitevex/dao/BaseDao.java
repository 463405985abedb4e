package com.mitevex.dao;

/**
 * What every DAO offers its services: storing an entity. The implementation is inherited from
 * the framework's BaseDAO.
 */
public interface BaseDao {

	public void save(Object entity);

	public void update(Object entity);

	public void saveOrUpdate(Object entity);
}
