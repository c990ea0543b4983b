package cn.com.mivetia.bdy.basic.entity.item;

import cn.com.mivetia.bdy.basic.entity.art.Article;

/**
 * 搜索结果的一条：一篇文章
 */
public class SearchItem extends Article {

}
