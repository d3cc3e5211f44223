/*
 * Models one subject page: Subject is a PageBean whose items are SubjectItem entries, with a
 * SubjectInfo header kept in m_info. SubjectInfo carries the subject's title, cover, summary and
 * is_like flag. Each SubjectItem carries an article's title, dates, covers, label, visit count and
 * a nested SubjectLike with like status and count. All four classes are plain getters and setters
 * with no validation, and the three nested classes are non-static, so each instance is tied to an
 * enclosing Subject.
 */
package com.garvafen.lnrbapp.entity;

import java.io.Serializable;

/**
 * The type argument SubjectItem fixes the item type the inherited PageBean holds.
 */
public class Subject extends PageBean<Subject.SubjectItem> {

	/**
	 * The header is stored apart from the inherited item data and stays null until setM_info is
	 * called.
	 */
	private SubjectInfo m_info;
	
	public SubjectInfo getM_info() {
		return m_info;
	}

	public void setM_info(SubjectInfo m_info) {
		this.m_info = m_info;
	}

	/**
	 * Unlike SubjectLike, this header extends NetBean rather than only implementing Serializable.
	 */
	public class SubjectInfo extends NetBean {

		private String title;
		private String cover_img;
		private String summary;
		private int is_like; //是否已赞  

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCover_img() {
			return cover_img;
		}

		public void setCover_img(String cover_img) {
			this.cover_img = cover_img;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public int getIs_like() {
			return is_like;
		}

		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}
		
	}
	
	/**
	 * Attached to each item through SubjectItem.like; both values are ints with no range checks.
	 */
	public class SubjectLike implements Serializable {
		private int like_status;
		private int like_count;
		
		public int getLike_status() {
			return like_status;
		}
		
		public void setLike_status(int like_status) {
			this.like_status = like_status;
		}
		
		public int getLike_count() {
			return like_count;
		}
		
		public void setLike_count(int like_count) {
			this.like_count = like_count;
		}
		
	}

	public class SubjectItem extends ListItem {
		private String title;
		/**
		 * The three date fields are kept as raw strings; nothing here parses them or checks that
		 * they agree.
		 */
		private String create_time;
		private String release_date;
		private String release_datetime;
		private String cover_img;
		private int atlas; // 是否是图集
		private String summary;
		/**
		 * is_remote and remote_url are stored independently; neither setter checks the other.
		 */
		private int is_remote;
		private String remote_url;
		/**
		 * cover_img1 and cover_img2 sit beside cover_img as independent strings; no rule here
		 * links the three.
		 */
		private String cover_img1;
		private String cover_img2;
		private int remote_share;
		private String source;
		private int visit_num; //访问数
		private String label_title; // 标签 
		private String label_color; // 标签颜色
		private int menu_id;
		private String keywords; // 关键字
		/**
		 * Stays null until setLike is called, so reading its counts through getLike needs a null
		 * check.
		 */
		private SubjectLike like; //点赞信息
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getRelease_date() {
			return release_date;
		}

		public void setRelease_date(String release_date) {
			this.release_date = release_date;
		}

		public String getRelease_datetime() {
			return release_datetime;
		}

		public void setRelease_datetime(String release_datetime) {
			this.release_datetime = release_datetime;
		}

		public String getCover_img() {
			return cover_img;
		}

		public void setCover_img(String cover_img) {
			this.cover_img = cover_img;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public int getIs_remote() {
			return is_remote;
		}

		public void setIs_remote(int is_remote) {
			this.is_remote = is_remote;
		}

		public String getRemote_url() {
			return remote_url;
		}

		public void setRemote_url(String remote_url) {
			this.remote_url = remote_url;
		}

		public String getCover_img1() {
			return cover_img1;
		}

		public void setCover_img1(String cover_img1) {
			this.cover_img1 = cover_img1;
		}

		public String getCover_img2() {
			return cover_img2;
		}

		public void setCover_img2(String cover_img2) {
			this.cover_img2 = cover_img2;
		}

		public int getAtlas() {
			return atlas;
		}

		public void setAtlas(int atlas) {
			this.atlas = atlas;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public int getVisit_num() {
			return visit_num;
		}

		public void setVisit_num(int visit_num) {
			this.visit_num = visit_num;
		}

		public String getLabel_title() {
			return label_title;
		}

		public void setLabel_title(String label_title) {
			this.label_title = label_title;
		}

		public String getLabel_color() {
			return label_color;
		}

		public void setLabel_color(String label_color) {
			this.label_color = label_color;
		}

		public int getMenu_id() {
			return menu_id;
		}

		public void setMenu_id(int menu_id) {
			this.menu_id = menu_id;
		}

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

		public SubjectLike getLike() {
			return like;
		}

		public void setLike(SubjectLike like) {
			this.like = like;
		}

		public int getRemote_share() {
			return remote_share;
		}

		public void setRemote_share(int remote_share) {
			this.remote_share = remote_share;
		}
		
	}

}
