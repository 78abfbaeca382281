/*
 * Shows a bottom dialog for choosing one cost option from a list passed in the arguments Bundle.
 * The row selection is kept in ChooseCostAdapter, and it starts at the first position. Confirm
 * reads the selection back and hands it, together with this dialog, to an OnDataChooseListener.
 * The dialog never dismisses itself, and its cancel() does nothing.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.gui.team.activity.adapter.ChooseCostAdapter;

import java.util.ArrayList;

/**
 * 选择资费类型
 */
public class ChooseCostTypeDialog extends DialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener,DialogInterface {
	/**
	 * Typed to this class, so the receiver gets the dialog itself and can call dismiss on it.
	 */
	private OnDataChooseListener<ActivityCost, ChooseCostTypeDialog> onDataChooseListener;

	private ChooseCostAdapter chooseCostAdapter;
	private ArrayList<ActivityCost> costArrayList;

	public static ChooseCostTypeDialog newInstance(ArrayList<ActivityCost> costArrayList) {
		ChooseCostTypeDialog dialog = new ChooseCostTypeDialog();
		Bundle arge = new Bundle();
		arge.putParcelableArrayList("costArrayList", costArrayList);
		dialog.setArguments(arge);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here so the list exists before onViewCreated builds the adapter from it.
		costArrayList = getArguments().getParcelableArrayList("costArrayList");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_choose_team_activity_sign_up_cost_type, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This fragment is the click handler only for the confirm button, which is why onClick
		// does not check the view id.
		view.findViewById(R.id.confirm).setOnClickListener(this);
		ListView charge_listView = ((ListView) view.findViewById(R.id.charge_list));
		charge_listView.setOnItemClickListener(this);
		chooseCostAdapter = new ChooseCostAdapter(costArrayList, getActivity());
		charge_listView.setAdapter(chooseCostAdapter);
		// Preselects position 0, so confirming without tapping any row reports the first option.
		chooseCostAdapter.setChoosedItem(0);
	}

	@Override
	public void onClick(View v) {
		// Shows a toast instead of calling the listener when the adapter reports no choice.
		// Nothing happens when no listener has been set.
		if (chooseCostAdapter.getChoosedData() == null)
			Toast.makeText(v.getContext(), "请选择资费", Toast.LENGTH_SHORT).show();
		else
			if (onDataChooseListener != null) {
				onDataChooseListener.onDataChoose(chooseCostAdapter.getChoosedData(), ChooseCostTypeDialog.this);
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each tap moves the single selection to the tapped row.
		chooseCostAdapter.setChoosedItem(position);
	}


	public ChooseCostTypeDialog setOnDataChooseListener(OnDataChooseListener<ActivityCost, ChooseCostTypeDialog> onDataChooseListener) {
		this.onDataChooseListener = onDataChooseListener;
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applied on every resume to keep the window full width at the bottom, with its height
		// fitted to the content.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public int getTheme() {
		return R.style.dialog_choose;
	}

	/**
	 * Required by DialogInterface. It is a no-op, so calling cancel on the DialogInterface leaves
	 * the dialog showing.
	 */
	@Override
	public void cancel() {

	}
}
