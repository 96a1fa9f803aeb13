/*
 * Stand-in for the EaseMob chat SDK's com.easemob.util.FileUtils: opens a file with the app the
 * system picks for its type (guessed from the extension).
 */
package com.easemob.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

public class FileUtils {
	public static void openFile(File file, Activity activity) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null : MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
		}
	}
}
