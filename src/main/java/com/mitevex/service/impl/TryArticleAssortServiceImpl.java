/*
 * Spring service for article category records, passing queries to the DAO and wrapping writes in
 * checks. Save gives the record a fresh UUID, runs the formatting hook and the null check, then
 * persists it. Update loads the stored record, copies four editable fields onto it and saves that
 * record. Delete refuses a missing id, an unknown id, or a category that the article list service
 * still returns articles for, then writes an operation log. checkType limits types "1" to "6" to
 * one category each and other types to four.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryArticleAssortDao;
import com.mitevex.pojo.TryArticleAssort;
import com.mitevex.pojo.TryArticleList;
import com.mitevex.service.TryArticleAssortService;
import com.mitevex.service.TryArticleListService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryArticleAssortService")
public class TryArticleAssortServiceImpl extends BaseServiceImpl
        implements TryArticleAssortService{

    private Logger logger = Logger.getLogger(TryArticleAssortServiceImpl.class);
    @Autowired
    private TryArticleAssortDao tryArticleAssortDao;
    @Autowired
    private TryArticleListService tryArticleListService;
    
    @Override
    public List<TryArticleAssort> queryTryArticleAssortList(TryArticleAssort tryArticleAssort,
            String orderby, int offset, int pageSize) {
        logger.debug("进入方法:queryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
  
        // Filters, ordering and paging values go to the DAO unchanged; offset and pageSize are not
        // checked here.
        List<TryArticleAssort> list = tryArticleAssortDao.queryTryArticleAssortList(tryArticleAssort,orderby,offset,pageSize);
        logger.debug("结束方法:queryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
        return list;
    }

    @Override
    public Page<TryArticleAssort> queryTryArticleAssortPage(TryArticleAssort tryArticleAssort,
            String orderby, int offset, int pageSize,ISecurityUser user) {
        logger.debug("进入方法:queryTryArticleAssortPage,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
        
        
        // The user is passed through so the DAO can build the page for that user; afterwards each
        // row goes through the same edit-formatting hook that getTryArticleAssortForEidtById uses.
        Page<TryArticleAssort> page = tryArticleAssortDao.queryTryArticleAssortPage(tryArticleAssort,orderby,offset,pageSize,user);
        // A null page, a null data list or an empty list skips the loop, and the page is returned
        // as the DAO gave it.
        if(page != null && page.getData() != null && page.getData().size()!=0){
            for(TryArticleAssort d : page.getData()){
              formateDateForEdit(d);
            }
            
        }
        

        
        return page;
    }

    @Override
    public int queryTryArticleAssortListCount(TryArticleAssort tryArticleAssort) {
        logger.debug("进入方法:queryTryArticleAssortListCount,参数,tryArticleAssort:"+tryArticleAssort);
  
        
        logger.debug("结束方法:queryTryArticleAssortListCount,参数,tryArticleAssort:"+tryArticleAssort);
        // The exit message is logged before the DAO call, so it appears even if the count query
        // fails.
        return tryArticleAssortDao.queryTryArticleAssortListCount(tryArticleAssort);
    }

    @Override
    public void saveTryArticleAssort(TryArticleAssort tryArticleAssort, String userId) throws BusinessException {
        logger.debug("进入方法:saveTryArticleAssort,参数,tryArticleAssort:"+tryArticleAssort+",userId:"+userId);
  
        // A null record throws an unchecked RuntimeException here, while the update path throws
        // BusinessException for the same case.
        if(tryArticleAssort == null){
            throw new RuntimeException("记录为空");
        }
        // Any id set by the caller is replaced, so this method cannot be used to write a record
        // under a chosen id.
        tryArticleAssort.setId(UUIDUtils.getUUID());
        

        
        // Formatting runs before validation so the check sees the formatted record, and both run
        // before the DAO save.
        formateDate(tryArticleAssort);
        
        checkTryArticleAssort(tryArticleAssort);
        
        tryArticleAssortDao.save(tryArticleAssort);
        

        
        logger.debug("结束方法:saveTryArticleAssort,参数,tryArticleAssort:"+tryArticleAssort+",userId:"+userId);
    }
    
    /**
     * Apart from logging, this hook leaves the record unchanged; a null record returns early
     * without the exit log.
     */
    private void formateDate(TryArticleAssort tryArticleAssort){
        logger.debug("进入方法:formateDate,参数,tryArticleAssort:"+tryArticleAssort);
  
        if(tryArticleAssort==null){
            return ;
        }
        logger.debug("结束方法:formateDate,参数,tryArticleAssort:"+tryArticleAssort);
    }
    private void formateDateForEdit(TryArticleAssort tryArticleAssort){
        logger.debug("进入方法:formateDateForEdit,参数,tryArticleAssort:"+tryArticleAssort);
  
        if(tryArticleAssort==null){
          logger.debug("结束方法:formateDateForEdit,参数,tryArticleAssort:"+tryArticleAssort);
            return ;
        }
        logger.debug("结束方法:formateDateForEdit,参数,tryArticleAssort:"+tryArticleAssort);
    }
    /**
     * The only rule checked is that the record is non-null; a null record raises
     * BusinessException.
     */
    private void checkTryArticleAssort(TryArticleAssort tryArticleAssort) {
        logger.debug("进入方法:checkTryArticleAssort,参数,tryArticleAssort:"+tryArticleAssort);
  
        if(tryArticleAssort == null){
            throw new BusinessException("数据为空!");
        }
        
        logger.debug("结束方法:checkTryArticleAssort,参数,tryArticleAssort:"+tryArticleAssort);
    }

    @Override
    public void updateTryArticleAssort(TryArticleAssort tryArticleAssort, ISecurityUser user) {
        logger.debug("进入方法:updateTryArticleAssort,参数,tryArticleAssort:"+tryArticleAssort+",user:"+user);
  
        if(tryArticleAssort == null){
            throw new BusinessException("记录为空");
        }
        // The stored record is loaded so the fields not copied below keep their saved values.
        TryArticleAssort old = this.getTryArticleAssortById(tryArticleAssort.getId());
        
        if(old == null){
            throw new BusinessException("未找到要修改的记录,id:"+tryArticleAssort.getId());
        }
        
        
        
          // Only theme name, theme key, sequence and type come from the caller; every other field
          // of the stored record is saved as it was.
          old.setThemeName(tryArticleAssort.getThemeName());
          old.setThemeKey(tryArticleAssort.getThemeKey());
          old.setSequence(tryArticleAssort.getSequence());
          old.setType(tryArticleAssort.getType());
        formateDate(old);
        
        checkTryArticleAssort(old);
        
        // The loaded record is saved, so the write keeps the existing id rather than the one on
        // the incoming object.
        tryArticleAssortDao.save(old);
        
        
        logger.debug("结束方法:updateTryArticleAssort,参数,tryArticleAssort:"+tryArticleAssort+",user:"+user);
    }

    @Override
    public TryArticleAssort getTryArticleAssortById(String id) {
        logger.debug("进入方法:getTryArticleAssortById,参数,id:"+id);
  
        logger.debug("结束方法:getTryArticleAssortById,参数,id:"+id);
        return tryArticleAssortDao.getTryArticleAssortById(id);
    }
    @Override
    public TryArticleAssort getTryArticleAssortForEidtById(String id) {
        logger.debug("进入方法:getTryArticleAssortForEidtById,参数,id:"+id);
        // A missing id gives null, which the formatting hook accepts and which is returned to the
        // caller.
        TryArticleAssort d = this.getTryArticleAssortById(id);
        formateDateForEdit(d);
        logger.debug("结束方法:getTryArticleAssortForEidtById,参数,id:"+id);
        return d;
    }

    @Override
    public void delete(String id,String userId) {
        logger.debug("进入方法:delete,参数,id:"+id);
  
        if(StringUtils.isEmpty(id)){
            throw new BusinessException("记录为空");
        }
        
        // The record is loaded before the delete so its theme name is still available for the
        // operation log afterwards.
        TryArticleAssort tryArticleAssortById = tryArticleAssortDao.getTryArticleAssortById(id);
        
        if(tryArticleAssortById == null){
            throw new BusinessException("未找到要删除的记录,id:"+id);
        }
        
        if(!StringUtils.isEmpty(id)){
            // The article lookup is passed the category id; any returned article blocks the
            // delete.
            List<TryArticleList> queryTryArticleListByThemeKey = tryArticleListService.queryTryArticleListByThemeKey(id);
            if(queryTryArticleListByThemeKey!= null && queryTryArticleListByThemeKey.size() > 0){
                throw new BusinessException("分类有关联文章,不能删除,请先删除关联文章");
            }
        }
        
        
      
        logger.debug("结束方法:delete,参数,id:"+id);
        // The delete runs only after every check has passed, and the log entry is written after
        // it, using the theme name read earlier.
        tryArticleAssortDao.delete(id);
        //记录操作日志
        this.insertOpLog(DictValue.OP_LOG_TYPE_ARTICLE_ASSORT_DELETE, ":文章管理-文章分类-删除," + "记录ID：" + id+"栏目名称为:"+tryArticleAssortById.getThemeName(), userId, DictValue.OP_USER_TYPE_SYSTEM);
    }
    @Override
    public List<TryArticleAssort> queryTryArticleAssortList() {
        logger.debug("进入方法:queryTryArticleAssortList,无参数 :");
  
        List<TryArticleAssort> list = tryArticleAssortDao.queryTryArticleAssortList();
        logger.debug("结束方法:queryTryArticleAssortList,无参数 :");
        return list;
    }

    @Override
    public TryArticleAssort getTryArticleAssortByType(String type) {
        logger.debug("进入方法:queryTryArticleAssortList,无参数 :");
  
        // Returns whatever single record the DAO finds for the type; getTryArticleAssortByTypes
        // below returns every record of a type.
        TryArticleAssort tryArticleAssort = tryArticleAssortDao.getTryArticleAssortByType(type);
        logger.debug("结束方法:queryTryArticleAssortList,无参数 :");
        return tryArticleAssort;
    }
    @Override
    public List<TryArticleAssort> queryTryArticleAssortListAll() {
        logger.debug("进入方法:queryTryArticleAssortListAll,无参数 :");
  
        List<TryArticleAssort> list = tryArticleAssortDao.queryTryArticleAssortListAll();
        logger.debug("结束方法:queryTryArticleAssortListAll,无参数 :");
        return list;
    }
    
    @Override
    public void checkType(TryArticleAssort tryArticleAssort) {
        logger.debug("进入方法:checkType,参数,TryArticleAssort:"+tryArticleAssort);
        if(tryArticleAssort == null){
            throw new RuntimeException("记录为空");
        }
        String type = tryArticleAssort.getType();
        // The list holds every stored category of this type, including the record being saved if
        // it already exists.
        List<TryArticleAssort> list = this.getTryArticleAssortByTypes(type);
        // Each of these types allows one category. For example, type "3" with one stored record A:
        // saving A again passes, while another id or a new record without an id throws. Only the
        // first list element is compared.
        if(type.equals("2")||type.equals("1")||type.equals("6")||type.equals("3")||type.equals("4")||type.equals("5")){
           if(list != null && list.size() > 0){
               if(!list.get(0).getId().equals(tryArticleAssort.getId())){
                   throw new BusinessException("此分类只能设置1个");  
               }
           }
        }else{
           // Other types allow four. Above three means four or more are stored: re-saving one of
           // them passes, and a fifth throws. With three stored, a new one passes and makes four.
           if(list != null && list.size() > 3){
               // the limit is already reached; only an existing category of this type may be saved
               for(TryArticleAssort assort : list){
                   if(assort.getId().equals(tryArticleAssort.getId())){
                       // Returning here skips the exit log below.
                       return ;
                   }
               }
               throw new BusinessException("普通文章分类最多只能设置4个");  
           }
           
        }
        
      
        
        
        
        logger.debug("结束方法:checkType,参数,TryArticleAssort:"+tryArticleAssort);
    }
    
    private List<TryArticleAssort> getTryArticleAssortByTypes(String type) {
        logger.debug("进入方法:queryTryArticleAssortList,无参数 :");
  
        // Filters only by type, so the quota checks above count every category with that type.
        List<TryArticleAssort> list = tryArticleAssortDao.queryTryArticleAssortListByType(type);
        logger.debug("结束方法:queryTryArticleAssortList,无参数 :");
        return list;
    }
}
