/*
 * Shows a fixed-height bottom dialog that lists ball parks passed in through the arguments Bundle.
 * Each row shows the name, the address and the distance. Tapping a row reports that BallPark to an
 * OnItemChooseListener together with the dialog as a DialogInterface. The dialog does not close
 * itself on a tap; the close icon dismisses it, and so does cancel() called through that
 * interface. A null or empty list shows the message view instead of the list.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择场地
 */
public class ChooseCardMallBallParkDialog extends DialogFragment implements DialogInterface, View.OnClickListener{
	/**
	 * Read back from the arguments in onCreate, so it is set before onViewCreated uses it.
	 */
	private ArrayList<BallPark> mDataList;

	private ListView mListView;
	private ImageView mClose;
	private TextView message;

	private OnItemChooseListener mOnItemChooseListener;

	public static interface OnItemChooseListener{
		/**
		 * The second argument is this dialog, so the receiver can close it through cancel().
		 */
		void onItemChoose(BallPark ballPark, DialogInterface dialogInterface);
	}

	/**
	 * The list travels through setArguments instead of a field, so onCreate reads the same data
	 * again when the fragment is recreated.
	 */
	public static ChooseCardMallBallParkDialog newInstance(ArrayList<BallPark> dataList){
		ChooseCardMallBallParkDialog dateDialog = new ChooseCardMallBallParkDialog();
		Bundle args = new Bundle();
		args.putParcelableArrayList("dataList", dataList);
		dateDialog.setArguments(args);
		return dateDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDataList = getArguments().getParcelableArrayList("dataList");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_choose_ballpark_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = (ListView) view.findViewById(R.id.listView);
		mClose = (ImageView) view.findViewById(R.id.iv_click_close);
		message = (TextView) view.findViewById(R.id.textView);

		mClose.setOnClickListener(this);

		// With no data, the row click listener is never installed, and the message view takes the
		// list's place.
		if(mDataList == null || mDataList.isEmpty()){
			message.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			message.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new VipListAdapter(mDataList, getActivity()));

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (ChooseCardMallBallParkDialog.this.mOnItemChooseListener != null) {
						// The BallPark is read back from the adapter at the tapped position, not
						// from mDataList directly.
						ChooseCardMallBallParkDialog.this.mOnItemChooseListener.onItemChoose((BallPark) ChooseCardMallBallParkDialog.this.mListView.getAdapter().getItem(position), ChooseCardMallBallParkDialog.this);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		// The height is fixed at 415dp, converted to pixels for this screen, while the width fills
		// the screen.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getActivity(), 415.0F));
	}

	@Override
	public int getTheme() {
		return R.style.dialog_choose;
	}

	@Override
	public void cancel() {
		dismiss();
	}

	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public ChooseCardMallBallParkDialog setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
		this.mOnItemChooseListener = onItemChooseListener;
		return this;
	}

	private class VipListAdapter extends CommonAdapter<BallPark>{
		public VipListAdapter(List<BallPark> dataList, Context context) {
			super(dataList, context, R.layout.item_list_choose_ball_park_dialog);
		}

		@Override
		public void convert(ViewHolder holder, BallPark data) {
			holder.setText(R.id.tv_ball_park_name, data.ballName);
			holder.setText(R.id.tv_ball_park_name, data.ballName);
			holder.setText(R.id.tv_ball_park_loaction, data.address);
			// The distance is printed as it is stored, with "km" added after it.
			holder.setText(R.id.tv_distance, data.distance + "km");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered with this handler.
		switch (v.getId()){
			case R.id.iv_click_close:
				dismiss();
				break;
		}
	}
}
