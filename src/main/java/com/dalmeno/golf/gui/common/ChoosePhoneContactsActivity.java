/*
 * Lets the user pick phone contacts, optionally filtered by a search text, and returns them to the
 * caller. A loader reads the contacts that match the trimmed search text off the main thread.
 * Every edit of the search box restarts that loader, and onLoadFinished refills the list. The
 * adapter tracks the checked contacts and caps them at the limit passed to start. When click gets
 * the right title menu view, it returns the chosen contacts in the "data" extra that getResult
 * reads. The side bar scrolls the list to the first contact whose sort key starts with the touched
 * letter.
 */
package com.dalmeno.golf.gui.common;

import android.app.Activity;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.ContactUtils.PhoneContacts;
import com.dalmeno.golf.view.SideBar;
import com.dalmeno.golf.view.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_phone_contacts)
public class ChoosePhoneContactsActivity extends BasicActivity implements LoaderCallbacks<ArrayList<PhoneContacts>>, TextWatcher,
		OnTouchingLetterChangedListener {

	/**
	 * No result is cached, so onStartLoading always forces a fresh load. The name filter is fixed
	 * when the loader is built, which is why a new search needs a new loader.
	 */
	private static class PhoneContactsLoader extends AsyncTaskLoader<ArrayList<PhoneContacts>> {

		private String name;

		public PhoneContactsLoader(Context context, String name) {
			super(context);
			this.name = name;
		}

		@Override
		protected void onStartLoading() {
			forceLoad();
		}

		@Override
		public ArrayList<PhoneContacts> loadInBackground() {
			return ContactUtils.getAllContacts(getContext(), this.name);
		}

	}

	/**
	 * Keeps the chosen contacts apart from the displayed rows; max bounds how many can be checked.
	 */
	private static class ContactsAdapter extends CommonAdapter<PhoneContacts> {

		private int max;

		private ArrayList<PhoneContacts> choosedDataList = new ArrayList<ContactUtils.PhoneContacts>();

		public ContactsAdapter(List<PhoneContacts> dataList, Context context, int max) {
			super(dataList, context, R.layout.item_phone_contact);
			this.max = max;
		}

		@Override
		public void convert(final ViewHolder holder, final PhoneContacts data) {
			holder.setVisibility(R.id.group_name, data.isFirstGroupItem ? View.VISIBLE : View.GONE);
			holder.setText(R.id.group_name, data.sortKey.substring(0, 1));
			holder.setText(R.id.user_name, data.name);
			if (!TextUtils.isEmpty(data.phoneNumber)) {
				holder.setText(R.id.tv_phone_number, data.phoneNumber);
			} else {
				holder.setText(R.id.tv_phone_number, "");
			}
			// The old listener is cleared before the checked state is set, so restoring a recycled
			// row's check mark neither adds nor removes anything from choosedDataList.
			holder.setOnCheckedChangeListener(R.id.is_checked, null);
			holder.setChecked(R.id.is_checked, choosedDataList.contains(data));
			holder.setOnCheckedChangeListener(R.id.is_checked, new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && !choosedDataList.contains(data)) {
						// At the limit the box is unchecked again. That fires this listener with
						// false, and removing a contact that is not in the list changes nothing.
						// For example, with max 2 and two already chosen, checking a third shows
						// the toast and the count stays at two.
						if (choosedDataList.size() >= max) {
							Toast.makeText(context, "最多只能选择" + max + "位联系人", Toast.LENGTH_SHORT).show();
							holder.setChecked(R.id.is_checked, false);
						} else {
							choosedDataList.add(data);
						}
					} else {
						choosedDataList.remove(data);
					}
				}
			});
			// Tapping anywhere on the row toggles the checkbox, which goes through the listener
			// above and so through the same limit check.
			holder.getConvertView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.setChecked(R.id.is_checked, !holder.isChecked(R.id.is_checked));
				}
			});
		}

		public ArrayList<PhoneContacts> getChoosedDataList() {
			return choosedDataList;
		}

		/**
		 * Linear scan that returns the first index whose sort key starts with info, or -1 if none
		 * does; rows with an empty sort key are skipped.
		 */
		public int getIndexByFirstChar(String info) {
			for (int i = 0; i < getCount(); i++) {
				String sortKey = getDataAt(i).sortKey;
				if (!TextUtils.isEmpty(sortKey) && sortKey.startsWith(info)) {
					return i;
				}
			}
			return -1;
		}

	}

	@InjectView
	private SideBar sideBar;

	@InjectView
	private ListView listView;

	@InjectView
	private EditText searchEditText;

	private ContactsAdapter contactsAdapter;

	/**
	 * Integer.MAX_VALUE when neither the extra nor a saved value is present, which leaves the
	 * choice count effectively unbounded.
	 */
	private int maxChooseNum;

	public static void start(Activity act, int requestCode, int maxChooseNum) {
		Intent intent = new Intent(act, ChoosePhoneContactsActivity.class);
		intent.putExtra("maxChooseNum", maxChooseNum);
		act.startActivityForResult(intent, requestCode);
	}

	public static ArrayList<PhoneContacts> getResult(Intent data) {
		return data.getParcelableArrayListExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			maxChooseNum = savedInstanceState.getInt("maxChooseNum", Integer.MAX_VALUE);
		} else {
			maxChooseNum = getIntent().getIntExtra("maxChooseNum", Integer.MAX_VALUE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("maxChooseNum", maxChooseNum);
	}

	@InjectInit
	private void init() {
		initTitle("通讯录添加");
		initRight(R.string.finish);
		sideBar.setOnTouchingLetterChangedListener(this);
		searchEditText.addTextChangedListener(this);
		contactsAdapter = new ContactsAdapter(null, this, maxChooseNum);
		listView.setAdapter(contactsAdapter);
		// Loader id 0 is shared with restartLoader in afterTextChanged, so each search replaces
		// the previous load.
		getLoaderManager().initLoader(0, null, this);
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.tv_second_menu_right:
			// Puts the adapter's chosen list on the launching intent, so the original extras come
			// back alongside "data".
			ArrayList<PhoneContacts> chooseDataList = contactsAdapter.getChoosedDataList();
			Intent intent = getIntent();
			intent.putParcelableArrayListExtra("data", chooseDataList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public Loader<ArrayList<PhoneContacts>> onCreateLoader(int id, Bundle args) {
		// Reads the search box when the loader is created, trimmed, so each restart filters by
		// whatever is typed at that moment.
		return new PhoneContactsLoader(this, searchEditText.getText().toString().trim());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<PhoneContacts>> loader, ArrayList<PhoneContacts> data) {
		contactsAdapter.setDataList(data);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<PhoneContacts>> loader) {
		loader.stopLoading();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int index = contactsAdapter.getIndexByFirstChar(s);
		if (index >= 0) {
			listView.smoothScrollToPosition(index);
		}
	}

	@Override
	public void onTouchUp() {
		// do nothing
	}

}
