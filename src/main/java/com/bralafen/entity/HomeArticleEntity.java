/*
 * Home page article entry that keeps ArticleEntity's fields but is stored in its own
 * "home_articles" table, so home data is kept apart from column articles. It adds only its own
 * serialVersionUID.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 
 * 首页导读,实际与栏目文章一致
 * 
 */
@Table(name = "home_articles")
public class HomeArticleEntity extends ArticleEntity {
	private static final long serialVersionUID = -12270868757718146L;

}
