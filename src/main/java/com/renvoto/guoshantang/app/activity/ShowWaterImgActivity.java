/*
 * Full-screen gallery preview of product images. The list of ProductItem is taken once from
 * TempHolder, and the starting position comes from the "selIndex" extra. Each gallery cell
 * inflates show_water_img_item, loads the item's image URL through the shared ImageLoader with
 * displayOptions, and shows its title. The title bar and the close button each get a listener
 * built with this activity. makeView supplies black, full-size, fit-centre ImageViews for a
 * ViewSwitcher factory.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.activity.shappingmall.ProductItem;
import com.renvoto.guoshantang.util.TempHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ShowWaterImgActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory{
	private Gallery gallery;
	private ImageAdapter imageAdapter;
	private List<ProductItem> items;
	private int selectedIndex = -1;
	private TextView titleView;
	Bitmap bitmap = null;

	DisplayImageOptions displayOptions = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_water_img);
		
		titleView = (TextView) findViewById(R.id.commonTitleLayout_title);
		titleView.setText("图片预览");
		titleView.setOnClickListener(new ShowWaterImgBackListener(this));
		
		gallery = (Gallery) findViewById(R.id.show_water_gallery);
		
		// The position defaults to -1 when the caller sets no "selIndex" extra.
		selectedIndex = getIntent().getIntExtra("selIndex", -1);
		// The cast is unchecked and assumes TempHolder holds a List of ProductItem. A null is
		// replaced by an empty list, so getCount returns 0 instead of throwing.
		items = (List<ProductItem>) TempHolder.takeObject();
		if(items == null) items = new ArrayList<ProductItem>();
		imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setSelection(selectedIndex);
		findViewById(R.id.show_water_close_imv).setOnClickListener(new ShowWaterImgCloseListener(this));
		
		// RGB_565 stores two bytes per pixel and no alpha. The same placeholder appears while
		// loading, on failure and for an empty URL. resetViewBeforeLoading clears a recycled
		// cell's previous image first.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.img_load_wait_center)
		.showImageOnFail(R.drawable.img_load_wait_center)
		.showImageOnLoading(R.drawable.img_load_wait_center)
		.resetViewBeforeLoading(true)
		.build();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return i;
	}
	
	public class ImageAdapter extends BaseAdapter{
		
		int lastPosition;
		
		public ImageAdapter(Context c) {
			
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}
		
		public ProductItem getItemAt(int position){
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView reuses the ViewHolder stored in its tag, so findViewById runs
		 * only when a cell is first inflated. The image and title are always rebound, because a
		 * recycled cell may still show another position's item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ShowWaterImgActivity.this).inflate(R.layout.show_water_img_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.activityShowWaterImg_img);
				holder.textView = (TextView) convertView.findViewById(R.id.activityShowWaterImg_tv);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(items.get(position).getImageUrl(), holder.imageView, displayOptions);
			holder.textView.setText(items.get(position).getTitle());
			return convertView;
		}
	}
	
	class ViewHolder{
		ImageView imageView;
		TextView textView;
	}
	
	@Override
	protected void onDestroy() {
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
