/*
 * Lists invited users as a round avatar beside a phone number, reusing rows through a holder
 * stored in the view tag. Avatars load by URL through the shared ImageLoader. The default avatar
 * drawable is shown while loading, when loading fails and when the URL is empty.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.InvitedBean;
import com.renvoto.guoshantang.widget.CircleImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的邀请
 */
public class InvitedAdapter extends BaseListAdapter<InvitedBean> {

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	public InvitedAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		// Memory and disk caching with RGB_565 decoding makes repeated avatars cheap. Resetting
		// before each load clears a recycled row's old avatar.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.showImageOnLoading(R.drawable.default_avatar)
				.resetViewBeforeLoading(true).build();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invited, null);
			holder.avatar = (CircleImage) convertView
					.findViewById(R.id.itemInvited_userAvatar);
			holder.phone = (TextView) convertView
					.findViewById(R.id.itemInvited_userPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvitedBean item = getItem(position);
		// The CircleImage is handed to displayImage as its target view, so it must be an ImageView
		// subclass.
		imageLoader.displayImage(item.getHeadPic(), holder.avatar, options);
		holder.phone.setText(item.getPhoneNo());
		return convertView;
	}

	static class ViewHolder {
		CircleImage avatar;
		TextView phone;
	}
}
