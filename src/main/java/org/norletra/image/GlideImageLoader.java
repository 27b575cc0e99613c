/*
 * Loads banner images with Glide and skips the load when the context is null or a BaseActivity
 * reports itself destroyed.
 */
package org.norletra.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import org.norletra.activitis.BaseActivity;

/**
 * 图片加载类
 */
public class GlideImageLoader extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, View imageView) {
		// The view must be an ImageView; any other type throws ClassCastException.
		loadImage(context, path, (ImageView)imageView);
	}

	public void loadImage(Context context, Object obj, ImageView imageView){
		if (context == null) {
			return;
		}

		// Glide.with throws for a destroyed activity, so this check returns first.
		if (context instanceof BaseActivity){
			if (((BaseActivity) context).isActivityDestroyed()){
				return;
			}
		}

		// 能解析为整数时按资源 ID 加载，否则直接加载该对象
		try{
			// An Integer 42 or the string "42" parses and loads as resource 42, while a URL or
			// null fails to parse; the catch also retries with obj if this Glide call throws.
			int setImgRes = Integer.parseInt(String.valueOf(obj));
			Glide.with(context).load(setImgRes).into(imageView);
		}catch (Exception e){
			Glide.with(context).load(obj).into(imageView);
		}
	}
}
