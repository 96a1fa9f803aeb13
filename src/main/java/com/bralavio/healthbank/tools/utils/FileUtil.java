/*
 * Checks whether a directory directly holds a regular file with exactly the given name.
 * Subdirectories are skipped, not searched.
 */
package com.bralavio.healthbank.tools.utils;

import java.io.File;

/**
 * 类描述：关于文件操作的工具类
 */
public class FileUtil {
	
	/**
	 * 判断文件列表中是否包含某个文件
	 * 
	 * @param path
	 * @param fileName
	 * @return boolean
	 */
	public boolean isContantFile(String path, String fileName) {
		boolean flag = false;
		File file = new File(path);
		
		// A path that does not exist yields false.
		if(file.exists()) {
			File[] file_list = file.listFiles();
			// path不是目录时为null
			if(file_list == null) {
				return false;
			}
			for(File f : file_list) {
				if(f.isFile()) { //文件
					if(f.getName().equals(fileName)) {
						flag = true;
						break;
					}
				} else { //目录
					continue;
				}
			}
		}
		
		return flag;
	}

}
