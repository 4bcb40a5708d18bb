package com.bralafen.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对于图片详情的封装
 */
public class ImagePagerBase implements Serializable {

	private static final long serialVersionUID = 2176846530210420261L;

	/** list */
	private List<ImagePagerEntity> list = new ArrayList<ImagePagerEntity>();

	public List<ImagePagerEntity> getList() {
		return list;
	}

	/**
	 * When url is empty, returns the first item without a url, or -1 when there is none.
	 */
	public int indexOf(String url) {
		if (TextUtils.isEmpty(url)) {
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.isEmpty(list.get(i).getUrl())) {
					return i;
				}
			}
		} else {
			// Returns the first match by url, or -1 when there is none.
			for (int i = 0; i < list.size(); i++) {
				if (url.equals(list.get(i).getUrl())) {
					return i;
				}
			}
		}
		return -1;
	}

	public void setList(List<ImagePagerEntity> list) {
		this.list = list;
	}
}
