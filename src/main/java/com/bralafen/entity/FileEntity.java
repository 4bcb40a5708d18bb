package com.bralafen.entity;

import java.io.Serializable;

/**
 * 新版本安装包的文件信息（VersionEntity.file_info）
 */
public class FileEntity implements Serializable {
}
