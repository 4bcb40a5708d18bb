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
	 * When url is empty, any non-empty list returns 0 because the check never looks at the list
	 * items; an empty list gives -1.
	 */
	public int indexOf(String url) {
		if (TextUtils.isEmpty(url)) {
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.isEmpty(url)) {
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
