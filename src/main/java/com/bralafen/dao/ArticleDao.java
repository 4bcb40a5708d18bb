/*
 * Caches article lists per column in the primary database and treats column id "0" as the home
 * column. Home articles go to a separate HomeArticleEntity table, filled by copying fields from
 * each ArticleEntity. Other columns share the ArticleEntity table, keyed by columnId.
 * deleteColumn, saveColumn and findByColumn all branch on the same "0" check, and each catches
 * DbException, prints it and carries on.
 */
package com.bralafen.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.HomeArticleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页文章列表数据
 * 
 */
public class ArticleDao extends BaseDao {
	/**
	 * 删除某个栏目
	 * */
	public void deleteColumn(String columnId) {
		try {
			// A null columnId throws NullPointerException here, outside the DbException catch.
			if (!columnId.equals("0")) {
				if (primaryDb.tableIsExist(ArticleEntity.class)) {
		        	primaryDb.delete(ArticleEntity.class, WhereBuilder.b("columnId", "=", columnId));
				}
			} else {
				if (primaryDb.tableIsExist(HomeArticleEntity.class)) {
					// For the home column the whole table is dropped, not just its rows.
					primaryDb.dropTable(HomeArticleEntity.class);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存栏目
	 * */
	public void saveColumn(List<ArticleEntity> list, String columnId) {
		try {
			for (ArticleEntity entity : list) {
				// Set before copying, so the home copy also carries column id "0".
				entity.setColumnId(columnId);
				if (columnId.equals("0")) {
					HomeArticleEntity homeArticleEntity = new HomeArticleEntity();
					homeArticleEntity.setId(entity.getId());
					homeArticleEntity.setTitle(entity.getTitle());
					homeArticleEntity.setCategory(entity.getCategory());
					homeArticleEntity.setCreate_time(entity.getCreateTime());
					homeArticleEntity.setForwardview(entity.getForwardview());
					homeArticleEntity.setIsfav(entity.getIsfav());
					homeArticleEntity.setIsread(entity.getIsread());
					homeArticleEntity.setTarget_city(entity.getTargetCity());
					homeArticleEntity.setThum(entity.getThum());
					homeArticleEntity.setType(entity.getType());
					homeArticleEntity.setView(entity.getView());
					homeArticleEntity.setColumnId(entity.getColumnId());
					homeArticleEntity.setForwardVisitors(entity.getForwardVisitors());
					homeArticleEntity.setLevel(entity.getLevel());
					homeArticleEntity.setFlag(entity.getFlag());
					primaryDb.save(homeArticleEntity);
				} else {
					// If a save fails the loop stops, and rows saved earlier stay stored.
					primaryDb.save(entity);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询栏目中的文章
	 * */
	public List<ArticleEntity> findByColumn(String columnId) {
		List<ArticleEntity> entities = new ArrayList<ArticleEntity>();
		try {
			if (columnId.equals("0")) {
				List<HomeArticleEntity> homeArticleEntities = primaryDb
						.findAll(HomeArticleEntity.class);
				if (homeArticleEntities != null) {
					for (HomeArticleEntity entity : homeArticleEntities) {
						// This compiles because HomeArticleEntity is a subtype of ArticleEntity,
						// so home rows come back typed as ArticleEntity.
						entities.add(entity);
					}
				}
			} else {
				entities = primaryDb.findAll(Selector.from(ArticleEntity.class)
						.where("columnId", "=", columnId));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return entities;
	}
}
