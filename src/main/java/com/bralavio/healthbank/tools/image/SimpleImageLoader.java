/*
 * Singleton front for Universal Image Loader's global ImageLoader that chooses display options per
 * call. It uses either a prebuilt set with the app icon as placeholder, or a fresh set built from
 * the caller's drawable and corner radius. Every option set caches in memory and on disk, honours
 * EXIF orientation and draws through a RoundedBitmapDisplayer. init here does nothing, so the
 * library's global loader has to be initialised before any display call, as that library requires.
 */
package com.bralavio.healthbank.tools.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.application.ComponentInit;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SimpleImageLoader implements ComponentInit{
	private DisplayImageOptions defDisplayOptions;
	private static SimpleImageLoader instance;
	private final int defImage = R.drawable.icon;
	private SimpleImageLoader(){
		init(CustomApp.getInstance());
		initDisplayOptions();
	}
	
	/**
	 * The instance is created on first call. Its constructor runs the empty init with the app
	 * context, then builds the default options.
	 */
	public static SimpleImageLoader getInstance(){
		if(instance == null){
			instance = new SimpleImageLoader();
		}
		return instance;
	}
	
	/**
	 * 开始载入图片
	 * @param imgUrl
	 * @param imgVi
	 * @param defImg 没有图片时的显示的默认图片
	 */
	public void DisplayImage(String imgUrl,ImageView imgVi,Drawable defImg,int radius){
		// With no placeholder, the radius argument is ignored and the default options, which use
		// radius 0, apply.
		if(defImg == null){
			ImageLoader.getInstance().displayImage(imgUrl,imgVi,defDisplayOptions);
		}else{			
			DisplayImageOptions options = createDisplayOptions(defImg,radius);
			ImageLoader.getInstance().displayImage(imgUrl,imgVi,options);		
		}
	}
	
	/**
	 * 开始载入图片
	 * @param imgUrl
	 * @param imgVi
	 */
	public void displayImage(String imgUrl,ImageView imgVi){
		// A new options object is built on every call. It has no placeholders, so nothing is shown
		// while loading, on failure or for an empty URI.
		ImageLoader.getInstance().displayImage(imgUrl,imgVi,createDisplayOptions(null,0));
	}
	
	/**
	 * 开始载入图片
	 * @param imgUrl
	 * @param imgVi
	 * @param defImg
	 */
	public void DisplayImage(String imgUrl,ImageView imgVi,Drawable defImg){
		DisplayImage(imgUrl,imgVi,defImg,0);
	}
	
	@Override
	public void init(Context appContext) {

	}
	
	/**
	 * 初始化图片显示选项
	 */
	private void initDisplayOptions(){
		// The app icon shows while loading, after a failed load, and for a null or empty URI.
		defDisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	
	/**
	 * 根据需要创建图片显示选项
	 * @param defImg
	 * @return
	 */
	private DisplayImageOptions createDisplayOptions(Drawable defImg,int radius){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Placeholders are set only when a drawable is given. Caching, EXIF handling and the
		// rounded displayer apply in both cases.
		if(defImg != null){
			builder.showImageOnLoading(defImg)
					.showImageOnFail(defImg)
					.showImageForEmptyUri(defImg);			
		}
		builder.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(radius));
		return builder.build();
	}
}
