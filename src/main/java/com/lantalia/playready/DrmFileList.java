/*
 * Lists the direct children of a directory as File objects, FileInfo snapshots or names. It
 * returns an empty array instead of null when the path is not a directory or cannot be listed.
 */
package com.lantalia.playready;

import java.io.File;

class DrmFileList {
    /**
     * Name, absolute path, length and directory flag are captured once at construction, so later
     * changes on disk show only through getFile.
     */
    static class FileInfo {
    	private File file;
        private String name;
        private String path;
        private long size;
        private boolean isDirectory;
        
        FileInfo(File file) {
        	this.file = file;
            name = file.getName();
            path = file.getAbsolutePath();
            size = file.length();
            isDirectory = file.isDirectory();
        }
        
        File getFile() {
        	return file;
        }
        String getName() {
            return name;
        }

        String getPath() {
            return path;
        }

        long getSize() {
            return size;
        }

        boolean isDirectory() {
            return isDirectory;
        }
        
        @Override
        public String toString() {
            // For example, a 10-byte file a.txt in /d prints 'a.txt (10, /d/a.txt)'; directories
            // add ', directory' after the size.
            return name + " (" + size + (isDirectory ? ", directory" : "") + ", " + path + ")";
        }
    }
    static File[] getFileList(String path) {
    	File file = new File(path);
    	if (file.isDirectory()) {
    		File[] files = file.listFiles();
            // listFiles returns null on an I/O error even for a directory, hence the empty
            // fallback.
            if (files == null) {
            	files = new File[0];
            }
    	    return files;
        } else {
        	return new File[0];
        }
    }
    /**
     * Wraps getFileList one-to-one, so order and count match it.
     */
    static FileInfo[] getFileInfoList(String path) {
        File[] childFiles = getFileList(path);
        FileInfo[] files = new FileInfo[childFiles.length];
        for (int i = 0 ; i < childFiles.length ; i++) {
            files[i] = new FileInfo(childFiles[i]);
        }
        return files;
    }
    static String[] getFileNameList(String path) {
    	File file = new File(path);
    	if (file.isDirectory()) {
            String files[] = file.list();
            if (files == null) {
            	files = new String[0];
            }
    	    return files;
        } else {
        	return new String[0];
        }
    }
}
