/*
 * Plain holder for a named list of image items plus a count.
 */
package com.bralavio.healthbank.others.photopicker;

import java.util.List;

public class ImageBucket {
    public int count = 0;  
    public String bucketName;
    public List<ImageItem> imageList;  
}
