/*
 * Lets the user pick up to MAX_PICK images from the device gallery in two stages within one
 * activity. onCreate loads every image into albums and shows them in a grid, and tapping an album
 * calls showImages, which swaps in the image grid for that album. Tapping an image toggles its
 * isSelected flag, counted in picked, and the done button appends the selected paths of that album
 * to the shared Bimp.drr before finishing. Both grids decode their pictures on demand through
 * thumbnail.
 */
package com.bralavio.healthbank.others.photopicker;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相册，再在相册中选择图片；完成时把选中的路径加入Bimp.drr，由打开本页的界面取走
 */
public class SelectAlbumActivity extends Activity {
	// 一次最多可选的图片数
	private static final int MAX_PICK = 3;
	/**
	 * Albums in the order the query first met them, filled once by loadBuckets.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The album whose images are on screen; showImages sets it before its click listeners read it.
	 */
	private ImageBucket bucket;
	/**
	 * Images toggled on in this screen and not yet in Bimp.drr.
	 */
	private int picked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_bucket);
		loadBuckets();
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new SimpleAdp<ImageBucket>(this, buckets) {
			@Override
			public int getLayoutId() {
				return R.layout.item_image_bucket;
			}

			@Override
			public void findViews(View v, ViewHolder vh) {
				vh.icon1 = (ImageView) v.findViewById(R.id.image);
				vh.txt1 = (TextView) v.findViewById(R.id.name);
				vh.txt2 = (TextView) v.findViewById(R.id.count);
			}

			@Override
			public void freshViews(ViewHolder vh, ImageBucket b) {
				// Every album has at least one image, since loadBuckets creates an album only
				// while adding an image to it.
				vh.icon1.setImageBitmap(thumbnail(b.imageList.get(0).imagePath));
				vh.txt1.setText(b.bucketName);
				vh.txt2.setText(String.valueOf(b.count));
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(buckets.get(position));
			}
		});
		// The cancel view belongs to the layout now shown, so it is wired after each
		// setContentView.
		setCancel(R.id.activity_image_bucket_txt_cancel);
	}

	private void showImages(ImageBucket b) {
		bucket = b;
		// Replaces the album grid in place; both stages share this activity and its fields.
		setContentView(R.layout.activity_image_grid);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new SimpleAdp<ImageItem>(this, b.imageList) {
			@Override
			public int getLayoutId() {
				return R.layout.item_image_grid;
			}

			@Override
			public void findViews(View v, ViewHolder vh) {
				vh.icon1 = (ImageView) v.findViewById(R.id.image);
				vh.txt1 = (TextView) v.findViewById(R.id.item_image_grid_text);
			}

			@Override
			public void freshViews(ViewHolder vh, ImageItem item) {
				vh.icon1.setImageBitmap(thumbnail(item.imagePath));
				vh.txt1.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				// Deselecting is always allowed; selecting counts the paths already in Bimp.drr
				// plus the picks here, so with 2 paths already in drr only 1 more can be chosen.
				if (!item.isSelected && Bimp.drr.size() + picked >= MAX_PICK) {
					Toast.makeText(SelectAlbumActivity.this, "最多选择" + MAX_PICK + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				// Keeps picked equal to the number of items toggled on here, which the limit check
				// relies on.
				picked += item.isSelected ? 1 : -1;
				((SimpleAdp<?>) parent.getAdapter()).notifyDataSetChanged();
			}
		});
		findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the shown album's selected paths are added, in album order, after any paths
				// already in Bimp.drr.
				for (ImageItem item : bucket.imageList) {
					if (item.isSelected) {
						Bimp.drr.add(item.imagePath);
					}
				}
				finish();
			}
		});
		setCancel(R.id.activity_image_grid_txt_cancel);
	}

	private void setCancel(int id) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 按相册分组手机中的图片，最新的在前
	private void loadBuckets() {
		// Columns 0, 1 and 2 below follow this projection order; sorting newest first puts each
		// album's newest image at index 0.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves buckets empty and the grid blank.
		if (cursor == null) {
			return;
		}
		// LinkedHashMap keeps albums in first-seen order, so the album holding the newest image
		// comes first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			ImageBucket b = map.get(cursor.getString(2));
			if (b == null) {
				b = new ImageBucket();
				b.bucketName = cursor.getString(2);
				b.imageList = new ArrayList<ImageItem>();
				map.put(b.bucketName, b);
			}
			b.imageList.add(item);
			b.count++;
		}
		cursor.close();
		buckets.addAll(map.values());
	}

	private static android.graphics.Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at one eighth of the width and height, 1/64 of the pixels; a file that fails to
		// decode yields null, and the cell shows no image.
		options.inSampleSize = 8;
		return BitmapFactory.decodeFile(path, options);
	}
}
