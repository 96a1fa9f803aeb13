package com.bralavio.healthbank.consult;

import android.graphics.Bitmap;

import com.bralavio.healthbank.tools.image.ImageUtils;

public class ImageDTO {
	public ImageDTO(String imageName, Bitmap imageBitmap) {
		this.imageName = imageName;
		this.imageBase64Str = ImageUtils.trans2Base64Str(imageBitmap);
	}

	public ImageDTO() {
		this.imageName = "";
		this.imageBase64Str = "";
	}

	public final String imageName;
	public final String imageBase64Str;
}
