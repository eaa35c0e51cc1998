/*
 * Shows a list of orders, each wrapped in an OrderModel that pairs the order with a chosen flag,
 * and passes row actions to a subclass through five abstract callbacks. getView binds the first
 * good of each order into the row and sizes its image to a third of the screen width minus a
 * margin. It sets the state label, and whether the check-express and refund buttons appear, from
 * the order state and the first good's type. In edit mode a checkbox toggles each row's chosen
 * flag. getSelectedOrders collects the chosen orders, and removeOrder and applyRefund change the
 * data and then redraw.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.model.OrderModel;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 */
public abstract class BaseOrderAdapter extends BaseListAdapter<OrderModel> {

	/**
	 * Whether rows show selection checkboxes. Changing it through setEditable also clears every
	 * choice.
	 */
	private boolean editable = false;
	/**
	 * Screen width in pixels, read once in the constructor and used to size every row's goods
	 * image.
	 */
	private int screenWidth;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;

	public BaseOrderAdapter(Context context) {
		super(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses half the
		// memory per pixel of ARGB_8888. Resetting the view before each load keeps a recycled row
		// from briefly showing another order's picture.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * Walks the items in list order and returns the orders whose wrapper is chosen. It returns an
	 * empty list when nothing is chosen.
	 */
	public List<OrderEntity> getSelectedOrders() {
		List<OrderEntity> selectedItems = new ArrayList<OrderEntity>();
		for (OrderModel item : items) {
			if (item.isChoose()) {
				selectedItems.add(item.getOrder());
			}
		}
		return selectedItems;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		// Entering or leaving edit mode always starts with nothing chosen. setAllChoose also
		// triggers the redraw that shows or hides the checkboxes.
		setAllChoose(false);
	}

	/**
	 * Sets every item's chosen flag to val and then redraws. When CollectionUtil reports the list
	 * empty, only the redraw happens.
	 */
	public void setAllChoose(boolean val) {
		if (CollectionUtil.isNotEmpty(items)) {
			for (OrderModel item : items) {
				item.setChoose(val);
			}
		}
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_order, null);

			holder.checkLayout = convertView
					.findViewById(R.id.itemMyOrder_checkboxLayout);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.itemMyOrder_checkbox);
			holder.title = (TextView) convertView
					.findViewById(R.id.itemMyOrder_title);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.itemMyOrder_nametv);
			holder.numText = (TextView) convertView
					.findViewById(R.id.itemMyOrder_numtv);
			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.itemMyOrder_goodLv_imv);

			holder.goodsList = (NoScrollListView) convertView
					.findViewById(R.id.itemMyOrder_goodLv);
			holder.deleteButton = convertView
					.findViewById(R.id.itemMyOrder_delete);
			holder.totalAmount = (TextView) convertView
					.findViewById(R.id.itemMyOrder_totalAmount);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.itemMyOrder_state);
			holder.checkExpressButton = convertView
					.findViewById(R.id.itemMyOrder_checkExpress);
			holder.refundButton = convertView
					.findViewById(R.id.itemMyOrder_refund);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderModel model = items.get(position);
		OrderEntity order = model.getOrder();

		// The checkbox state is reapplied on each bind because the row view may have been recycled
		// from another position.
		if (editable) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(model.isChoose());
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// New listeners are made on each bind so they capture the current position. The checkbox
		// and its surrounding layout both toggle the same item.
		holder.checkBox.setOnClickListener(new ItemCheckListener(holder,
				position));
		holder.checkLayout.setOnClickListener(new ItemCheckListener(holder,
				position));

		List<OrderGoodEntity> orderGoods = order.getOrderGoodsInfoList();
		// Only the first good in the order sets the title, name, quantity and image, even when the
		// order holds several goods.
		if (CollectionUtil.isNotEmpty(orderGoods)) {
			OrderGoodEntity orderGood = orderGoods.get(0);
			// Goods type 3 gets the book_order title and every other type gets the course_order
			// title.
			if (orderGood.getGoodsType() == 3) {
				holder.title.setText(R.string.book_order);
			} else {
				holder.title.setText(R.string.course_order);
			}

			holder.nameText.setText(orderGood.getGoodsInfo().getName());
			holder.numText.setText("x " + orderGood.getQuantity());

			// Example: on a 1080-pixel-wide screen with screenDensity 3, the width is (1080 -
			// 20*3) / 3 = 340 pixels. The height is set to the same value, so the image is square.
			ViewGroup.LayoutParams para = holder.goodsImage.getLayoutParams();
			para.width = (int) ((screenWidth - (20 * DeviceInfo.getInstance(
					context).screenDensity)) / 3);
			para.height = para.width;
			holder.goodsImage.setLayoutParams(para);

			imageLoader.displayImage(orderGood.getGoodsInfo().getImgUrl(),
					holder.goodsImage, options, null);
		}

		// The delete button is made visible on every bind because the deleted state below hides
		// it, and a recycled row would otherwise stay hidden.
		holder.deleteButton.setOnClickListener(new ActionClickListener(
				ACTION_DELETE, position));
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.totalAmount.setText(String.valueOf(order.getPrice()));
		// A tap on the inner goods list and a tap on the row both report the whole order through
		// onOrderClick.
		holder.goodsList.setOnItemClickListener(new ItemClickListener(position));
		convertView.setOnClickListener(new RowClickListener(position));
		holder.refundButton.setOnClickListener(new ActionClickListener(
				ACTION_REFUND, position));
		holder.checkExpressButton.setOnClickListener(new ActionClickListener(
				ACTION_CHECK_EXPRESS, position));

		// Each state sets the label and the two action buttons. Refund can appear only for paid or
		// signed orders that canReturn allows. Check-express can appear only in the apply-return,
		// returning, returned and finished states when canCheckExpress allows. A deleted order
		// also hides delete and clears the label.
		switch (order.getState()) {
		case OrderEntity.ORDER_STATE_NO_PAY:
			holder.stateText.setText(R.string.order_no_pay);
			setButtonsVisible(holder, false, false);
			break;
		case OrderEntity.ORDER_STATE_IS_PAY:
			holder.stateText.setText(R.string.order_paid);
			setButtonsVisible(holder, false, canReturn(order));
			break;
		case OrderEntity.ORDER_STATE_IS_SEND:
			holder.stateText.setText(R.string.order_send);
			setButtonsVisible(holder, false, false);
			break;
		case OrderEntity.ORDER_STATE_IS_SIGN:
			holder.stateText.setText(R.string.order_sign);
			setButtonsVisible(holder, false, canReturn(order));
			break;
		case OrderEntity.ORDER_STATE_APPLY_RETURN:
			holder.stateText.setText(R.string.order_apply_refund);
			setButtonsVisible(holder, canCheckExpress(order), false);
			break;
		case OrderEntity.ORDER_STATE_RETURNING:
			holder.stateText.setText(R.string.order_refunding);
			setButtonsVisible(holder, canCheckExpress(order), false);
			break;
		case OrderEntity.ORDER_STATE_IS_RETURN:
			holder.stateText.setText(R.string.order_refunded);
			setButtonsVisible(holder, canCheckExpress(order), false);
			break;
		case OrderEntity.ORDER_STATE_FINISH:
			holder.stateText.setText(R.string.order_finish);
			setButtonsVisible(holder, canCheckExpress(order), false);
			break;
		case OrderEntity.ORDER_STATE_IS_DELETE:
			holder.deleteButton.setVisibility(View.GONE);
			holder.stateText.setText(null);
			setButtonsVisible(holder, false, false);
			break;
		}
		return convertView;
	}

	/**
	 * Sets each of the two buttons to either VISIBLE or GONE and never leaves one unchanged, so a
	 * recycled row always gets both set.
	 */
	private void setButtonsVisible(ViewHolder holder, boolean checkExpress,
			boolean refund) {
		if (checkExpress) {
			holder.checkExpressButton.setVisibility(View.VISIBLE);
		} else {
			holder.checkExpressButton.setVisibility(View.GONE);
		}
		if (refund) {
			holder.refundButton.setVisibility(View.VISIBLE);
		} else {
			holder.refundButton.setVisibility(View.GONE);
		}
	}

	/**
	 * indexOf searches from the end, so the last item whose order equals the argument is removed.
	 * The list is redrawn only when something was removed, and an order not in the list is
	 * ignored.
	 */
	public void removeOrder(OrderEntity order) {
		if (CollectionUtil.isNotEmpty(items)) {
			int pos = indexOf(order);
			if (pos >= 0) {
				items.remove(pos);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Changes the order's state in place to apply-return and then redraws. Only an order object
	 * held in the list shows the change. Its row then shows the apply-refund label and, for goods
	 * type 3, the check-express button.
	 */
	public void applyRefund(OrderEntity target) {
		target.setState(OrderEntity.ORDER_STATE_APPLY_RETURN);
		notifyDataSetChanged();
	}

	/**
	 * Returns the index of the last item whose order is equal by OrderEntity.equals, or -1 when
	 * none matches.
	 */
	private int indexOf(OrderEntity order) {
		// 从后面往前遍历
		for (int i = items.size() - 1; i >= 0; i--) {
			OrderModel item = items.get(i);
			if (item.getOrder().equals(order)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Wraps each order in a new unchosen OrderModel. Null or empty input gives an empty list,
	 * never null.
	 */
	public List<OrderModel> wrapOrders(List<OrderEntity> orders) {
		List<OrderModel> wrappers = new ArrayList<OrderModel>();
		if (CollectionUtil.isNotEmpty(orders)) {
			for (OrderEntity order : orders) {
				wrappers.add(new OrderModel(order, false));
			}
		}
		return wrappers;
	}

	/**
	 * Only goods type 3 can be returned, and only when the order's isReturn value is 1. Any other
	 * type, or an order with no goods, gives false.
	 */
	private boolean canReturn(OrderEntity order) {
		boolean result = false;
		List<OrderGoodEntity> orderGoods = order.getOrderGoodsInfoList();
		if (CollectionUtil.isNotEmpty(orderGoods)) {
			OrderGoodEntity orderGoodEntity = orderGoods.get(0);
			switch (orderGoodEntity.getGoodsType()) {
			case 3:
				result = order.getIsReturn() == 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Only goods type 3 allows checking express. Types 1 and 2, any other type, and an order
	 * without goods all give false.
	 */
	private boolean canCheckExpress(OrderEntity order) {
		List<OrderGoodEntity> orderGoods = order.getOrderGoodsInfoList();
		if (CollectionUtil.isNotEmpty(orderGoods)) {
			OrderGoodEntity orderGoodEntity = orderGoods.get(0);
			switch (orderGoodEntity.getGoodsType()) {
			case 1:
			case 2:
				return false;
			case 3:
				return true;
			}
		}
		return false;
	}

	public abstract void onDeleteOrder(OrderEntity order);

	public abstract void onOrderClick(OrderEntity order);

	public abstract void onSelectionChanged();

	public abstract void onRefund(OrderEntity order);

	public abstract void onCheckExpress(OrderEntity order);

	/**
	 * Action codes passed to ActionClickListener to choose which callback a button click runs.
	 */
	private static final int ACTION_REFUND = 1;
	private static final int ACTION_CHECK_EXPRESS = 2;
	private static final int ACTION_DELETE = 3;

	/**
	 * 动作按钮点击监听
	 */
	class ActionClickListener implements View.OnClickListener {

		int action;
		int position;

		ActionClickListener(int action, int position) {
			this.action = action;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the item at the position captured when the row was bound. This depends on the
			// list being redrawn after every change to it, as removeOrder does.
			OrderModel model = items.get(position);
			switch (action) {
			case ACTION_REFUND:
				onRefund(model.getOrder());
				break;
			case ACTION_CHECK_EXPRESS:
				onCheckExpress(model.getOrder());
				break;
			case ACTION_DELETE:
				onDeleteOrder(model.getOrder());
				break;
			}
		}

	}

	class ItemCheckListener implements View.OnClickListener {

		ViewHolder holder;
		int position;

		ItemCheckListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Flips the chosen flag and mirrors it on the checkbox directly instead of redrawing
			// the list. The subclass is told of the change only in edit mode.
			OrderModel target = items.get(position);
			target.setChoose(!target.isChoose());
			holder.checkBox.setChecked(target.isChoose());
			if (editable) {
				onSelectionChanged();
			}
		}

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		int position;

		ItemClickListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The index of the tapped good, pos, is not used. The order at the row's captured
			// position is reported instead.
			OrderModel target = items.get(position);
			onOrderClick(target.getOrder());
		}
	}

	class RowClickListener implements View.OnClickListener {

		int position;

		RowClickListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			OrderModel target = items.get(position);
			onOrderClick(target.getOrder());
		}

	}

	/**
	 * Views of one order row, looked up once when the row is inflated and then reused through the
	 * row's tag.
	 */
	private static class ViewHolder {
		private View checkLayout;
		private CheckBox checkBox;
		private TextView title;
		private TextView nameText;
		private TextView numText;
		private NoScrollListView goodsList;
		private View deleteButton;
		private TextView totalAmount;
		private ImageView goodsImage;
		private TextView stateText;
		private View checkExpressButton;
		private View refundButton;
	}
}
